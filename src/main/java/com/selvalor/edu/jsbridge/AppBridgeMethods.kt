/*
 * Exposes native Android features to web pages as named bridge methods: app and device info,
 * opening or closing web views, saving an image, scanning, toasts and notification settings. Most
 * methods read the hosting activity from the BridgeContext and build a JSONObject result. Most
 * then report that result twice: first through sendCallback, which posts a message into an iframe
 * inside MainActivity's web view, and then through the bridge itself. SYNC methods do this by
 * returning a BridgeResult, and the others by calling bridgeContext.callback. sendCallback posts
 * nothing unless the context is a JsBridgeContext and the activity is a MainActivity, so in any
 * other host only the bridge result carries the answer.
 */
package com.selvalor.edu.jsbridge

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import android.webkit.ValueCallback
import androidx.core.app.NotificationManagerCompat
import com.bytedance.common.utility.i
import com.bytedance.sdk.bridge.js.spec.JsBridgeContext
import com.bytedance.sdk.bridge.n.BridgeContextParam
import com.bytedance.sdk.bridge.n.BridgeMethod
import com.bytedance.sdk.bridge.n.BridgeParam
import com.bytedance.sdk.bridge.subscription.BridgeContext
import com.bytedance.sdk.bridge.subscription.BridgeResult
import com.selvalor.edu.BaseApplication
import com.selvalor.edu.ScanCallback
import com.selvalor.edu.config.AppInfo
import com.selvalor.edu.media.StatusBarUtil
import com.selvalor.edu.ui.MainActivity
import com.selvalor.edu.ui.saveToAlbumWithPermissionCheck
import com.ss.android.common.applog.a
import org.json.JSONObject

/**
 * Holds no state; BridgeServiceImpl registers one instance with JsBridgeManager, and the SDK calls
 * the annotated methods on it.
 */
class AppBridgeMethods {

    /**
     * 获取App数据
     *
     * @param bridgeContext
     */
    @BridgeMethod("app.getAppInfo", privilege = "private", sync = "SYNC")
    fun getAppInfo(@BridgeContextParam bridgeContext: BridgeContext): BridgeResult? {
        // The status bar height and network type both need the activity, so without one the call
        // fails at once and sendCallback is skipped.
        val acty = bridgeContext.getActivity() ?: return BridgeResult.createErrorResult("getAppInfo failed(activity is null)")

        val result = JSONObject()
        // The page reads these values by key name, so renaming a key changes what every caller
        // receives.
        result.put("aid", AppInfo.getAid())
        result.put("device_id", a.w())
        result.put("statusBarHeight", StatusBarUtil.getStatusBarHeight(acty))
        result.put("netType", i.b(acty))
        // appVersion and versionCode are fixed literals, not read from the installed package, so
        // they only change when edited here.
        result.put("appVersion", "5.0.2")
        result.put("os_version", Build.VERSION.RELEASE)
        result.put("device_model", Build.MODEL)
        result.put("install_id", a.t())
        result.put("innerAppName", AppInfo.getAppName())
        result.put("channel", "google")
        result.put("appName", AppInfo.getAppName())
        result.put("device_type", "android")
        result.put("versionCode", 502)
        val msg = "save success"

        // The iframe message is posted first, then the same data is handed back as the SYNC return
        // value.
        sendCallback(bridgeContext, result, true, "getAppInfo success")

        return BridgeResult.createSuccessResult(result, msg)
    }

