/*
 * Application class that stores the shared instance and builds AppConfig while the base context is
 * attached. During onCreate it then starts networking, configuration and push registration, and
 * sends device IDs to Firebase Analytics as the user ID.
 */
package com.selvalor.edu

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvalor.edu.config.AppConfig
import com.selvalor.edu.config.AppConfigurator
import com.selvalor.edu.push.PushRegistrar
import com.selvalor.edu.ttnet.AppNetwork
import com.selvalor.edu.utils.DeviceInfoListener
import com.selvalor.edu.utils.DeviceRegistrationManager

class AppFeature : BaseApplication() {

    override fun attachBaseContext(base: Context?) {
        // Runs before super, so getInstance already works for anything that the base context
        // attach triggers.
        initInstance(this)
        super.attachBaseContext(base)
        appContext = AppConfig(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppNetwork.initNetwork(this)
        // Reads appContext, which was assigned in attachBaseContext; Android calls that before
        // onCreate.
        AppConfigurator.init(this, appContext)
        PushRegistrar.init()
        DeviceRegistrationManager.addDeviceInfoListener(AnalyticsIdListener())
    }

    private class AnalyticsIdListener : DeviceInfoListener {
        override fun onDeviceInfoChanged(deviceId: String, installId: String) {
            // Only the device ID is used; the install ID is ignored.
            FirebaseAnalytics.getInstance(BaseApplication.getInstance()).setUserId(deviceId)
        }
    }
}
