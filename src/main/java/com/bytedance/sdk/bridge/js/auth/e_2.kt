package com.bytedance.sdk.bridge.js.auth

import com.bytedance.sdk.bridge.f

/**
 * An authorization filter: whether the page at url may call the method.
 */
interface e_2 {
    fun a(url: String?, info: f): Boolean

    /**
     * The default filter: a public method may be called from any page, any other only from an
     * https page.
     */
    companion object a_4 : e_2 {
        override fun a(url: String?, info: f): Boolean =
            info.privilege == "public" || url?.startsWith("https://") == true
    }
}
