package com.selvalor.edu.media

import android.app.Activity

object StatusBarUtil {
    /**
     * The platform's status bar height in pixels, 0 when it has none.
     */
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
