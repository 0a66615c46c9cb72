package e.a;

/** Stand-in for the network library's second log configuration holder: keeps the config it is handed. */
public class a {
    private static final a INSTANCE = new a();
    public volatile com.bytedance.ttnet.f.a config;

    public static a a() {
        return INSTANCE;
    }

    public void a(com.bytedance.ttnet.f.a newConfig) {
        config = newConfig;
    }
}
