package com.bytedance.common.utility;

import android.text.TextUtils;

/** Stand-in for the utility library's StringUtils. */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
