/*
 * Callbacks for the channel being opened and being closed.
 */
package com.bytedance.common.wschannel.lifecycle;

public interface ChannelLifecycle {

    public void onOpen();

    public void onClose();


}
