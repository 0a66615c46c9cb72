package com.selvalor.edu.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads the application's meta-data from the manifest, once.
 */
class ManifestMetaReader private constructor(context: Context) {

    private val metaData: Bundle? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    fun getString(key: String, defaultValue: String): String =
        metaData?.get(key)?.toString() ?: defaultValue

    companion object {
        @Volatile
        private var instance: ManifestMetaReader? = null

        fun getInstance(context: Context): ManifestMetaReader =
            instance ?: synchronized(this) {
                instance ?: ManifestMetaReader(context.applicationContext).also { instance = it }
            }
    }
}
