package com.selvalor.edu.ttnet

import android.content.Context
import android.content.SharedPreferences

/**
 * The network settings store, on SharedPreferences: b() reads, a() gives an editor.
 */
object MultiProcessSharedProvider {
    private const val NAME = "ttnet_settings"

    private fun preferences(context: Context?): SharedPreferences =
        (context ?: throw IllegalArgumentException("context is null"))
            .getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun b(context: Context?): Reader = Reader(preferences(context))

    fun a(context: Context?): Editor = Editor(preferences(context).edit())

    class Reader(private val preferences: SharedPreferences) {
        fun a(key: String?, defaultValue: String?): String = preferences.getString(key, defaultValue) ?: ""

        fun a(key: String?, defaultValue: Int): Int = preferences.getInt(key, defaultValue)
    }

    class Editor(private val editor: SharedPreferences.Editor) {
        fun a(key: String, value: Int) = editor.putInt(key, value)

        fun a(key: String, value: Long) = editor.putLong(key, value)

        fun a(key: String, value: Float) = editor.putFloat(key, value)

        fun a(key: String, value: Boolean) = editor.putBoolean(key, value)

        fun a(key: String, value: String) = editor.putString(key, value)

        /** Commits what was put. */
        fun b(): Boolean = editor.commit()
    }
}
