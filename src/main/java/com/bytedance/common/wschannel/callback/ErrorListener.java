/*
 * Callback contract for being told that work started, failed with a throwable, or stopped.
 */
package com.bytedance.common.wschannel.callback;

public interface ErrorListener {
    void onStart();

    void onError(Throwable throwable);

    void onStop();
}
