package com.selvalor.edu.storage

import com.bytedance.keva.Keva

/**
 * A thin wrapper around a Keva repository.
 */
class KevaRepo(name: String) {
    // 0: single-process mode
    private val keva: Keva = Keva.getRepo(name, 0)

    /**
     * defaultValue comes back when nothing is stored, as AppConfig relies on with -1.
     */
    fun getInt(key: String, defaultValue: Int): Int = keva.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        keva.storeInt(key, value)
    }
}
