package com.bytedance.services.apm.api;

import org.json.JSONObject;

/** Stand-in for the APM service's interface. */
public interface IApmAgent {
    void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extraLog);
}
