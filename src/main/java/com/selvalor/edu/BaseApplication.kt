/*
 * Base Application that keeps its one instance in a volatile static and registers an
 * ActivityLifecycleTracker from initInstance. Subclasses must call initInstance and set appContext
 * before either the instance or appInfo is read.
 */
package com.selvalor.edu

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import base.common.app.context.AppContext
import com.selvalor.edu.config.AppConfig
import com.selvalor.edu.utils.lifecycle.ActivityLifecycleTracker

abstract class BaseApplication : Application() {

    /**
     * Reading this before a subclass sets it throws UninitializedPropertyAccessException; appInfo
     * also throws ClassCastException if the value isn't an AppConfig.
     */
    lateinit var appContext: AppContext
        protected set

    /** What AppConfig works out about the app, such as its channel. */
    val appInfo: AppConfig
        get() = appContext as AppConfig
    init {
        SystemClock.elapsedRealtime()
    }

    companion object {
        @Volatile
        private lateinit var instance: BaseApplication

        fun getInstance(): BaseApplication {
            return instance
        }

        /** The application itself; throws, like getInstance, before initInstance has run. */
        val appContext: BaseApplication
            get() = instance

        /**
         * Created under a lock on first use and bound to the main thread's looper.
         */
        private val mainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Handler(Looper.getMainLooper())
        }
    }

    protected fun initInstance(applicationContext: BaseApplication) {
        instance = applicationContext
        // Each call registers another tracker, so calling initInstance twice registers two.
        instance.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }
}
