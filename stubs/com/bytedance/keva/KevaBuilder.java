package com.bytedance.keva;

import android.content.Context;

/** Stand-in for the Keva key-value store's set-up: keeps the context its repositories use. */
public class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();
    volatile Context context;

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context newContext) {
        context = newContext;
    }
}
