package com.selvalor.edu.config

import android.app.Application
import base.common.app.context.AppContext
import com.ss.android.common.applog.a

object AppConfigurator {

    /**
     * Starts AppLog for the app; AppLogConfigListener hears its config updates.
     */
    fun init(app: Application, appContext: AppContext) {
        a.a(AppLogConfigListener)
        a.a(appContext)
    }
}
