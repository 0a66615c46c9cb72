package base.common.app.context;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's app-context interface: what the app tells AppLog about itself.
 */
public interface AppContext {
    String a();

    int b();

    String c();

    long d();

    String e();

    String f();

    int g();

    String h();

    /** The app id (aid) that AppLog sends with each request. */
    int i();

    String j();

    String k();

    String l();

    int m();

    Context getContext();
}
