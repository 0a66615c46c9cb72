package com.bytedance.push;

/** Stand-in for a push notification's body. */
public class PushBody {
    /** The open-url JSON the notification carries, such as {"url":"/a"}. */
    public String r;
}
