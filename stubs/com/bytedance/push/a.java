package com.bytedance.push;

/** Stand-in for the push SDK's common configuration: the app's ids, channel and version. */
public class a {
    public int aid;
    public String appKey;
    public String channel;
    public int versionCode;
    public int updateVersionCode;
    public String versionName;

    public void a(int newAid) {
        aid = newAid;
    }

    public void a(String newAppKey) {
        appKey = newAppKey;
    }

    public void b(String newChannel) {
        channel = newChannel;
    }

    public void b(int newVersionCode) {
        versionCode = newVersionCode;
    }

    public void c(int newUpdateVersionCode) {
        updateVersionCode = newUpdateVersionCode;
    }

    public void c(String newVersionName) {
        versionName = newVersionName;
    }
}
