/*
 * Process-wide singleton that passes start, error and stop callbacks on to one listener that can
 * be replaced. The holder class builds the instance the first time getInstance is called.
 * setListener changes the target, and each callback is quietly dropped while no listener is set.
 */
package com.bytedance.common.wschannel.callback;

public class ErrorListenerProxy implements ErrorListener {
    //******************************************Singleton Related*****************************************

    private ErrorListenerProxy() {

    }

    public static ErrorListenerProxy getInstance() {
        return ErrorListenerHolder.instance;
    }

    private static final class ErrorListenerHolder {
        private static final ErrorListenerProxy instance = new ErrorListenerProxy();
    }
    //******************************************Singleton Related*****************************************

    //******************************************Handle Listener*****************************************
    private ErrorListener listener;

    /**
     * Replaces any earlier listener; passing null makes every later callback do nothing.
     */
    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.onError(throwable);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onStop();
        }
    }
}
