/*
 * Once registered as the app's lifecycle callbacks, it adds each activity on create, makes it the
 * top on resume and drops it on destroy. The other callbacks do nothing.
 */
package com.selvalor.edu.utils.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selvalor.edu.utils.ActivityTracker

/**
 * Keeps ActivityTracker up to date with the app's activities.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityTracker.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // The top stays set through pause and stop, until another activity resumes or this one is
        // destroyed.
        ActivityTracker.topActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
