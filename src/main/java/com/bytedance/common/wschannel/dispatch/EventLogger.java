/*
 * Sends an event to MessageLogger and swallows every Throwable, so a logging failure never reaches
 * the caller.
 */
package com.bytedance.common.wschannel.dispatch;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.message.log.MessageLogger;

public class EventLogger {
    public static void logEvent(Context context, String tag, Bundle bundle) {
        try {
            MessageLogger.onEvent(context, tag, bundle);
        } catch (Throwable ignored) {

        }
    }
}
