/*
 * Robolectric tests for the app's startup wiring, run against the real application class. They
 * cover network and AppLog setup, push configuration, device ids flowing into push and analytics,
 * notification taps, the manifest channel and the network settings store. Several tests drain the
 * main looper with idle() so that posted work, such as ids arriving, finishes before they assert.
 */
package com.selvalor.edu

import android.os.Looper
import com.bytedance.push.PushBody
import com.bytedance.push.b_2
import com.bytedance.ttnet.d_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvalor.edu.config.AppConfig
import com.selvalor.edu.config.AppInfo
import com.selvalor.edu.config.AppLogConfigListener
import com.selvalor.edu.push.NoOpPushListener
import com.selvalor.edu.push.NotificationClickListener
import com.selvalor.edu.storage.KevaStore
import com.selvalor.edu.ttnet.AppTtNetConfig
import com.selvalor.edu.ttnet.TtNetConfig
import com.selvalor.edu.ui.MainActivity
import com.selvalor.edu.utils.DeviceInfoListener
import com.selvalor.edu.utils.DeviceRegistrationManager
import com.ss.android.common.applog.a
import com.ss.android.deviceregister.e_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppFeatureTest {
    /**
     * The cast holds only while the test application is AppFeature, which the startup assertions
     * rely on.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppFeature

    /**
     * Runs every task posted to the main looper, such as id delivery and notification handling.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(openUrl: String) {
        // Passes a PushBody carrying the given text to the configured click listener, as a tap
        // would, then drains the looper.
        b_2.a().config.clickListener.a(app, 0, PushBody().apply { r = openUrl })
        idle()
    }

    @Test
    fun startUpSetsUpNetworkAppLogAndPush() {
        // Startup must have installed these exact objects, so they are checked by identity.
        assertSame(AppTtNetConfig, d_2.depend)
        assertSame(TtNetConfig, e.a.c_2.a().config)
        assertTrue(a.configListeners.contains(AppLogConfigListener))
        val config = b_2.a().config
        assertTrue(config.clickListener is NotificationClickListener)
        assertTrue(config.eventListener is NoOpPushListener)
        // The push config reuses the app's aid.
        assertEquals(AppInfo.AppConstants.aid(), config.commonConfig.aid)
        assertEquals("5.0.2", config.commonConfig.versionName)
    }

    @Test
    fun arrivingIdsStartPushAndBecomeTheAnalyticsUserId() {
        // Before the looper runs, no device id is known.
        assertEquals("", a.w())
        // Draining the looper lets registration deliver the ids.
        idle()
        val did = a.w()
        assertTrue(did.isNotEmpty())
        // The same id is then seen by push and used as the analytics user id.
        assertEquals(did, b_2.a().deviceId)
        assertEquals(a.t(), b_2.a().installId)
        assertEquals(a.p(), b_2.a().clientUdid)
        assertEquals(did, FirebaseAnalytics.getInstance(app).userId)
    }

    @Test
    fun deviceInfoListenersWaitForBothIdsAndAreToldOnce() {
        val calls = mutableListOf<String>()
        val listener = object : DeviceInfoListener {
            override fun onDeviceInfoChanged(did: String, iid: String) {
                calls += "$did/$iid"
            }
        }
        DeviceRegistrationManager.addDeviceInfoListener(listener)
        // An update with either id empty is ignored. The first with both tells the listener once,
        // and a later pair is not passed on.
        e_2.a("", "i0", true)
        e_2.a("d1", "", true)
        e_2.a("d1", "i1", true)
        e_2.a("d2", "i2", true)
        assertEquals(listOf("d1/i1"), calls)
        idle()
        // A listener added after the ids are known is told the current ones at once.
        DeviceRegistrationManager.addDeviceInfoListener(listener)
        assertEquals(listOf("d1/i1", "${a.w()}/${a.t()}"), calls)
    }

    @Test
    fun tappedNotificationOpensItsUrlInMainActivity() {
        // setup() drives the activity to resumed, so it is the live screen for the first taps.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Text that is not JSON, or JSON without a url, loads nothing, so the last loaded url
        // comes from the third tap.
        tap("not json")
        tap("{}")
        tap("""{"url":"/b"}""")
        // A relative url is joined to baseUrl, so /b loads baseUrl + "/b".
        assertEquals(AppInfo.AppConstants.baseUrl() + "/b", shadowOf(controller.get().webView).lastLoadedUrl)

        // With the activity destroyed, a tap starts a new MainActivity that carries the url in its
        // url_tag extra.
        controller.destroy()
        tap("""{"url":"/a"}""")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(AppInfo.AppConstants.baseUrl() + "/a", started.getStringExtra("url_tag"))
    }

    @Test
    fun appConfigFallsBackToLocalTestAndKeepsTheUpdateVersionCode() {
        // By default the channel comes from the manifest meta-data.
        assertEquals("google_play", app.appInfo.channel)
        val metaData = shadowOf(app.packageManager)
            .getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        // Without the channel entry, AppConfig falls back to local_test.
        metaData.remove("meta_umeng_channel")
        // Building AppConfig copies UPDATE_VERSION_CODE from the meta-data into the KevaStore.
        metaData.putInt("UPDATE_VERSION_CODE", 503)
        assertEquals("local_test", AppConfig(app).channel)
        assertEquals(503, KevaStore.getStore(app).getInt("UPDATE_VERSION_CODE", -1))
    }

    @Test
    fun ttNetSettingsAreWrittenAndReadBack() {
        // The map mixes an int, a string and a null; only the first two are read back.
        AppTtNetConfig.a(app, mapOf("timeout" to 30, "host" to "api.studymate.example", "skipped" to null))
        assertEquals(30, AppTtNetConfig.a(app, "timeout", 0))
        assertEquals("api.studymate.example", AppTtNetConfig.a(app, "host", ""))
        // A key that was never written returns the given default.
        assertEquals(7, AppTtNetConfig.a(app, "missing", 7))
    }
}
