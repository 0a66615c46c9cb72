/*
 * Supplies an Activity, or null, and can be attached to a BridgeContext.
 */
package com.bytedance.sdk.bridge.subscription

import android.app.Activity

interface ActivityProvider {
    fun getActivity(): Activity?
    fun attach(context: BridgeContext)
}
