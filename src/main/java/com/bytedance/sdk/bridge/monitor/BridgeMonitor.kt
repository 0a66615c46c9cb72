/*
 * Sends bridge monitoring events to the APM agent found through ServiceManager, and drops the
 * event silently when no agent is registered. Both methods build the same payload and differ only
 * in the event name.
 */
package com.bytedance.sdk.bridge.monitor

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONObject

object BridgeMonitor {
    fun reportSuccess(code: Int, statusMsg: String, tracing: JSONObject?, extraLog: JSONObject) {
        val jsonObj = JSONObject()
        // The status message becomes the key and the code its value, so a code of 0 with message
        // "ok" sends {"ok":0}.
        jsonObj.put(statusMsg, code)
        val apmAgent: IApmAgent? = ServiceManager.getService(IApmAgent::class.java)
        if (apmAgent != null) {
            apmAgent.monitorEvent("component_bridge_sdk_monitor_success", jsonObj, tracing, extraLog)
        }
    }

    fun reportStatus(code: Int, statusMsg: String, tracing: JSONObject?, extraLog: JSONObject) {
        val jsonObj = JSONObject()
        jsonObj.put(statusMsg, code)
        val apmAgent: IApmAgent? = ServiceManager.getService(IApmAgent::class.java)
        if (apmAgent != null) {
            apmAgent.monitorEvent("component_bridge_sdk_monitor", jsonObj, tracing, extraLog)
        }
    }
}
