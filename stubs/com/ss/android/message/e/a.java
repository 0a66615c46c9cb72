package com.ss.android.message.e;

import android.content.Context;

/** Stand-in for the message SDK's process helper. */
public class a {
    /** The name of the process the app runs in. */
    public static String b(Context context) {
        return context.getApplicationInfo().processName;
    }
}
