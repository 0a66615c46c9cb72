package com.bytedance.common.wschannel.model;

/**
 * The states a channel's connection goes through, as ConnectEvent carries them.
 */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    CONNECT_FAILED,
    CONNECT_CLOSED
}