    /**
     * 获取当前运行的app信息
     *
     * @param bridgeContext
     */
    @BridgeMethod("app.info", privilege = "private", sync = "SYNC")
    fun appInfo(@BridgeContextParam bridgeContext: BridgeContext): BridgeResult? {
        val acty = bridgeContext.getActivity() ?: return BridgeResult.createErrorResult("getAppInfo failed(activity is null)")

        // Carries the same keys as getAppInfo plus versionName, systemVersion, systemModel and
        // deviceBrand, which repeat Build values under other names.
        val result = JSONObject()
        result.put("versionName", "5.0.2")
        result.put("versionCode", 502)
        result.put("systemVersion", Build.VERSION.RELEASE)
        result.put("systemModel", Build.MODEL)
        result.put("deviceBrand", Build.BRAND)
        result.put("aid", AppInfo.getAid())
        result.put("device_id", a.w())
        result.put("statusBarHeight", StatusBarUtil.getStatusBarHeight(acty))
        result.put("netType", i.b(acty))
        result.put("appVersion", "5.0.2")
        result.put("os_version", Build.VERSION.RELEASE)
        result.put("device_model", Build.MODEL)
        result.put("install_id", a.t())
        result.put("innerAppName", AppInfo.getAppName())
        result.put("channel", "google")
        result.put("appName", AppInfo.getAppName())
        result.put("device_type", "android")
        // JSONObject keeps one value per key, so this second put of versionCode replaces the first
        // with the same number.
        result.put("versionCode", 502)
        val msg = "save success"

        sendCallback(bridgeContext, result, true, msg)

        return BridgeResult.createSuccessResult(result, msg)
    }

    /**
     * 关闭当前webview
     *
     * @param bridgeContext
     */
    @BridgeMethod("app.closeWebview", privilege = "private", sync = "SYNC")
    fun closeWebView(@BridgeContextParam bridgeContext: BridgeContext): BridgeResult? {
        val acty = bridgeContext.getActivity()
        if (acty == null) {
            val msg = "closeWebView failed(activity is null)"
            return BridgeResult.createErrorResult(msg)
        } else {
            // finish() only schedules the activity's teardown, so the sendCallback that follows
            // can still post into its web view.
            acty.finish()
            sendCallback(bridgeContext, success = true, status = "closeWebView success.")

            return BridgeResult.createSuccessResult(JSONObject(), "closeWebView success")
        }
    }

    /**
     * 打开一个新的拉起本地的webView页
     *
     * @param bridgeContext
     * @param url
     */
    @BridgeMethod("app.openLocalWebView", privilege = "private", sync = "SYNC")
    fun openLocalWebView(@BridgeContextParam bridgeContext: BridgeContext,
            @BridgeParam(value = "url", required = true) url: String): BridgeResult? {
        val acty = bridgeContext.getActivity()
        if (acty == null) {
            val msg = "openLocalWebView failed(activity is null)"
            return BridgeResult.createErrorResult(msg)
        } else {
            // The url is checked after the activity, so a missing activity is reported even when
            // the url is also empty.
            if (url.isEmpty()) {
                val msg = "openLocalWebView failed(url is empty)"
                return BridgeResult.createErrorResult(msg)
            } else {
                val applicationContext = acty.applicationContext
                MainActivity.launchWithUrl(applicationContext, url)

                sendCallback(bridgeContext, success = true, status = "openLocalWebView success.")
                return BridgeResult.createSuccessResult(JSONObject(), "openLocalWebView success")
            }
        }
    }

    /**
     * 打开一个新的拉起webView页
     *
     * @param bridgeContext
     * @param url
     */
    @BridgeMethod("app.openWebview", privilege = "private", sync = "SYNC")
    fun openWebView(@BridgeContextParam bridgeContext: BridgeContext,
            @BridgeParam(value = "url", required = true) url: String): BridgeResult? {
        // Follows the same steps as openLocalWebView, with its own messages: both hand the url to
        // MainActivity.launchWithUrl using the application context.
        val acty = bridgeContext.getActivity()
        if (acty == null) {
            val msg = "openWebview failed(activity is null)"
            return BridgeResult.createErrorResult(msg)
        } else {
            if (url.isEmpty()) {
                val msg = "openWebview failed(url is empty)"
                return BridgeResult.createErrorResult(msg)
            } else {
                val applicationContext = acty.applicationContext
                MainActivity.launchWithUrl(applicationContext, url)

                sendCallback(bridgeContext, success = true, status = "openWebView success.")
                return BridgeResult.createSuccessResult(JSONObject(), "openWebView success")
            }
        }
    }


