package com.bytedance.common.utility;

import b.a.a.a.a.b_2;

/** Stand-in for the utility library's log holder: keeps the logger it is handed. */
public class h {
    private static volatile b_2 logger;

    public static void a(b_2 newLogger) {
        logger = newLogger;
    }
}
