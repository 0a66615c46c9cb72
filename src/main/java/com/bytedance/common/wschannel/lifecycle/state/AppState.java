/*
 * App states that handlers are given through onStateChanged.
 */
package com.bytedance.common.wschannel.lifecycle.state;

public enum AppState {
    STATE_FOREGROUND,
    STATE_BACKGROUND,
    STATE_LIGHT_DOZE,
    STATE_DOZE
}
