package com.bytedance.ttnet.f;

/** Stand-in for the network library's logger configuration, which the app subclasses. */
public abstract class a {
    public boolean loggerDebug() {
        return false;
    }
}
