package com.bytedance.sdk.bridge

/**
 * One subscriber class's bridge methods, by namespace.
 */
class m {
    private val methods = HashMap<String, f>()

    fun a(namespace: String, info: f) {
        methods[namespace] = info
    }

    fun a(namespace: String): f? = methods[namespace]
}
