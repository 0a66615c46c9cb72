package com.bytedance.frameworks.baselib.network.http.util;

import android.app.Application;
import android.content.Context;

/** Stand-in for the network library's process helper. */
public class e_2 {
    /** Whether this is the app's main process (its name is the package name). */
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
