package com.ss.android.common.applog;

/** Stand-in for AppLog's id accessors (see a). */
public class u {
    /** The device id, empty before registration. */
    public static String b() {
        return a.w();
    }

    /** The install id, empty before registration. */
    public static String a() {
        return a.t();
    }

    /** The network is back: registration is asked for again if it has not answered. */
    public static void c() {
        a.retry();
    }
}
