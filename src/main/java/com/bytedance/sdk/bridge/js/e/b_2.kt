package com.bytedance.sdk.bridge.js.e

import com.bytedance.sdk.bridge.js.auth.e_2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bridge's authorization: when enabled, a call runs only if every filter lets its page call
 * the method.
 */
class b_2 private constructor() {
    companion object c {
        @Volatile
        private var enabled = false
        private val filters = CopyOnWriteArrayList<e_2>()

        fun a(enable: Boolean) {
            enabled = enable
        }

        fun a(): MutableList<e_2> = filters

        fun a(url: String?, info: com.bytedance.sdk.bridge.f): Boolean =
            !enabled || filters.all { it.a(url, info) }
    }
}
