package com.bytedance.retrofit2;

/**
 * The call an interceptor chain runs for (a.a_2.b()).
 */
public interface r {
}
