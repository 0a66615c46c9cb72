/*
 * Immutable record of a connection state change with its channel type and id; all three fields are
 * public and final, and toString prints them.
 */
package com.bytedance.common.wschannel.model;

import androidx.annotation.NonNull;

public class ConnectEvent {

    public final ConnectionState state;
    public final ChannelType type;
    public final int channelId;


    public ConnectEvent(@NonNull ConnectionState state, ChannelType type, int channelId) {
        this.state = state;
        this.type = type;
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "ConnectEvent{" +
                "mType=" + type +
                ", connectionState=" + state +
                ", mChannelId=" + channelId +
                '}';
    }
}
