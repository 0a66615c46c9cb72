/*
 * Runs the page-to-native bridge of MainActivity's WebView under Robolectric, without a page. Each
 * test builds a JSON message with func, params and a fresh __callback_id, passes it by reflection
 * to the object registered as the "NativeBridge" JavaScript interface, and drains the main looper.
 * It then parses the last script the WebView evaluated to read the answer: code 1 means success
 * and code 0 comes with a msg. Some tests also set up and check shared state outside the bridge: a
 * local HTTP server, the scanner's static callback, the static APM event list and the global
 * page-listener registry.
 */
package com.selvalor.edu.jsbridge

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.pagelistener.PageListener
import com.bytedance.sdk.bridge.js.pagelistener.PageListenerRegistry
import com.bytedance.services.apm.api.LogApmAgent
import com.selvalor.edu.R
import com.selvalor.edu.ui.CustomScannerActivity
import com.selvalor.edu.ui.MainActivity
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class AppBridgeMethodsTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test method, so every test gets its own fully set-up
     * MainActivity and a callbackNumber starting at 0. The looper is drained so work posted during
     * startup has already run before the first message.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    /**
     * Gives each message its own id. call and lastAnswer compare against the current value, so it
     * may only change inside message.
     */
    private var callbackNumber = 0

    /**
     * Runs every task queued on the main looper. Anything the bridge posts there, such as the
     * answer script or a toast, is only visible after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The counter is pre-incremented, so the first message of a test is
     * {"func":...,"params":{...},"__callback_id":"cb1"}, the second carries cb2, and so on.
     */
    private fun message(func: String, params: JSONObject) =
        JSONObject().put("func", func).put("params", params).put("__callback_id", "cb${++callbackNumber}").toString()

    /** Calls the method as the page does, through window.NativeBridge.call(message). */
    private fun send(func: String, params: JSONObject = JSONObject()) {
        // The interface object's type is not visible to the test, so its call(String) method is
        // looked up by reflection.
        val bridge = shadowOf(activity.webView).getJavascriptInterface("NativeBridge")
        val callMethod = bridge.javaClass.getDeclaredMethod("call", String::class.java)
        // Lets the reflective invoke succeed even when the declared method is not public.
        callMethod.isAccessible = true
        callMethod.invoke(bridge, message(func, params))
        // Drained after the invoke so that answers, toasts or started activities posted to the
        // main looper exist before the caller checks them.
        idle()
    }

    /** Calls the method and returns the __params of the answer the page got. */
    private fun call(func: String, params: JSONObject = JSONObject()): JSONObject {
        send(func, params)
        val answer = lastAnswer()
        // Ties the answer to this message. An answer left over from an earlier call carries an
        // older cbN and fails here.
        assertEquals("cb$callbackNumber", answer.getString("__callback_id"))
        return answer.getJSONObject("__params")
    }

    private fun lastAnswer(): JSONObject {
        // The shadow keeps only the last evaluated script. A null becomes "" so the prefix
        // assertion fails with a readable message rather than a NullPointerException.
        val script = shadowOf(activity.webView).lastEvaluatedJavascript ?: ""
        val prefix = "window.onNativeBridgeAnswer && window.onNativeBridgeAnswer("
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"))
        // For a script such as prefix + {"__callback_id":"cb1","__params":{"code":1,...}} + ")",
        // stripping both ends leaves the JSON object itself.
        return JSONObject(script.removePrefix(prefix).removeSuffix(")"))
    }

    /**
     * The whole answer is the failure message, so a wrong code also shows its msg.
     */
    private fun assertSuccess(answer: JSONObject) = assertEquals(answer.toString(), 1, answer.getInt("code"))

    private fun assertError(answer: JSONObject, expectedMessage: String) {
        // Failures are answered with code 0 and this exact msg text, so any change to the bridge's
        // wording has to be made here too.
        assertEquals(0, answer.getInt("code"))
        assertEquals(expectedMessage, answer.getString("msg"))
    }

    @Test
    fun getAppInfoAnswersAidAndDeviceId() {
        val answer = call("app.getAppInfo")
        assertSuccess(answer)
        assertEquals(10000136, answer.getJSONObject("data").getInt("aid"))
        // Checked for non-empty first, so two empty strings cannot make the next equality pass.
        assertTrue(com.ss.android.common.applog.a.w().isNotEmpty())
        assertEquals(com.ss.android.common.applog.a.w(), answer.getJSONObject("data").getString("device_id"))
    }

    @Test
    fun infoAnswersVersionName() {
        val answer = call("app.info")
        assertSuccess(answer)
        assertEquals("5.0.2", answer.getJSONObject("data").getString("versionName"))
    }

    @Test
    fun closeWebviewFinishesActivity() {
        assertSuccess(call("app.closeWebview"))
        // isFinishing becomes true as soon as finish() has been called, even though the activity
        // is not destroyed here.
        assertTrue(activity.isFinishing)
    }

    /**
     * Shared by the two open methods. Each must answer success and start a new MainActivity whose
     * url_tag extra holds the given url unchanged.
     */
    private fun assertStartsMainActivityWithUrl(func: String) {
        val url = "https://m.studymate.example/course/7"
        assertSuccess(call(func, JSONObject().put("url", url)))
        val started = shadowOf(application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(url, started.getStringExtra("url_tag"))
    }

    @Test
    fun openLocalWebViewStartsMainActivityWithUrl() = assertStartsMainActivityWithUrl("app.openLocalWebView")

    @Test
    fun openWebviewStartsMainActivityWithUrl() = assertStartsMainActivityWithUrl("app.openWebview")

    @Test
    fun saveImageDownloadsImageIntoAlbum() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        // Port 0 makes the server bind a free local port, which is read back when the url is
        // built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Serves the PNG with its exact length as Content-Length.
        server.createContext("/photo.png") { exchange ->
            exchange.sendResponseHeaders(200, png.size().toLong())
            exchange.responseBody.use { it.write(png.toByteArray()) }
        }
        server.start()
        val album = ByteArrayOutputStream()
        // The first row inserted through Robolectric's content resolver is expected at
        // EXTERNAL_CONTENT_URI/1. Registering a stream there captures the bytes the save writes
        // into that row.
        shadowOf(application.contentResolver)
            .registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), album)
        // Granted before the call so the save does not depend on a permission prompt.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        try {
            val url = "http://127.0.0.1:${server.address.port}/photo.png"
            // The call answers success at once, while the download and write finish later. The
            // toast is the signal that the work has ended.
            assertSuccess(call("media.saveImage", JSONObject().put("url", url)))
            // Polls for at most 10 seconds in 50 ms steps, draining the looper each round so a
            // toast posted after the background download can appear. If none appears, the string
            // assertion below fails on null.
            val deadline = System.currentTimeMillis() + 10_000
            while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                idle()
            }
        } finally {
            // stop(0) closes the server immediately, even when the call or the wait throws.
            server.stop(0)
        }
        assertEquals(application.getString(R.string.toast_photo_saved), ShadowToast.getTextOfLatestToast())
        // single() fails if the save inserted no row or more than one.
        val insert = shadowOf(application.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        // The row is declared image/jpeg even though the server sent a PNG.
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertTrue(album.size() > 0)
    }

    @Test
    fun scanStartsScannerAndAnswersWithCode() {
        // send is used instead of call because the scan answer comes later, when the scanner
        // reports a result, not during the call itself.
        send("app.scan")
        val started = shadowOf(application).nextStartedActivity
        assertEquals(CustomScannerActivity::class.java.name, started.component?.className)

        // Plays the scanner's part by invoking the static scanCallBack directly. The scanner
        // activity itself is never created.
        CustomScannerActivity.scanCallBack.onSuccess("ok", "9780306406157")
        idle()
        val answer = lastAnswer()
        // The delayed answer still carries the id of the scan message, cb1 here.
        assertEquals("cb$callbackNumber", answer.getString("__callback_id"))
        assertSuccess(answer.getJSONObject("__params"))
        val data = answer.getJSONObject("__params").getJSONObject("data")
        assertEquals("ok", data.getString("status"))
        assertEquals("9780306406157", data.getString("data"))
    }

    @Test
    fun isAppAnswersTrue() {
        val answer = call("app.isApp")
        assertSuccess(answer)
        assertTrue(answer.getJSONObject("data").getBoolean("isApp"))
    }

    @Test
    fun isNotificationEnabledAnswersTheSystemSetting() {
        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Set to false so that an answer which always reports true would fail.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        val answer = call("app.isNotificationEnabled")
        assertSuccess(answer)
        assertFalse(answer.getJSONObject("data").getBoolean("isEnabled"))
    }

    @Test
    fun gotoNotificationSettingsStartsSettings() {
        assertSuccess(call("app.gotoNotificationSettings"))
        val started = shadowOf(application).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals("com.selvalor.edu", started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun toastShowsText() {
        assertSuccess(call("app.toast", JSONObject().put("text", "Lesson saved")))
        assertEquals("Lesson saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorsAnswerWithCodeZeroAndMessage() {
        // Each failing call still answers with its own callback id, which call checks before these
        // msg comparisons.
        assertError(call("app.openLocalWebView", JSONObject().put("url", "")), "openLocalWebView failed(url is empty)")
        assertError(call("app.openWebview"), "param url is required")
        // Neither failed open call may have started an activity.
        assertNull(shadowOf(application).nextStartedActivity)
        assertError(call("app.toast", JSONObject().put("text", "")), "text is empty, or activity is null.")
        // An empty text shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount())
        assertError(call("app.noSuchMethod"), "method not found: app.noSuchMethod")
    }

    @Test
    fun monitorReportsEachOutcome() {
        // The event list is static and outlives single tests, so it is cleared before counting.
        LogApmAgent.events.clear()
        call("app.isApp")
        call("app.noSuchMethod")
        // A success is logged under the _success event, keyed by method name with 1. A failure is
        // logged under the plain event, keyed by the error msg with 0. The events appear in call
        // order.
        assertEquals(
            listOf(
                "component_bridge_sdk_monitor_success {\"app.isApp\":1}",
                "component_bridge_sdk_monitor {\"method not found: app.noSuchMethod\":0}"
            ),
            LogApmAgent.events
        )
    }

    @Test
    fun bridgeUrlIsDispatchedUnlessPageListenerIntercepts() {
        val webView = activity.webView
        fun load(func: String): Boolean {
            // A bridge-scheme url carrying the URL-encoded message as its msg parameter, fed to
            // the WebViewClient as a page navigation would be.
            val url = "bytedance://call?msg=" + URLEncoder.encode(message(func, JSONObject()), "UTF-8")
            @Suppress("DEPRECATION")
            return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
        }
        // true means the client consumed the url. The cb1 answer shows the message was dispatched
        // to the bridge.
        assertTrue(load("app.isApp"))
        assertEquals("cb1", lastAnswer().getString("__callback_id"))

        val intercepted = mutableListOf<String>()
        val listener = object : PageListener {
            // add on a list returns true, so this listener records the url and claims it.
            override fun shouldInterceptUrl(view: WebView, url: String): Boolean = intercepted.add(url)
        }
        // The registry is global. Its earlier enabled flag is saved, and the flag and the listener
        // list are restored in finally so later tests see the old state.
        val wasEnabled = PageListenerRegistry.enabled
        PageListenerRegistry.listeners.add(listener)
        PageListenerRegistry.enabled = true
        try {
            assertTrue(load("app.isApp"))
        } finally {
            PageListenerRegistry.listeners.remove(listener)
            PageListenerRegistry.enabled = wasEnabled
        }
        // Exactly one url reached the listener, and the last answer is still cb1. The second
        // message, cb2, was consumed but never dispatched.
        assertEquals(1, intercepted.size)
        assertEquals("cb1", lastAnswer().getString("__callback_id"))
    }
}
