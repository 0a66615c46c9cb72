/*
 * Callbacks for start, stop, resume, app state changes and incoming WsFrame messages.
 */
package com.bytedance.common.wschannel.lifecycle;

import protocol.WsFrame;

import com.bytedance.common.wschannel.lifecycle.state.AppState;

public interface ChannelStateListener {

    public void onStart();

    public void onStop();

    public void onResume();

    public void onStateChanged(AppState appState);

    public void onMessage(WsFrame wsFrame);

}
