/*
 * Initializes Keva lazily: getStore calls init when needed, then returns a new KevaRepo for the
 * given name, "default_sp" by default.
 */
package com.selvalor.edu.storage

import android.content.Context
import com.bytedance.keva.KevaBuilder

/**
 * Keva initialization and convenient access helpers.
 */
object KevaStore {

    @Volatile
    private var initialized = false

    fun init(context: Context) {
        synchronized(KevaStore::class) {
            if (!initialized) {
                KevaBuilder.getInstance()?.setContext(context)
                initialized = true
            }
        }
    }

    fun getStore(context: Context, name: String = "default_sp"): KevaRepo {
        // This unlocked volatile check skips locking once set, and init rechecks under the lock,
        // so setContext is attempted at most once.
        if (!initialized) {
            init(context)
        }
        return KevaRepo(name)
    }
}
