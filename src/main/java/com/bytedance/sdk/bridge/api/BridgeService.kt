package com.bytedance.sdk.bridge.api

import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig

/**
 * What the app gives the bridge, found through ServiceManager: the bridge runs the init methods
 * once, before its first call, and reports errors through reportErrorInfo.
 */
interface BridgeService {
    fun initBridgeConfig(): BridgeConfig

    fun initBridgeLazyConfig(): BridgeLazyConfig

    fun initBridgeSDK()

    fun reportErrorInfo(tag: String, msg: String)
}
