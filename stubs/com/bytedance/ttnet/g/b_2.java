package com.bytedance.ttnet.g;

/** Stand-in for the network library's per-request context; no member of it is called. */
public class b_2 {
}
