package com.bytedance.common.wschannel.app;

import org.json.JSONObject;

/**
 * Receives connection changes as JSON.
 */
public interface ConnectionListener {
    void onConnection(JSONObject jsonObject);
}
