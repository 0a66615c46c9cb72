/*
 * Implements d_2 with empty bodies, so push events and the two-argument a callback are received
 * and discarded; PushRegistrar.init installs it.
 */
package com.selvalor.edu.push

import android.content.Context
import com.bytedance.push.l.d_2
import org.json.JSONObject

class NoOpPushListener: d_2 {

    override fun a(event: String?, p1: JSONObject?) {
    }

    override fun onEvent(
        context: Context?,
        direct: String?,
        event: String?,
        source: String?,
        partition: Long,
        type: Long,
        json: JSONObject?
    ) {

    }
}
