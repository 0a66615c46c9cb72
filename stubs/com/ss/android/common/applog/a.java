package com.ss.android.common.applog;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.deviceregister.e_2;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import base.common.app.context.AppContext;

/**
 * Stand-in for AppLog, the analytics SDK, and its device registration. No registration server is
 * reached: once started, it makes a device id, an install id and a client udid (kept in
 * SharedPreferences, so the same on the next start) and, on the main thread as a server's answer
 * would, tells the device-config and config listeners. The ids are empty until then.
 */
public class a {
    /** Hears AppLog's config updates. */
    public interface p {
        void a(JSONObject config);

        void a(boolean success);

        void a();
    }

    public static final List<p> configListeners = new CopyOnWriteArrayList<>();
    private static volatile AppContext appContext;
    private static volatile String deviceId = "";
    private static volatile String installId = "";
    private static volatile String clientUdid = "";

    /** Starts AppLog for this app. */
    public static void a(AppContext context) {
        appContext = context;
        deviceId = installId = clientUdid = "";
        new Handler(Looper.getMainLooper()).post(a::register);
    }

    public static void a(p listener) {
        if (!configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    static void register() {
        SharedPreferences preferences = appContext.getContext().getSharedPreferences("applog_stats", 0);
        boolean newly = !preferences.contains("device_id");
        if (newly) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            preferences.edit()
                    .putString("device_id", Long.toString(random.nextLong(1_000_000_000_000L, 10_000_000_000_000L)))
                    .putString("install_id", Long.toString(random.nextLong(1_000_000_000_000L, 10_000_000_000_000L)))
                    .putString("clientudid", UUID.randomUUID().toString())
                    .commit();
        }
        deviceId = preferences.getString("device_id", "");
        installId = preferences.getString("install_id", "");
        clientUdid = preferences.getString("clientudid", "");
        e_2.a(deviceId, installId, newly);
        for (p listener : configListeners) {
            listener.a(true);
            listener.a();
        }
    }

    /** Asks again when AppLog is started and has no ids yet. */
    static void retry() {
        if (appContext != null && deviceId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(a::register);
        }
    }

    /** The device id. */
    public static String w() {
        return deviceId;
    }

    /** The install id. */
    public static String t() {
        return installId;
    }

    /** The client udid. */
    public static String p() {
        return clientUdid;
    }

    /** The url with the device id, install id and aid added as query parameters. */
    public static String c(String url, boolean z) {
        if (url == null || appContext == null) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("iid", installId)
                .appendQueryParameter("aid", String.valueOf(appContext.i()))
                .build().toString();
    }
}
