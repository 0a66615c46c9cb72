package com.bytedance.common.utility.m;

import java.util.Collection;

/** Stand-in for the utility library's collection helper. */
public class b_2 {
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
