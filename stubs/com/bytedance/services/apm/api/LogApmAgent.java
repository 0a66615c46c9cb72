package com.bytedance.services.apm.api;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the APM service: keeps and logs the events it is given; uploads nothing. */
public class LogApmAgent implements IApmAgent {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extraLog) {
        String line = event + " " + category;
        events.add(line);
        Log.i("Apm", line);
    }
}
