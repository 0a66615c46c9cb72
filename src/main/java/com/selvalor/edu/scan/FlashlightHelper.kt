package com.selvalor.edu.scan

import android.app.Activity
import android.content.pm.PackageManager

/**
 * Tells whether the device has a camera flash: check() calls onShown() when it has, onHidden()
 * when not.
 */
abstract class FlashlightHelper(private val activity: Activity) {

    abstract fun onShown()

    abstract fun onHidden()

    fun check() {
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            onShown()
        } else {
            onHidden()
        }
    }
}
