package com.bytedance.sdk.bridge.js

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeIndex_app
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.e.b_2 as BridgeAuth
import com.bytedance.sdk.bridge.js.pagelistener.PageEventDispatcher
import com.bytedance.sdk.bridge.js.spec.d_2
import com.bytedance.sdk.bridge.l
import com.bytedance.sdk.bridge.m
import com.bytedance.sdk.bridge.monitor.BridgeMonitor
import com.bytedance.sdk.bridge.subscription.SubscriberInfo
import com.bytedance.sdk.bridge.subscription.b_2 as BridgeResult
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The JavaScript bridge. A page calls a native method with a JSON message
 * {"func": namespace, "params": {...}, "__callback_id": id}, through
 * window.NativeBridge.call(message) or by loading bytedance://call?msg=message; the answer
 * {"__msg_type": "callback", "__callback_id": id, "__params": {"code", "msg", "data"}} reaches the
 * page's window.onNativeBridgeAnswer.
 */
class b_2 private constructor() {
    companion object e {
        private const val TAG = "JsBridge"
        private const val SCHEME = "bytedance://"
        private const val INTERFACE = "NativeBridge"

        private val index = BridgeIndex_app()
        private val subscribers = ConcurrentHashMap<String, SubscriberInfo>()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @Volatile
        private var service: BridgeService? = null

        @Volatile
        private var config: BridgeConfig? = null

        /**
         * Registers a subscriber for each of its methods that the index lists.
         */
        fun a(subscriber: Any) {
            val classes = HashMap<String, Class<*>>()
            index.getSubscriberClassMap(classes)
            for ((namespace, subscriberClass) in classes) {
                if (subscriberClass != subscriber.javaClass) continue
                val infos = HashMap<Class<*>, m>()
                index.getSubscriberInfoMap(infos, namespace)
                infos[subscriberClass]?.a(namespace)?.let { subscribers[namespace] = SubscriberInfo(subscriber, it) }
            }
        }

        /**
         * Lets the WebView's page call in until the lifecycle ends.
         */
        fun a(webView: WebView, lifecycle: Lifecycle) {
            init()
            webView.addJavascriptInterface(JsInterface(webView), INTERFACE)
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    webView.removeJavascriptInterface(INTERFACE)
                }
            })
        }

        /** Whether the url is a bridge call. */
        fun a(url: String): Boolean = url.startsWith(SCHEME)

        /**
         * Handles a bridge url; a page listener may take it first.
         */
        fun a(view: WebView, url: String, extra: Any?): Boolean {
            if (!PageEventDispatcher.shouldInterceptUrl(view, url)) {
                call(view, Uri.parse(url).getQueryParameter("msg") ?: "")
            }
            return true
        }

        /**
         * Answers a call: its result, with its callback id, reaches the page.
         */
        fun a(context: d_2, result: BridgeResult?) {
            if (result == null) return
            val ok = result.code == BridgeResult.a.SUCCESS
            val log = JSONObject().put("func", context.func)
            if (config?.monitor == true) {
                if (ok) BridgeMonitor.reportSuccess(result.code.getValue(), context.func, null, log)
                else BridgeMonitor.reportStatus(result.code.getValue(), result.msg ?: "", null, log)
            }
            if (!ok) service?.reportErrorInfo(TAG, "${context.func}: ${result.msg}")
            val params = JSONObject().put("code", result.code.getValue()).put("msg", result.msg).put("data", result.data)
            val message = JSONObject().put("__msg_type", "callback").put("__callback_id", context.a()).put("__params", params)
            onMain {
                context.webView.evaluateJavascript("window.onNativeBridgeAnswer && window.onNativeBridgeAnswer($message)", null)
            }
        }

        @Synchronized
        private fun init() {
            if (service != null) return
            val found = ServiceManager.getService(BridgeService::class.java) ?: return
            service = found
            config = found.initBridgeConfig()
            found.initBridgeLazyConfig()
            found.initBridgeSDK()
        }

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }

        private fun call(webView: WebView, message: String) {
            init()
            val json = try {
                JSONObject(message)
            } catch (e: JSONException) {
                l.b(TAG, "not a bridge message: $message")
                return
            }
            val context = d_2(webView, json.optString("func"), json.optString("__callback_id"),
                json.optJSONObject("params") ?: JSONObject())
            if (config?.debug == true) l.a(TAG, "call $message")
            a(context, invoke(context))
        }

        /**
         * Calls the method; a SYNC one's result, or an error, is the answer.
         */
        private fun invoke(context: d_2): BridgeResult? {
            val subscriber = subscribers[context.func]
                ?: return BridgeResult.d.a("method not found: ${context.func}")
            val info = subscriber.birdgeMethodinfo
            if (!BridgeAuth.c.a(context.webView.url, info)) {
                return BridgeResult.d.a("no privilege: ${context.func}")
            }
            val args = arrayOfNulls<Any>(info.params.size)
            for ((i, param) in info.params.withIndex()) {
                args[i] = when {
                    param.type == 1 -> context
                    !context.params.has(param.name) -> if (param.required) {
                        return BridgeResult.d.a("param ${param.name} is required")
                    } else param.defaultValue
                    param.cls == String::class.java -> context.params.optString(param.name)
                    else -> context.params.opt(param.name)
                }
            }
            val returned = try {
                info.method.invoke(subscriber.subscriber, *args)
            } catch (e: Exception) {
                return BridgeResult.d.a("call failed: ${e.cause ?: e}")
            }
            return if (info.sync == "SYNC") returned as BridgeResult? else null
        }
    }

    private class JsInterface(private val webView: WebView) {
        @JavascriptInterface
        fun call(message: String) {
            onMain { call(webView, message) }
        }
    }
}
