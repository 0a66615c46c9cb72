package com.bytedance.retrofit2.x;

/**
 * The request an interceptor chain carries.
 */
public interface c_2 {
}
