package com.bytedance.sdk.bridge.js.spec

import android.app.Activity
import android.content.ContextWrapper
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.b_2
import org.json.JSONObject

/**
 * A call from a WebView's page: the method's namespace, its JSON params and the callback id that
 * its answer carries back.
 */
class d_2(
    val webView: WebView,
    val func: String,
    private val callbackId: String,
    val params: JSONObject
) : com.bytedance.sdk.bridge.subscription.d_2() {

    /** The callback id. */
    fun a(): String = callbackId

    override fun b(): Activity? {
        var context = webView.context
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        return context as? Activity
    }

    override fun a(result: com.bytedance.sdk.bridge.subscription.b_2?) {
        b_2.e.a(this, result)
    }
}
