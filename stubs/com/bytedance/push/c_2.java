package com.bytedance.push;

import android.app.Application;

import com.bytedance.push.l.d_2;
import com.bytedance.push.l.l;

/** Stand-in for the push SDK's configuration, built by its builder b_2. */
public class c_2 {
    public Application application;
    public a commonConfig;
    public int appId;
    public boolean debug;
    public boolean autoStart;
    public String process;
    public l clickListener;
    public d_2 eventListener;

    private c_2() {
    }

    public static class b_2 {
        private final c_2 config = new c_2();

        public b_2(Application application, a commonConfig) {
            config.application = application;
            config.commonConfig = commonConfig;
        }

        public void a(int appId) {
            config.appId = appId;
        }

        public void b(boolean debug) {
            config.debug = debug;
        }

        public void a(boolean autoStart) {
            config.autoStart = autoStart;
        }

        public void b(String process) {
            config.process = process;
        }

        public void a(l listener) {
            config.clickListener = listener;
        }

        public void a(d_2 listener) {
            config.eventListener = listener;
        }

        public c_2 a() {
            return config;
        }
    }
}
