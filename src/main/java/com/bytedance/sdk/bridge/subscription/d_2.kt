package com.bytedance.sdk.bridge.subscription

import android.app.Activity

/**
 * A bridge call's context: b() is the activity the call came from, and a(result) answers an ASYNC
 * call.
 */
abstract class d_2 {
    abstract fun b(): Activity?

    abstract fun a(result: b_2?)
}

/**
 * The call's context under the name that ActivityProvider uses.
 */
typealias BridgeContext = d_2
