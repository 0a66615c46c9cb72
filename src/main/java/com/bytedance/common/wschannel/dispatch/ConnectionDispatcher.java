/*
 * Singleton that forwards connection JSON to one ConnectionListener chosen at runtime by class
 * name. onConnection silently drops events until setDelegateClass has installed a delegate.
 */
package com.bytedance.common.wschannel.dispatch;

import org.json.JSONObject;

import com.bytedance.common.wschannel.app.ConnectionListener;

public class ConnectionDispatcher implements ConnectionListener {

    private ConnectionDispatcher() {

    }

    public static ConnectionDispatcher getInstance() {
        return ConnectionDispatcherHolder.instance;
    }

    private static class ConnectionDispatcherHolder {
        private static final ConnectionDispatcher instance = new ConnectionDispatcher();
    }

    private ConnectionListener delegate;

    /**
     * Loads the named class and calls its no-argument constructor. The delegate changes only when
     * the new object implements ConnectionListener, so a null name, a wrong type or any thrown
     * exception keeps the previous delegate.
     */
    public void setDelegateClass(String handlerClassName) {
        if (handlerClassName == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(handlerClassName);
            Object object = clazz.newInstance();
            if (object instanceof ConnectionListener) {
                this.delegate = (ConnectionListener) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnection(JSONObject jsonObject) {
        if (delegate == null) {
            return;
        }
        delegate.onConnection(jsonObject);
    }
}
