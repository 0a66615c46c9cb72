package com.bytedance.common.utility;

/** Stand-in for the utility library's debug flag. */
public class f {
    public static boolean a() {
        return DebugLogger.debug();
    }
}
