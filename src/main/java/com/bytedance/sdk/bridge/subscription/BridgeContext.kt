package com.bytedance.sdk.bridge.subscription

import android.app.Activity

/**
 * A bridge call's context: getActivity() is the activity the call came from, and callback(result)
 * answers an ASYNC call.
 */
abstract class BridgeContext {
    abstract fun getActivity(): Activity?

    abstract fun callback(result: BridgeResult?)
}
