package com.bytedance.push;

/**
 * Stand-in for the push service. It keeps the configuration and, once started, the ids it runs
 * with; no push server is reached, so a notification's click reaches the app only through the kept
 * click listener.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    public volatile c_2 config;
    public volatile String deviceId;
    public volatile String installId;
    public volatile String clientUdid;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(c_2 newConfig) {
        config = newConfig;
    }

    /** Starts the service for these ids. */
    public void a(String did, String iid, String udid) {
        deviceId = did;
        installId = iid;
        clientUdid = udid;
    }
}