    /**
     * 保存图片带sdcard
     *
     * @param bridgeContext
     * @param url
     */
    @BridgeMethod("media.saveImage", privilege = "private")
    fun saveImage(@BridgeContextParam bridgeContext: BridgeContext,
            @BridgeParam(value = "url", required = true) url: String) {
        val acty = bridgeContext.getActivity()
        // The result goes back through bridgeContext.callback, not a return value. Success is
        // reported once saveToAlbumWithPermissionCheck returns, so it does not reflect whether the
        // image was actually downloaded or saved.
        if (!TextUtils.isEmpty(url) && acty is MainActivity) {
            acty.saveToAlbumWithPermissionCheck(url)
            sendCallback(bridgeContext, success = true, status = "save success")
            // Casting null to String? selects the createSuccessResult overload that takes a
            // String; a bare null would fit more than one overload.
            bridgeContext.callback(BridgeResult.createSuccessResult(null as String?, "save success"))
        } else {
            val msg = "url is empty, or activity is not MainActivity."
            sendCallback(bridgeContext, success = false, status = msg)

            bridgeContext.callback(BridgeResult.createErrorResult(msg))
        }
    }

    /**
     * 调用扫码能力
     *
     * @param bridgeContext
     */
    @BridgeMethod("app.scan", privilege = "private")
    fun getISBNCode(@BridgeContextParam bridgeContext: BridgeContext) {
        val acty = bridgeContext.getActivity()
        // If the activity is not a MainActivity, neither sendCallback nor bridgeContext.callback
        // runs, so the page gets no answer for this call.
        if (acty is MainActivity) {
            acty.startScan(object : ScanCallback {
                // A failed scan is still sent with a success code and status "success". The page
                // must read ret's status and msg fields to tell it apart; data is an empty string
                // in this case.
                override fun onFailed(status: String, errorInformation: String) {
                    val ret = JSONObject()
                    ret.put("status", status)
                    ret.put("msg", errorInformation)
                    ret.put("data", "")
                    sendCallback(bridgeContext, ret, true, "success")
                    bridgeContext.callback(BridgeResult.createSuccessResult(ret, "success"))
                }

                // The status and data given to onSuccess are passed through unchanged in ret.
                override fun onSuccess(status: String, data: String) {
                    val ret = JSONObject()
                    ret.put("status", status)
                    ret.put("msg", "success")
                    ret.put("data", data)
                    sendCallback(bridgeContext, ret, true, "success")
                    bridgeContext.callback(BridgeResult.createSuccessResult(ret, "success"))
                }
            })
        }
    }

    /**
     * Needs no activity and always answers isApp true, so it returns a result in any host.
     */
    @BridgeMethod("app.isApp", privilege = "private", sync = "SYNC")
    fun isApp(@BridgeContextParam bridgeContext: BridgeContext): BridgeResult? {
        val data = JSONObject()
        data.put("isApp", true)
        val msg = "save success"

        sendCallback(bridgeContext, data, true, msg)

        return BridgeResult.createSuccessResult(data, msg)
    }

    /**
     * 跳验是否开启通知权限
     *
     * @param bridgeContext
     */
    @BridgeMethod("app.isNotificationEnabled", privilege = "private", sync = "SYNC")
    fun isNotificationEnabled(@BridgeContextParam bridgeContext: BridgeContext): BridgeResult? {
        val data = JSONObject()
        // Reads the app-wide notification switch through the application context, so no activity
        // is required.
        data.put("isEnabled", NotificationManagerCompat.from(BaseApplication.appContext)
                .areNotificationsEnabled())
        val msg = "save success"

        sendCallback(bridgeContext, data, true, msg)

        return BridgeResult.createSuccessResult(data, msg)
    }

