/*
 * Implements a.p and ignores the first two callbacks; the no-argument one forwards a.w() and a.t()
 * to PushRegistrar.onIdsChanged only when both are non-empty.
 */
package com.selvalor.edu.config

import com.selvalor.edu.push.PushRegistrar
import com.ss.android.common.applog.a
import org.json.JSONObject

object AppLogConfigListener : a.p {

    override fun a(config: JSONObject) {
    }

    override fun a(success: Boolean) {
    }

    override fun a() {
        val did = a.w()
        val iid = a.t()
        if (did?.isNotEmpty() == true && iid?.isNotEmpty() == true) {
            PushRegistrar.onIdsChanged(did, iid)
        }
    }
}
