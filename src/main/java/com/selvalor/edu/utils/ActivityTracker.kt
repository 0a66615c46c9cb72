/*
 * The mutators are internal, so only code in this module can change the list or the top.
 * activities() returns the live list itself, not a copy.
 */
package com.selvalor.edu.utils

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live activities, oldest first, and the resumed one; ActivityLifecycleTracker keeps them.
 */
object ActivityTracker {
    private val liveActivities = CopyOnWriteArrayList<Activity>()

    var topActivity: Activity? = null
        internal set

    fun activities(): List<Activity> = liveActivities

    internal fun add(activity: Activity) {
        liveActivities.add(activity)
    }

    internal fun remove(activity: Activity) {
        liveActivities.remove(activity)
        // Clears the top only when it is the destroyed activity; otherwise the resumed one stays.
        if (topActivity === activity) {
            topActivity = null
        }
    }
}
