package com.bytedance.common.utility;

import android.util.Log;

/** Stand-in for the utility library's debug logger: logcat, when the "StudyMate" tag is loggable at DEBUG. */
public class DebugLogger {
    public static boolean debug() {
        return Log.isLoggable("StudyMate", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
