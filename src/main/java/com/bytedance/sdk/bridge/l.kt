package com.bytedance.sdk.bridge

import android.util.Log

/**
 * The bridge's logger.
 */
class l {
    companion object a {
        fun a(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        fun b(tag: String, msg: String) {
            Log.e(tag, msg)
        }
    }
}
