/*
 * Base for handlers that keep a Stateful config given at construction, receive channel state
 * callbacks, and start with a lifecycle and Handler.
 */
package com.bytedance.common.wschannel.lifecycle;

import android.os.Handler;

import com.bytedance.common.wschannel.lifecycle.state.Stateful;

public abstract class BaseChannelHandler<T extends Stateful> implements ChannelStateListener {
    protected T config;

    public BaseChannelHandler(T config) {
        this.config = config;
    }

    public abstract void start(ChannelLifecycle channelLifecycle, Handler handler);
}
