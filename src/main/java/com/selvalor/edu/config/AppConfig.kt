/*
 * Builds the app's AppContext by resolving version and channel data once, in the constructor. The
 * version name and code come first from metadata keys and fall back to the installed PackageInfo.
 * UPDATE_VERSION_CODE is read the same way and mirrored into the default Keva store when
 * e_2.b(context) is true. The channel comes from manifest metadata, with "local_test" as the
 * default. Most overrides return fixed values or AppInfo constants instead of these fields.
 */
package com.selvalor.edu.config

import android.content.Context
import android.content.pm.PackageInfo
import base.common.app.context.AppContext
import com.bytedance.common.utility.StringUtils
import com.bytedance.frameworks.baselib.network.http.util.e_2
import com.selvalor.edu.storage.KevaStore
import com.selvalor.edu.utils.ManifestMetaReader

class AppConfig(private val context: Context) : AppContext {

    private val mVersionName: String
    private val mVersionCode: Int
    private val mChannel: String
    private val mUpdateVersionCode: Int

    init {
        // Stays null if the lookup throws, so every later fallback must handle a missing
        // PackageInfo.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var versionName: String? = ""
        var verCode = -1
        try {
            // Any exception leaves versionName as "", which the emptiness check below treats as
            // missing.
            versionName = com.bytedance.common.utility.l.a.b(context, "EHS_VERSION_NAME") ?: ""
        } catch (e: Exception) {
        }
        if (StringUtils.isEmpty(versionName)) {
            if (packageInfo != null) {
                versionName = packageInfo.versionName
            }
        }
        mVersionName = versionName ?: ""

        try {
            verCode = com.bytedance.common.utility.l.a.a(context, "EHS_VERSION_CODE")
        } catch (e: Exception) {
        }

        // Both -1 (unset or failed read) and 0 count as missing; if PackageInfo is also absent the
        // code becomes 1.
        if (verCode == -1 || verCode == 0) {
            if (packageInfo != null) {
                verCode = packageInfo.versionCode
            } else {
                verCode = 1
            }
        }
        mVersionCode = verCode

        var tempVerCode = -1
        try {
            // If this read throws, tempVerCode stays -1; if only the later store steps throw, the
            // value read here is kept.
            tempVerCode = com.bytedance.common.utility.l.a.a(context, "UPDATE_VERSION_CODE")
            if (e_2.b(context)) {
                val store = KevaStore.getStore(context)
                val updateVersionCode = store.getInt("UPDATE_VERSION_CODE", -1)
                // Writes only on change, so a repeated launch with the same code leaves the store
                // untouched.
                if (updateVersionCode != tempVerCode) {
                    store.putInt("UPDATE_VERSION_CODE", tempVerCode)
                }
            }
        } catch (e: Exception) {
        }
        mUpdateVersionCode = tempVerCode

        var channel: String? = "local_test"
        try {
            channel = ManifestMetaReader.getInstance(context).getString("meta_umeng_channel", "")
        } catch (e: Exception) {
        }

        if (channel?.isNotEmpty() == true) {
            mChannel = channel
        } else {
            mChannel = "local_test"
        }
    }

    /** The channel from the manifest's meta_umeng_channel, "local_test" when absent. */
    val channel: String
        get() = mChannel

    /**
     * Fixed value, independent of mVersionCode read in init.
     */
    override fun b(): Int {
        return 502
    }

    override fun c(): String? {
        return null
    }

    override fun d(): Long {
        return 0
    }

    override fun e(): String? {
        return null
    }

    override fun f(): String? {
        return null
    }

    override fun g(): Int {
        return 502
    }

    /**
     * The key and aid come from AppInfo constants, not from the manifest values read above.
     */
    override fun a(): String {
        return AppInfo.AppConstants.appKey()
    }

    override fun h(): String? {
        return null
    }

    override fun i(): Int {
        return AppInfo.AppConstants.aid()
    }


    /**
     * Fixed string that does not track mVersionName.
     */
    override fun j(): String {
        return "5.0.2"
    }

    override fun k(): String {
        return "google_play"
    }

    override fun l(): String {
        return "xiaotiancai"
    }

    override fun m(): Int {
        return 502
    }

    override fun getContext(): Context {
        return context
    }

}
