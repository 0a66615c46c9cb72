/*
 * Singleton that forwards typed events with optional JSON to one EventListener chosen at runtime
 * by class name; until setDelegateClass succeeds, onEvent does nothing.
 */
package com.bytedance.common.wschannel.dispatch;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import com.bytedance.common.wschannel.app.EventListener;

public class MessageDispatcher implements EventListener {

    private MessageDispatcher() {

    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcherHolder.instance;
    }

    private static class MessageDispatcherHolder {
        private static final MessageDispatcher instance = new MessageDispatcher();
    }

    private EventListener delegate;

    /**
     * Builds the named class with its no-argument constructor. A null name, an object that is not
     * an EventListener, or any exception leaves the current delegate unchanged; a successful call
     * replaces it.
     */
    public void setDelegateClass(String handlerClassName) {
        if (handlerClassName == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(handlerClassName);
            Object object = clazz.newInstance();
            if (object instanceof EventListener) {
                this.delegate = (EventListener) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(String type, @Nullable JSONObject jsonObject) {
        if (delegate == null) {
            return;
        }
        delegate.onEvent(type, jsonObject);
    }
}
