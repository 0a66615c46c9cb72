package com.ss.android.deviceregister;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the device-registration SDK's listener registry; AppLog (applog.a) answers through it. */
public class e_2 {
    /** Hears registration: ids loaded locally, ids changed, and the remote config's answer. */
    public interface a {
        void a(boolean success);

        void a(String did, String iid);

        void a(boolean registerSuccess, boolean deviceNewly);
    }

    private static final List<a> listeners = new CopyOnWriteArrayList<>();

    public static void addOnDeviceConfigUpdateListener(a listener) {
        listeners.add(listener);
    }

    /** Tells every listener the registration's answer. */
    public static void a(String did, String iid, boolean newly) {
        for (a listener : listeners) {
            if (!newly) {
                listener.a(true);
            }
            listener.a(did, iid);
            listener.a(true, newly);
        }
    }
}
