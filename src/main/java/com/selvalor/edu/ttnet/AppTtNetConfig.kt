/*
 * Supplies the configuration object that initNetwork hands to the network layer. It provides the
 * context, a fixed host suffix, the app id and the config server list from AppInfo, and a small
 * header map. Key-value reads and writes go through MultiProcessSharedProvider. Four hooks have
 * empty bodies, and the remaining optional getters return null or a new empty map.
 */
package com.selvalor.edu.ttnet

import android.content.Context
import com.selvalor.edu.BaseApplication
import com.selvalor.edu.config.AppInfo
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object AppTtNetConfig : com.bytedance.ttnet.c_2 {

    override fun getContext(): Context {
        return BaseApplication.appContext
    }

    override fun g(): String {
        return ".app-host.example"
    }

    /**
     * The read goes through the provider reader for the given context, with defaultValue passed
     * along unchanged.
     */
    override fun a(context: Context?, key: String?, defaultValue: String?): String {
        return MultiProcessSharedProvider.getReader(context).getString(key, defaultValue)
    }

    override fun a(context: Context?, key: String?, defaultValue: Int): Int {
        return MultiProcessSharedProvider.getReader(context).getInt(key, defaultValue)
    }

    /**
     * Writes every entry whose value is an Int, Long, Float, Boolean or String, then commits once.
     * Entries of any other type, including null values, are skipped. For example, {"a" to 1, "b"
     * to null, "c" to listOf(1)} stores only "a". A null map writes nothing, and anything thrown
     * is swallowed, so the caller never sees a failure.
     */
    override fun a(context: Context?, map: Map<String, *>?) {
        try {
            val editor = MultiProcessSharedProvider.getEditor(context)
            map?.let { data ->
                var entryValue: Any?
                var entryKey: String
                for (entry in data.entries) {
                    entryKey = entry.key
                    entryValue = entry.value
                    when (entryValue) {
                        is Int -> editor.putInt(entryKey, entryValue)
                        is Long -> editor.putLong(entryKey, entryValue)
                        is Float -> editor.putFloat(entryKey, entryValue)
                        is Boolean -> editor.putBoolean(entryKey, entryValue)
                        is String -> editor.putString(entryKey, entryValue)
                    }
                }
                // Committing after the loop stores the whole map with one commit instead of one
                // commit per entry.
                editor.commit()
            }
        } catch (_: Throwable) { }


    }

    /**
     * Builds a fresh map on each call, so changes a caller makes to it never reach later calls. It
     * holds two fixed entries, keyed httpdns and netlog.
     */
    override fun a(): MutableMap<String, String> {
        val header = mutableMapOf<String, String>()
        header["httpdns"] = "dig.bdurl.net"
        header["netlog"] = "crash.snssdk.com"
        return header
    }

    override fun a(context: Context?, json: JSONObject?) {
    }

    override fun a(context: Context?, tag: String?, label: String?, json: JSONObject?) {
    }

    override fun c() {
    }

    override fun b(): MutableMap<String, String> {
        return HashMap()
    }

    override fun d(): String? {
        return null
    }

    override fun h(): Boolean {
        return true
    }

    /**
     * Delegates to AppInfo, so the id comes from app configuration rather than from this object.
     */
    override fun e(): Int {
        return AppInfo.AppConstants.appId()
    }

    override fun i(): ArrayList<String>? {
        return null
    }

    /**
     * The server list also comes from AppInfo and is returned as given.
     */
    override fun f(): Array<String> {
        return AppInfo.configServers()
    }

    override fun a(tag: String?, json: JSONObject?) {
    }


    /**
     * Runs once, the first time the object is referenced, so it runs before any override here is
     * called.
     */
    init {
        b.a.a.a.a.b_2()
    }
}