    /**
     * 跳转到通知权限页面
     *
     * @param bridgeContext
     */
    @BridgeMethod("app.gotoNotificationSettings", privilege = "private")
    fun gotoNotificationSettings(@BridgeContextParam bridgeContext: BridgeContext) {
        val intent = Intent()
        // The intent depends on the API level. From O it uses the platform's EXTRA_APP_PACKAGE
        // extra. From Lollipop up to O it uses the app_package and app_uid extras. Below Lollipop
        // it opens the app details screen, addressed by a package: uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.selvalor.edu")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", "com.selvalor.edu")
            intent.putExtra("app_uid", BaseApplication.appContext.applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", "com.selvalor.edu", null)
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.appContext.startActivity(intent)
        // If no settings screen matches the intent, startActivity throws ActivityNotFoundException
        // before this line, and no callback is sent.
        bridgeContext.callback(BridgeResult.createSuccessResult(null as String?, "toast success."))
    }

    /**
     * toast to app
     *
     * @param bridgeContext
     * @param text
     */
    @BridgeMethod("app.toast", privilege = "private")
    fun toast(@BridgeContextParam bridgeContext: BridgeContext,
            @BridgeParam(value = "text", required = true) text: String) {
        val acty = bridgeContext.getActivity()
        // An empty text and a missing activity lead to the same error, so the message names both
        // causes.
        if (!TextUtils.isEmpty(text) && acty != null) {
            Toast.makeText(acty, text, Toast.LENGTH_SHORT).show()
            sendCallback(bridgeContext, success = true, status = "toast success.")
            bridgeContext.callback(BridgeResult.createSuccessResult(null as String?, "toast success."))
        } else {
            val msg = "text is empty, or activity is null."
            sendCallback(bridgeContext, success = false, status = msg)

            bridgeContext.callback(BridgeResult.createErrorResult(msg))
        }
    }

    /**
     * Builds a callback message and posts it into the page's task-container iframe. __callback_id
     * comes from the JsBridgeContext and __msg_type is "callback". __params holds code, and holds
     * status and data only when they are non-null. Example: success=true, status="ok", data=null
     * gives __params {code: the SUCCESS value, status: "ok"} with no data key.
     */
    fun sendCallback(bridgeContext: BridgeContext, data: JSONObject? = null,
            success: Boolean = true, status: String? = null) {
        // callbackId is read from the JsBridgeContext and the web view from MainActivity; for any
        // other context or activity nothing is posted.
        if (bridgeContext !is JsBridgeContext) {
            return
        }

        val mainActy = bridgeContext.getActivity()
        if (mainActy !is MainActivity) {
            return
        }
        val webView = mainActy.webView
        val message = JSONObject()
        message.put("__callback_id", bridgeContext.callbackId)
        message.put("__msg_type", "callback")

        val params = JSONObject()
        val code = if (success) BridgeResult.Code.SUCCESS else BridgeResult.Code.ERROR
        params.put("code", code.getValue())
        status?.let {
            params.put("status", status)
        }
        data?.let {
            params.put("data", data)
        }
        message.put("__params", params)

        // %s is replaced with the message's JSON text, which is also a valid JavaScript object
        // literal, so postMessage receives an object. The target origin is taken from the iframe's
        // src, so the browser delivers the message only to a page at that origin.
        val jsonFormat =
                "(function() {\n" +
                "                var iframe = document.querySelector(`iframe#task-container`);\n" +
                "                var __iframe_url = iframe.src\n" +
                "                iframe && iframe.contentWindow && iframe.contentWindow.postMessage(%s, __iframe_url);\n" +
                "            })();"
        // The message is a format argument, not part of the pattern, so a % inside the JSON does
        // not disturb formatting.
        val script = String.format(jsonFormat, message)
        // The script's return value is ignored. WebView requires evaluateJavascript to be called
        // on the UI thread.
        webView.evaluateJavascript(script, object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
            }
        })
    }
}
