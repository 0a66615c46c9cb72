package e.a;

import com.bytedance.ttnet.f.a;

/** Stand-in for the network library's log configuration holder: keeps the config it is handed. */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    public volatile a config;

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(a newConfig) {
        config = newConfig;
    }
}
