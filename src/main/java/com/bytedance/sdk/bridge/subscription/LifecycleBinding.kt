/*
 * Pairs a subscriber with an optional Lifecycle, which defaults to null.
 */
package com.bytedance.sdk.bridge.subscription

import androidx.lifecycle.Lifecycle

class LifecycleBinding(
        val subscriber: Any,
        enabled: Boolean = true,
        val lifecycle: Lifecycle? = null)
