/*
 * Acts as the BridgeService the bridge SDK calls into: it supplies configuration and registers
 * AppBridgeMethods. The main config turns debug off and monitoring on, while the lazy config uses
 * the builder's defaults. initBridgeSDK enables auth with the default filter and then registers
 * the methods, at most once per instance. Errors the SDK reports are logged through Logger.e under
 * the tag it passes.
 */
package com.selvalor.edu.jsbridge

import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig
import com.bytedance.sdk.bridge.Logger
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.auth.AuthFilter
import com.bytedance.sdk.bridge.js.e.BridgeAuth

class BridgeServiceImpl : BridgeService {

    companion object {
        private const val TAG = "BridgeServiceImpl"
    }

    @Volatile
    private var isInit = false

    /**
     * 初始化 bridge config
     */
    override fun initBridgeConfig(): BridgeConfig {
        val configBuilder = BridgeConfig.Builder()
        configBuilder.setDebug(false)
        configBuilder.setMonitor(true)
        return configBuilder.build()
    }

    /**
     * 初始化 bridge 懒加载配置项
     */
    override fun initBridgeLazyConfig(): BridgeLazyConfig {
        val configBuilder = BridgeLazyConfig.Builder()
        return configBuilder.build()
    }

    /**
     * 初始化 bridge sdk
     */
    override fun initBridgeSDK() {
        Logger.d(TAG, "initBridgeSDK")
        if (isInit) {
            return
        }
        isInit = true

        // Auth is switched on and given its filter before any methods are registered.
        BridgeAuth.setEnabled(true)
        BridgeAuth.filters().add(AuthFilter.Default)

        // 注册业务方法集合
        JsBridgeManager.register(AppBridgeMethods())
    }

    override fun reportErrorInfo(tag: String, msg: String) {
        Logger.e(tag, msg)
    }
}
