/*
 * Sets up the network layer once at startup. initNetwork first calls TtNetConfig.register(), then
 * passes AppTtNetConfig and the two listener objects below into d_2.a. The monitor listener, and
 * the error and success callbacks of the network listener, ignore everything they receive. Only
 * the URL-returning callbacks and the no-argument callback do any work.
 */
package com.selvalor.edu.ttnet

import android.app.Application
import com.bytedance.frameworks.baselib.network.c.e_2
import com.bytedance.ttnet.d_2
import com.bytedance.ttnet.g.b_2
import com.ss.android.common.applog.u

object AppNetwork {

    private val monitorListener = object : e_2.i<b_2>() {
        override fun a(time: Long, cost: Long, url: String?, extra: String?, info: b_2?, e: Throwable?) {
        }

        override fun a(time: Long, cost: Long, url: String, extra: String?, info: b_2?) {
        }
    }



    /**
     * Returns its argument unchanged, so the URL reaches the call below exactly as given.
     */
    private fun identityUrl(url: String): String {
        return url
    }

    private val networkListener = object : e_2.b_2<b_2>() {
        override fun a(url: String, z: Boolean): String {
            return com.ss.android.common.applog.a.c(identityUrl(url), z)
        }

        override fun a(
            url: String,
            e: Throwable,
            cost: Long,
            reqContext: b_2
        ) {
        }

        override fun a(
            url: String,
            success: Long,
            reqContext: b_2
        ) {
        }

        override fun a(url: String, z: Boolean, vararg extra: Any): String {
            return url
        }


        override fun a() {
            u.c()
        }
    }


    // Call initNetwork when init ttnet
    fun initNetwork(application:Application){
        // Referencing AppTtNetConfig here runs its init block, if it has not run yet, before any
        // of the calls inside.
        AppTtNetConfig.let { config ->
            TtNetConfig.register()
            d_2.a(config)
            com.bytedance.common.utility.h.a(b.a.a.a.a.b_2())

            // Both branches pass the same application, listeners and flags. The result of this
            // check only decides whether one extra trailing true argument is passed.
            if (com.bytedance.frameworks.baselib.network.http.util.e_2.b(application)){
                d_2.a(application,application,networkListener,monitorListener,null,true)
            } else {
                d_2.a(application,application,networkListener,monitorListener,null,true,true)
            }
        }
    }

}
