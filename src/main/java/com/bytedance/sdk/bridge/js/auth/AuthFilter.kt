package com.bytedance.sdk.bridge.js.auth

import com.bytedance.sdk.bridge.BridgeMethodInfo

/**
 * An authorization filter: whether the page at url may call the method.
 */
interface AuthFilter {
    fun isAllowed(url: String?, info: BridgeMethodInfo): Boolean

    /**
     * The default filter: a public method may be called from any page, any other only from an
     * https page.
     */
    companion object Default : AuthFilter {
        override fun isAllowed(url: String?, info: BridgeMethodInfo): Boolean =
            info.privilege == "public" || url?.startsWith("https://") == true
    }
}
