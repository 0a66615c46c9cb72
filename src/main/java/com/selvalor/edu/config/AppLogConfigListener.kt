package com.selvalor.edu.config

import com.selvalor.edu.push.PushRegistrar
import com.ss.android.common.applog.a
import org.json.JSONObject

object AppLogConfigListener : a.p {

    override fun a(config: JSONObject) {
        val did = a.w()
        val msg = "handleConfigUpdate:  did: $did"
    }

    override fun a(success: Boolean) {
        val did = a.w()
        val msg = "onRemoteConfigUpdate: success: $success, did: $did"
    }

    override fun a() {
        val did = a.w()
        val iid = a.t()
        val msg = "onConfigUpdate: did:$did, iid:$iid"
        // Ids are passed on only when both did and iid are non-null and non-empty.
        if (did?.isNotEmpty() == true && iid?.isNotEmpty() == true) {
            PushRegistrar.onIdsChanged(did, iid)
        }
    }
}
