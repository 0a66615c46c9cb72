package com.ss.android.message.log;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the message SDK's event logger: writes the event to logcat. */
public class MessageLogger {
    public static void onEvent(Context context, String tag, Bundle bundle) {
        Log.i("MessageLogger", tag + " " + bundle);
    }
}
