package com.bytedance.sdk.bridge.js.e

import com.bytedance.sdk.bridge.BridgeMethodInfo
import com.bytedance.sdk.bridge.js.auth.AuthFilter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bridge's authorization: when enabled, a call runs only if every filter lets its page call
 * the method.
 */
class BridgeAuth private constructor() {
    companion object {
        @Volatile
        private var enabled = false
        private val filters = CopyOnWriteArrayList<AuthFilter>()

        fun setEnabled(enable: Boolean) {
            enabled = enable
        }

        fun filters(): MutableList<AuthFilter> = filters

        fun isAllowed(url: String?, info: BridgeMethodInfo): Boolean =
            !enabled || filters.all { it.isAllowed(url, info) }
    }
}
