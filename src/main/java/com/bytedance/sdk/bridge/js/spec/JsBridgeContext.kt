package com.bytedance.sdk.bridge.js.spec

import android.app.Activity
import android.content.ContextWrapper
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.subscription.BridgeContext
import com.bytedance.sdk.bridge.subscription.BridgeResult
import org.json.JSONObject

/**
 * A call from a WebView's page: the method's namespace, its JSON params and the callback id that
 * its answer carries back.
 */
class JsBridgeContext(
    val webView: WebView,
    val func: String,
    val callbackId: String,
    val params: JSONObject
) : BridgeContext() {

    override fun getActivity(): Activity? {
        var context = webView.context
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        return context as? Activity
    }

    override fun callback(result: BridgeResult?) {
        JsBridgeManager.sendResult(this, result)
    }
}
