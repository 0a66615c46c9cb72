package com.selvalor.edu.jsbridge

import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.auth.e_2
import com.bytedance.sdk.bridge.l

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
        configBuilder.b(false)
        configBuilder.d(true)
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
        l.a.a(TAG, "initBridgeSDK")
        if (isInit) {
            return
        }
        isInit = true

        com.bytedance.sdk.bridge.js.e.b_2.c.a(true)
        com.bytedance.sdk.bridge.js.e.b_2.c.a().add(e_2.a_4)

        // 注册业务方法集合
        com.bytedance.sdk.bridge.js.b_2.e.a(AppBridgeMethods())
    }

    override fun reportErrorInfo(tag: String, msg: String) {
        l.a.b(tag, msg)
    }
}
