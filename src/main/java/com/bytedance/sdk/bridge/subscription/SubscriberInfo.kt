/*
 * Links a subscriber to one bridge method, with a mutable enabled flag that defaults to true and
 * an optional Lifecycle.
 */
package com.bytedance.sdk.bridge.subscription

import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.BridgeMethodInfo

class SubscriberInfo(
        val subscriber: Any,
        val bridgeMethodInfo: BridgeMethodInfo,
        var enabled: Boolean = true,
        val lifecycle: Lifecycle? = null)
