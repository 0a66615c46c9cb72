package com.bytedance.common.utility;

import android.text.TextUtils;

/** Stand-in for the utility library's string helper. */
public class j {
    public static boolean a(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
