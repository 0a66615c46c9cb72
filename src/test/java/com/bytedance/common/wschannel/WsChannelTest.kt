/*
 * Robolectric tests for the wschannel helpers: process and service checks, the ROM version check,
 * delegating dispatchers, the error listener proxy and the model types. Each test drives the real
 * code through Android shadows, such as a faked running-services list or overridden system
 * properties, and asserts what it gives back.
 */
package com.bytedance.common.wschannel

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.common.wschannel.app.ConnectionListener
import com.bytedance.common.wschannel.app.EventListener
import com.bytedance.common.wschannel.callback.ErrorListener
import com.bytedance.common.wschannel.callback.ErrorListenerProxy
import com.bytedance.common.wschannel.config.HeartbeatConfig
import com.bytedance.common.wschannel.dispatch.ConnectionDispatcher
import com.bytedance.common.wschannel.dispatch.EventLogger
import com.bytedance.common.wschannel.dispatch.MessageDispatcher
import com.bytedance.common.wschannel.model.ChannelType
import com.bytedance.common.wschannel.model.ConnectEvent
import com.bytedance.common.wschannel.model.ConnectionState
import com.bytedance.common.wschannel.util.MiuiVersionChecker
import com.bytedance.common.wschannel.util.ProcessUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class WsChannelTest {
    /**
     * A getter, so each test reads Robolectric's current application rather than one captured
     * earlier.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * One class serves both dispatchers, so a single list records events and connections in order.
     */
    class RecordingListener : EventListener, ConnectionListener {
        override fun onEvent(type: String, jsonObject: JSONObject?) {
            calls += type
        }

        override fun onConnection(jsonObject: JSONObject) {
            calls += jsonObject.getString("state")
        }

        companion object {
            /**
             * Static, since the dispatchers are given only a class name and the test never sees
             * the instance; the test clears it first.
             */
            val calls = mutableListOf<String>()
        }
    }

    /**
     * Only its class name matters, for the running-services check.
     */
    class PushService : Service() {
        override fun onBind(intent: Intent?) = null
    }

    @Test
    fun processUtilsHashesAndTellsProcesses() {
        // Checked against the known digest of "abc"; null hashes to an empty string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ProcessUtils.md5("abc"))
        assertEquals("", ProcessUtils.md5(null))
        // Each byte becomes an upper-case hex pair, joined by a space, so -1 gives FF.
        assertEquals("0A FF", ProcessUtils.bytesToHex(byteArrayOf(0x0A, -1)))
        assertTrue(ProcessUtils.isMainProcessName(context, context.packageName))
        // A name with a suffix after the package, such as :push, is not the main process.
        assertFalse(ProcessUtils.isMainProcessName(context, context.packageName + ":push"))
        assertFalse(ProcessUtils.isMainProcessName(context, null))
        assertEquals(context.packageName, ProcessUtils.getProcessName(context))
        assertTrue(ProcessUtils.isMainProcess(context))
        assertTrue(ProcessUtils.isPushProcess("com.selvalor.edu:push"))
        // Only the exact :push suffix counts, so :pushed is not a push process.
        assertFalse(ProcessUtils.isPushProcess("com.selvalor.edu:pushed"))
    }

    @Test
    fun isServiceRunningLooksForTheServiceClass() {
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(context, PushService::class.java)
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow supplies the running-services list that isServiceRunning reads.
        shadowOf(activityManager).setServices(listOf(running))
        assertTrue(ProcessUtils.isServiceRunning(context, PushService::class.java))
        // The match is on the service's own class, so the Service base class is not found.
        assertFalse(ProcessUtils.isServiceRunning(context, Service::class.java))
    }

    @Test
    fun miuiV12OrLaterIsReadFromTheRomProperties() {
        // With the property unset, the check is false.
        assertFalse(MiuiVersionChecker.isMiuiV12OrLater())
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12")
        assertTrue(MiuiVersionChecker.isMiuiV12OrLater())
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V11")
        assertFalse(MiuiVersionChecker.isMiuiV12OrLater())
        // Resets the property so the override does not carry into other tests.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "")
    }

    @Test
    fun dispatchersDelegateToTheNamedClassAndKeepItOnABadName() {
        RecordingListener.calls.clear()
        // Both dispatchers get the recorder first; each bad name below must then leave it in
        // place.
        MessageDispatcher.getInstance().setDelegateClass(RecordingListener::class.java.name)
        ConnectionDispatcher.getInstance().setDelegateClass(RecordingListener::class.java.name)
        // The names are null, a class that does not exist, and a class that is not a listener.
        for (badName in listOf(null, "no.such.Listener", String::class.java.name)) {
            MessageDispatcher.getInstance().setDelegateClass(badName)
            ConnectionDispatcher.getInstance().setDelegateClass(badName)
        }
        // A null payload is still dispatched by its type.
        MessageDispatcher.getInstance().onEvent("message", null)
        ConnectionDispatcher.getInstance().onConnection(JSONObject().put("state", "connected"))
        // Exactly these two calls show the recorder survived every bad name.
        assertEquals(listOf("message", "connected"), RecordingListener.calls)
    }

    @Test
    fun errorListenerProxyForwardsToTheSetListener() {
        val calls = mutableListOf<String>()
        // The proxy forwards each callback to the set listener, in the order called.
        ErrorListenerProxy.getInstance().setListener(object : ErrorListener {
            override fun onStart() {
                calls += "start"
            }

            override fun onError(throwable: Throwable) {
                calls += throwable.message!!
            }

            override fun onStop() {
                calls += "stop"
            }
        })
        ErrorListenerProxy.getInstance().onStart()
        ErrorListenerProxy.getInstance().onError(IllegalStateException("lost"))
        ErrorListenerProxy.getInstance().onStop()
        assertEquals(listOf("start", "lost", "stop"), calls)
    }

    @Test
    fun channelModelAndEventLogger() {
        // ChannelType.of maps an integer code to its constant.
        assertEquals(ChannelType.CHANNEL_SELF, ChannelType.of(1))
        assertEquals(ChannelType.CHANNEL_OK, ChannelType.of(5))
        // The default heartbeat has a start delay of -1 and an interval of 5000.
        val heartbeat = HeartbeatConfig().default
        assertEquals(-1L, heartbeat.startDelay)
        assertEquals(5000L, heartbeat.interval)
        // ConnectEvent's toString names the state field and its value.
        assertTrue(ConnectEvent(ConnectionState.CONNECTED, ChannelType.CHANNEL_OK, 3).toString()
            .contains("connectionState=CONNECTED"))
        // EventLogger logs under the MessageLogger tag with the event name first, which ShadowLog
        // captures.
        EventLogger.logEvent(context, "ws_connect", Bundle())
        assertTrue(ShadowLog.getLogsForTag("MessageLogger").any { it.msg.startsWith("ws_connect") })
    }
}
