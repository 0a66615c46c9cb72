package com.bytedance.frameworks.baselib.network.c;

/** Stand-in for the network library's listener types, which the app extends and hands to com.bytedance.ttnet.d_2. */
public class e_2 {
    /** Hears each request's outcome: a failure, then a success. */
    public abstract static class i<T> {
        public abstract void a(long time, long cost, String url, String extra, T info, Throwable e);

        public abstract void a(long time, long cost, String url, String extra, T info);
    }

    /** Rewrites request URLs and hears request outcomes and network changes. */
    public abstract static class b_2<T> {
        public abstract String a(String url, boolean z);

        public abstract void a(String url, Throwable e, long cost, T reqContext);

        public abstract void a(String url, long success, T reqContext);

        public abstract String a(String url, boolean z, Object... extra);

        public abstract void a();
    }
}
