package com.bytedance.push.l;

import android.content.Context;

import com.bytedance.push.PushBody;

/** Stand-in for the push SDK's notification click listener. */
public interface l {
    Void a(Context context, int what, PushBody body);
}
