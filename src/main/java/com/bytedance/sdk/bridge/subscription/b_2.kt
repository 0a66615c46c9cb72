package com.bytedance.sdk.bridge.subscription

import org.json.JSONObject

/**
 * A bridge call's result: its code, message and data.
 */
class b_2 private constructor(val code: a, val msg: String?, val data: JSONObject?) {

    enum class a(private val value: Int) {
        SUCCESS(1),
        ERROR(0);

        fun getValue(): Int = value
    }

    companion object d {
        /** An error with its message. */
        fun a(msg: String?): b_2 = b_2(a.ERROR, msg, null)

        /** A success with its data. */
        fun a(data: JSONObject?, msg: String?): b_2 = b_2(a.SUCCESS, msg, data)

        /** A success with its data as JSON text. */
        fun a(data: String?, msg: String?): b_2 = a(data?.let { JSONObject(it) }, msg)
    }
}
