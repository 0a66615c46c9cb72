package com.bytedance.sdk.bridge

/**
 * One subscriber class's bridge methods, by namespace.
 */
class SubscriberMethods {
    private val methods = HashMap<String, BridgeMethodInfo>()

    fun put(namespace: String, info: BridgeMethodInfo) {
        methods[namespace] = info
    }

    fun get(namespace: String): BridgeMethodInfo? = methods[namespace]
}
