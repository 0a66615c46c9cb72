package com.bytedance.sdk.bridge

/**
 * A generated index of bridge methods, such as BridgeIndex_app.
 */
interface BridgeIndex {
    /**
     * Puts into infoMap the method infos, by subscriber class, that hold namespace.
     */
    fun getSubscriberInfoMap(infoMap: MutableMap<Class<*>, SubscriberMethods>, namespace: String)

    /**
     * Puts into map each namespace with its subscriber class.
     */
    fun getSubscriberClassMap(map: MutableMap<String, Class<*>>)
}
