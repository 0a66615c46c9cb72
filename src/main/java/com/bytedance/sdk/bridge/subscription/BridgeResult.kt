package com.bytedance.sdk.bridge.subscription

import org.json.JSONObject

/**
 * A bridge call's result: its code, message and data.
 */
class BridgeResult private constructor(val code: Code, val msg: String?, val data: JSONObject?) {

    enum class Code(private val value: Int) {
        SUCCESS(1),
        ERROR(0);

        fun getValue(): Int = value
    }

    companion object {
        /** An error with its message. */
        fun createErrorResult(msg: String?): BridgeResult = BridgeResult(Code.ERROR, msg, null)

        /** A success with its data. */
        fun createSuccessResult(data: JSONObject?, msg: String?): BridgeResult = BridgeResult(Code.SUCCESS, msg, data)

        /** A success with its data as JSON text. */
        fun createSuccessResult(data: String?, msg: String?): BridgeResult =
            createSuccessResult(data?.let { JSONObject(it) }, msg)
    }
}
