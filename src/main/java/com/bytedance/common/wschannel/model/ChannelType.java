/*
 * Two channel kinds, each holding the int value that getVal returns.
 */
package com.bytedance.common.wschannel.model;

public enum ChannelType {
    CHANNEL_SELF(1),
    CHANNEL_OK(2);

    int mTypeValue;

    ChannelType(int channelType) {
        mTypeValue = channelType;
    }

    /**
     * Only 1 maps to CHANNEL_SELF; any other value, such as 0 or 3, gives CHANNEL_OK.
     */
    public static ChannelType of(int type) {
        return type == 1 ? CHANNEL_SELF : CHANNEL_OK;
    }

    public int getVal() {
        return mTypeValue;
    }


    @Override
    public String toString() {
        return "ChannelType{" +
                "Type=" + mTypeValue +
                '}';
    }
}
