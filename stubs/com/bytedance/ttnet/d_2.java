package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.c.e_2;

/**
 * Stand-in for the network library's entry point. It keeps what it is handed and sends no request:
 * the real library's network stack is not available here.
 */
public class d_2 {
    public static volatile c_2 depend;
    public static volatile Context context;
    public static volatile e_2.b_2<?> networkListener;
    public static volatile e_2.i<?> monitorListener;

    public static void a(c_2 newDepend) {
        depend = newDepend;
    }

    public static void a(Context appContext, Application application, e_2.b_2<?> network, e_2.i<?> monitor,
                         Object extra, boolean... flags) {
        context = appContext;
        networkListener = network;
        monitorListener = monitor;
    }
}
