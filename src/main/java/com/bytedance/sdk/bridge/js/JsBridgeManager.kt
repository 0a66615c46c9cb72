/*
 * Routes a page's message to the subscriber registered for its func, checks BridgeAuth, builds the
 * arguments from the JSON params and invokes the Java method by reflection. Calls come in through
 * the interface that attach adds or through urls given to handleBridgeUrl. Both paths reach call,
 * which first runs init so the app's BridgeService and BridgeConfig are loaded. A SYNC method's
 * return value, or an error from invoke, is answered at once. An ASYNC method answers later
 * through its context, which also ends in sendResult, and every answer is run as JavaScript on the
 * main thread.
 */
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
import com.bytedance.sdk.bridge.Logger
import com.bytedance.sdk.bridge.SubscriberMethods
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.e.BridgeAuth
import com.bytedance.sdk.bridge.js.pagelistener.PageEventDispatcher
import com.bytedance.sdk.bridge.js.spec.JsBridgeContext
import com.bytedance.sdk.bridge.monitor.BridgeMonitor
import com.bytedance.sdk.bridge.subscription.BridgeResult
import com.bytedance.sdk.bridge.subscription.SubscriberInfo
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
class JsBridgeManager private constructor() {
    companion object {
        private const val TAG = "JsBridge"
        private const val SCHEME = "bytedance://"
        private const val INTERFACE = "NativeBridge"

        private val index = BridgeIndex_app()
        /**
         * Maps each namespace to its subscriber instance and method; registering a namespace again
         * replaces the earlier subscriber.
         */
        private val subscribers = ConcurrentHashMap<String, SubscriberInfo>()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @Volatile
        private var service: BridgeService? = null

        @Volatile
        private var config: BridgeConfig? = null

        /**
         * Registers a subscriber for each of its methods that the index lists.
         */
        fun register(subscriber: Any) {
            val classes = HashMap<String, Class<*>>()
            index.getSubscriberClassMap(classes)
            for ((namespace, subscriberClass) in classes) {
                // Matches the exact class, so an instance of a subclass registers nothing.
                if (subscriberClass != subscriber.javaClass) continue
                val infos = HashMap<Class<*>, SubscriberMethods>()
                index.getSubscriberInfoMap(infos, namespace)
                infos[subscriberClass]?.get(namespace)?.let { subscribers[namespace] = SubscriberInfo(subscriber, it) }
            }
        }

        /**
         * Lets the WebView's page call in until the lifecycle ends.
         */
        fun attach(webView: WebView, lifecycle: Lifecycle) {
            init()
            webView.addJavascriptInterface(JsInterface(webView), INTERFACE)
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    webView.removeJavascriptInterface(INTERFACE)
                }
            })
        }

        /** Whether the url is a bridge call. */
        fun isBridgeUrl(url: String): Boolean = url.startsWith(SCHEME)

        /**
         * Handles a bridge url; a page listener may take it first.
         */
        fun handleBridgeUrl(view: WebView, url: String, extra: Any?): Boolean {
            // A page listener that claims the url consumes it. A url without msg passes an empty
            // message, which fails to parse and is only logged.
            if (!PageEventDispatcher.shouldInterceptUrl(view, url)) {
                call(view, Uri.parse(url).getQueryParameter("msg") ?: "")
            }
            // Always true, so the WebView never loads a bridge url as a page.
            return true
        }

        /**
         * Answers a call: its result, with its callback id, reaches the page.
         */
        fun sendResult(context: JsBridgeContext, result: BridgeResult?) {
            // Null is what invoke gives for an ASYNC method, whose answer comes later.
            if (result == null) return
            val ok = result.code == BridgeResult.Code.SUCCESS
            val log = JSONObject().put("func", context.func)
            if (config?.monitor == true) {
                if (ok) BridgeMonitor.reportSuccess(result.code.getValue(), context.func, null, log)
                else BridgeMonitor.reportStatus(result.code.getValue(), result.msg ?: "", null, log)
            }
            if (!ok) service?.reportErrorInfo(TAG, "${context.func}: ${result.msg}")
            // JSONObject.put with a null value removes the key, so a null msg or data is left out
            // of the answer.
            val params = JSONObject().put("code", result.code.getValue()).put("msg", result.msg).put("data", result.data)
            // A success for {"func":"app.ping","__callback_id":"7"} answers
            // {"__msg_type":"callback","__callback_id":"7","__params":{"code":1,...}}.
            val message = JSONObject().put("__msg_type", "callback").put("__callback_id", context.callbackId).put("__params", params)
            // The WebView must be driven from the main thread, and an ASYNC callback may come from
            // any thread.
            onMain {
                context.webView.evaluateJavascript("window.onNativeBridgeAnswer && window.onNativeBridgeAnswer($message)", null)
            }
        }

        /**
         * Synchronized so that two first calls at once cannot run the app's init methods twice.
         */
        @Synchronized
        private fun init() {
            if (service != null) return
            // When no service is registered nothing is stored, so each later call looks for one
            // again.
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
            // A message that is not a JSON object is logged and dropped with no answer, since it
            // has no callback id to use.
            val json = try {
                JSONObject(message)
            } catch (e: JSONException) {
                Logger.e(TAG, "not a bridge message: $message")
                return
            }
            // A missing func or callback id becomes an empty string and missing params an empty
            // object, so invoke never sees null here.
            val context = JsBridgeContext(webView, json.optString("func"), json.optString("__callback_id"),
                json.optJSONObject("params") ?: JSONObject())
            if (config?.debug == true) Logger.d(TAG, "call $message")
            sendResult(context, invoke(context))
        }

        /**
         * Calls the method; a SYNC one's result, or an error, is the answer.
         */
        private fun invoke(context: JsBridgeContext): BridgeResult? {
            val subscriber = subscribers[context.func]
                ?: return BridgeResult.createErrorResult("method not found: ${context.func}")
            val info = subscriber.bridgeMethodInfo
            if (!BridgeAuth.isAllowed(context.webView.url, info)) {
                return BridgeResult.createErrorResult("no privilege: ${context.func}")
            }
            val args = arrayOfNulls<Any>(info.params.size)
            for ((i, param) in info.params.withIndex()) {
                args[i] = when {
                    param.type == 1 -> context
                    // A missing key fails the call only when the parameter is required; otherwise
                    // the declared default, possibly null, is passed.
                    !context.params.has(param.name) -> if (param.required) {
                        return BridgeResult.createErrorResult("param ${param.name} is required")
                    } else param.defaultValue
                    // optString turns any value into text, so 5 sent for a String parameter
                    // arrives as "5". Other types get the raw JSON value, and a mismatch fails in
                    // invoke.
                    param.cls == String::class.java -> context.params.optString(param.name)
                    else -> context.params.opt(param.name)
                }
            }
            val returned = try {
                info.method.invoke(subscriber.subscriber, *args)
            } catch (e: Exception) {
                // Reflection wraps a method's own exception, so its cause is what the page sees.
                return BridgeResult.createErrorResult("call failed: ${e.cause ?: e}")
            }
            // Only a SYNC method's return value is an answer, so it must be a BridgeResult or
            // null; a null return sends nothing.
            return if (info.sync == "SYNC") returned as BridgeResult? else null
        }
    }

    private class JsInterface(private val webView: WebView) {
        /**
         * Only annotated methods are visible to the page, and the WebView calls them on a
         * background thread.
         */
        @JavascriptInterface
        fun call(message: String) {
            onMain { call(webView, message) }
        }
    }
}
