package com.bytedance.push;

import android.app.Application;

import com.bytedance.push.l.d_2;
import com.bytedance.push.l.l;

/** Stand-in for the push SDK's configuration, built by its builder b_2. */
public class c_2 {
    public final Application application;
    public final a commonConfig;
    public final int appId;
    public final boolean debug;
    public final boolean autoStart;
    public final String process;
    public final l clickListener;
    public final d_2 eventListener;

    private c_2(b_2 builder) {
        application = builder.application;
        commonConfig = builder.commonConfig;
        appId = builder.appId;
        debug = builder.debug;
        autoStart = builder.autoStart;
        process = builder.process;
        clickListener = builder.clickListener;
        eventListener = builder.eventListener;
    }

    public static class b_2 {
        private final Application application;
        private final a commonConfig;
        private int appId;
        private boolean debug;
        private boolean autoStart;
        private String process;
        private l clickListener;
        private d_2 eventListener;

        public b_2(Application application, a commonConfig) {
            this.application = application;
            this.commonConfig = commonConfig;
        }

        public void a(int newAppId) {
            appId = newAppId;
        }

        public void b(boolean newDebug) {
            debug = newDebug;
        }

        public void a(boolean newAutoStart) {
            autoStart = newAutoStart;
        }

        public void b(String newProcess) {
            process = newProcess;
        }

        public void a(l listener) {
            clickListener = listener;
        }

        public void a(d_2 listener) {
            eventListener = listener;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
