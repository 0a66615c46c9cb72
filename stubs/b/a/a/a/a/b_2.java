package b.a.a.a.a;

import android.util.Log;

/** Stand-in for the network SDK's logger, handed to com.bytedance.common.utility.h: writes to logcat. */
public class b_2 {
    public void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
