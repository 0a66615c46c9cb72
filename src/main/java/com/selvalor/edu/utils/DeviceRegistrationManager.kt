/*
 * Holds one-shot listeners that wait for did and iid values. On first access the object registers
 * registrationListener with e_2. Each time that listener supplies values, notifyListeners delivers
 * them and removes every listener it notified. addDeviceInfoListener calls back at once when both
 * values read from u are non-empty, and otherwise queues the listener. The lists are
 * CopyOnWriteArrayList, and each pass works on a snapshot, so listeners added during a pass wait
 * for the next call.
 */
package com.selvalor.edu.utils

import android.text.TextUtils
import com.ss.android.common.applog.u
import com.ss.android.deviceregister.e_2
import java.util.concurrent.CopyOnWriteArrayList

object DeviceRegistrationManager {

    private val didListeners: CopyOnWriteArrayList<DidChangedListener> = CopyOnWriteArrayList()
    private val deviceInfoListeners: CopyOnWriteArrayList<DeviceInfoListener> = CopyOnWriteArrayList()

    private val registrationListener: e_2.a = object : e_2.a {
        override fun a(success: Boolean) {
            // A failed callback delivers nothing, and every queued listener stays queued.
            if (!success) {
                return
            }

            val did: String? = u.b()
            val iid: String? = u.a()
            notifyListeners(did, iid)
        }

        override fun a(did: String?, iid: String?) {
            notifyListeners(did, iid)
        }

        override fun a(registerSuccess: Boolean, deviceNewly: Boolean) {
        }

        // Listeners are one-shot, and those notified are removed from their list afterwards. A null
        // or empty did notifies nobody. An empty iid still reaches did listeners, but device info
        // listeners keep waiting.
        private fun notifyListeners(did: String?, iid: String?) {
            if (did.isNullOrEmpty()) {
                return
            }

            // The snapshot fixes who is notified, so a listener added during the loop is not
            // called in this pass.
            val notifiedDidListeners = didListeners.toList()
            for (didListener in notifiedDidListeners) {
                didListener.onDidChanged(did)
            }

            // Removes only the snapshot's entries, so a listener added mid-pass stays queued.
            clearDidListeners(notifiedDidListeners)

            if (iid.isNullOrEmpty()) {
                return
            }

            val notifiedDeviceInfoListeners = deviceInfoListeners.toList()
            for (deviceInfoListener in notifiedDeviceInfoListeners) {
                deviceInfoListener.onDeviceInfoChanged(did, iid)
            }

            clearDeviceInfoListeners(notifiedDeviceInfoListeners)
        }
    }

    /**
     * Runs once, on first access of the object, so registration starts only when some member is
     * first used.
     */
    init {
        e_2.addOnDeviceConfigUpdateListener(registrationListener)
    }

    private fun clearDidListeners(notified: List<DidChangedListener>) {
        didListeners.removeAll(notified)
    }

    fun addDeviceInfoListener(listener: DeviceInfoListener) {
        val did = u.b()
        val iid = u.a()

        // Both must be non-empty for an immediate call; with did set but iid empty, the listener
        // is queued instead.
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(iid)) {
            deviceInfoListeners.add(listener)
        } else {
            listener.onDeviceInfoChanged(did, iid)
        }
    }

    private fun clearDeviceInfoListeners(notified: List<DeviceInfoListener>) {
        deviceInfoListeners.removeAll(notified)
    }
}
