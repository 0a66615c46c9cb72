/*
 * Reports debug logging as on when DebugLogger.debug() is true or the channel is local_test;
 * register() passes this object to two calls.
 */
package com.selvalor.edu.ttnet

import com.bytedance.common.utility.DebugLogger
import com.selvalor.edu.BaseApplication

object TtNetConfig : com.bytedance.ttnet.f.a()  {
    override fun loggerDebug(): Boolean = DebugLogger.debug() || "local_test" == BaseApplication.appContext.appInfo.channel

    fun register() {
        e.a.c_2.a().a(this)
        e.a.a.a().a(this)
    }
}
