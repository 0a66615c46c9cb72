package com.bytedance.push.l;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the push SDK's event listener. */
public interface d_2 {
    void a(String event, JSONObject params);

    void onEvent(Context context, String direct, String event, String source, long partition, long type, JSONObject json);
}
