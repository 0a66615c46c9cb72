/*
 * Passes bridge messages to Android's log at debug or error level.
 */
package com.bytedance.sdk.bridge

import android.util.Log

/**
 * The bridge's logger.
 */
class Logger {
    companion object {
        fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }
    }
}
