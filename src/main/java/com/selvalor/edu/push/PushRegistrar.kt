/*
 * Sets up push and routes its callbacks. init fills a common config from AppInfo constants, a
 * fixed "google_play" channel and the installed version, builds a client with click and event
 * listeners and hands it to b_2.a(). It then subscribes DeviceIdCallback, so init must run before
 * startPushService can be reached. Each device-info change then passes the ids plus a.p() to
 * b_2.a(). Notification clicks come back through openUrl.
 */
package com.selvalor.edu.push

import android.content.Context
import android.content.pm.PackageInfo
import android.text.TextUtils
import b.a.a.a.a.b_2
import com.bytedance.common.utility.h
import com.bytedance.push.c_2
import com.selvalor.edu.BaseApplication
import com.selvalor.edu.config.AppInfo
import com.selvalor.edu.ui.MainActivity
import com.selvalor.edu.utils.DeviceRegistrationManager
import com.ss.android.common.applog.a
import org.json.JSONException
import org.json.JSONObject

object PushRegistrar {

    fun init() {
        h.a(b_2())
        // 初始化PushService
        val application = BaseApplication.appContext

        val appId = AppInfo.AppConstants.appId()

        val pushCommonConfig = com.bytedance.push.a()
        pushCommonConfig.a(AppInfo.AppConstants.aid())
        pushCommonConfig.a(AppInfo.AppConstants.appKey())
        val channel = "google_play"
        pushCommonConfig.b(channel)

        val packageName = application.packageName
        // getVersionInfo returns a VersionInfo in every case, so when the package is not found the
        // config gets code 0 and a null name.
        val versionInfo = getVersionInfo(application, packageName)
        if (versionInfo != null) {
            // The Long code is narrowed with toInt, and the same value goes to both b and c.
            pushCommonConfig.b(versionInfo.versionCode.toInt())
            pushCommonConfig.c(versionInfo.versionCode.toInt())
            pushCommonConfig.c(versionInfo.versionName)
        }

        val builder = c_2.b_2(
            application,
            pushCommonConfig
        )
        builder.a(appId)
        builder.b(false)
        builder.a(true)
        builder.b(com.ss.android.message.e.a.b(application))
        builder.a(NotificationClickListener(application))
        builder.a(NoOpPushListener())

        val client = builder.a()
        com.bytedance.push.b_2.a().a(client)
        // The listener is added only after the client has been handed to b_2.a().
        DeviceRegistrationManager.addDeviceInfoListener(DeviceIdCallback());
    }

    /**
     * 初始化push服务 PushClient
     * @param deviceId
     * @param installId
     */
    @Synchronized
    internal fun startPushService(deviceId: String, installId: String) {
        // The object-level lock makes concurrent id changes reach the push client one at a time.
        val clientUdid = a.p()
        com.bytedance.push.b_2.a().a(deviceId, installId, clientUdid)
    }

    internal fun openUrl(context: Context, paramsData: String) {
        // paramsData is JSON with a "url" key; other data opens nothing. Example:
        // {"url":"/a"} opens baseUrl() + "/a".
        try {
            val jsonObj = JSONObject(paramsData)
            val url = jsonObj.getString("url")
            // Concatenated with no separator, so a url of "a" yields baseUrl() + "a".
            MainActivity.openUrl(context, AppInfo.AppConstants.baseUrl() + url)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Scans all installed packages for packageName and returns the defaults on a null context, an
     * empty name, a lookup exception or when m.b_2.a(packageInfos) is true.
     */
    private fun getVersionInfo(
        context: Context?,
        packageName: String?
    ): VersionInfo {
        val versionInfo = VersionInfo()
        if (context == null) {
            return versionInfo
        }
        if (TextUtils.isEmpty(packageName)) {
            return versionInfo
        }
        val packageInfos: List<PackageInfo>
        try {
            packageInfos = context.packageManager.getInstalledPackages(0)
        } catch (e: Exception) {
            e.printStackTrace()
            return versionInfo
        }
        if (com.bytedance.common.utility.m.b_2.a(packageInfos)) {
            return versionInfo
        }
        for (p in packageInfos) {
            // Null entries are skipped, and the first matching entry wins.
            if (p != null && packageName == p.packageName) {
                versionInfo.versionCode = p.versionCode.toLong()
                versionInfo.versionName = p.versionName
                break
            }
        }
        return versionInfo
    }

    fun onIdsChanged(deviceId: String, installId: String) {
    }


    /**
     * The defaults, code 0 and a null name, are what callers see when no package matched.
     */
    class VersionInfo {
        var versionCode: Long = 0
        var versionName: String? = null
    }
}
