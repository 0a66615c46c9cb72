package com.bytedance.ttnet;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the network library's "depend": the settings and hosts the app hands it. */
public interface c_2 {
    Context getContext();

    String g();

    String a(Context context, String key, String defaultValue);

    int a(Context context, String key, int defaultValue);

    void a(Context context, Map<String, ?> map);

    Map<String, String> a();

    void a(Context context, JSONObject json);

    void a(Context context, String tag, String label, JSONObject json);

    void c();

    Map<String, String> b();

    String d();

    boolean h();

    int e();

    ArrayList<String> i();

    String[] f();

    void a(String tag, JSONObject json);
}
