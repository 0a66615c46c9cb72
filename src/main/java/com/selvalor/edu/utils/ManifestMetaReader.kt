/*
 * Fetches the application's manifest meta-data on each call and returns any value as text, so an
 * integer 503 reads as "503". A missing key, or no meta-data at all, gives the default.
 */
package com.selvalor.edu.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads the application's meta-data from the manifest.
 */
class ManifestMetaReader private constructor(private val context: Context) {

    fun getString(key: String, defaultValue: String): String {
        val metaData: Bundle? = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        return metaData?.get(key)?.toString() ?: defaultValue
    }

    companion object {
        fun getInstance(context: Context): ManifestMetaReader = ManifestMetaReader(context)
    }
}
