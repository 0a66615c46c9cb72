package com.bytedance.retrofit2;

/**
 * The response an interceptor returns.
 */
public interface u {
}
