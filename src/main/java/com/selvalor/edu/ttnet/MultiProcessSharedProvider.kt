/*
 * Opens the private ttnet_settings preferences on each call and wraps them in a Reader or an
 * Editor. A null context throws IllegalArgumentException before anything is opened. Values put
 * through an Editor are saved only when its commit() runs, synchronously.
 */
package com.selvalor.edu.ttnet

import android.content.Context
import android.content.SharedPreferences

/**
 * The network settings store, on SharedPreferences: getReader() reads, getEditor() gives an editor.
 */
object MultiProcessSharedProvider {
    private const val NAME = "ttnet_settings"

    private fun preferences(context: Context?): SharedPreferences =
        (context ?: throw IllegalArgumentException("context is null"))
            .getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getReader(context: Context?): Reader = Reader(preferences(context))

    fun getEditor(context: Context?): Editor = Editor(preferences(context).edit())

    class Reader(private val preferences: SharedPreferences) {
        // A missing key with a null default gives an empty string rather than null.
        fun getString(key: String?, defaultValue: String?): String = preferences.getString(key, defaultValue) ?: ""

        fun getInt(key: String?, defaultValue: Int): Int = preferences.getInt(key, defaultValue)
    }

    class Editor(private val editor: SharedPreferences.Editor) {
        /**
         * Each put returns the platform editor, so calls can chain on it, but nothing is saved
         * until commit.
         */
        fun putInt(key: String, value: Int) = editor.putInt(key, value)

        fun putLong(key: String, value: Long) = editor.putLong(key, value)

        fun putFloat(key: String, value: Float) = editor.putFloat(key, value)

        fun putBoolean(key: String, value: Boolean) = editor.putBoolean(key, value)

        fun putString(key: String, value: String) = editor.putString(key, value)

        /** Commits what was put. */
        fun commit(): Boolean = editor.commit()
    }
}
