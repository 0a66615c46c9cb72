package com.bytedance.sdk.bridge

/**
 * The method info under the name that SubscriberInfo uses.
 */
typealias BridgeMethodInfo = f
