/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): the channel type comes from the system
 * property quicksdk.channelType (default 0).
 */
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return Integer.getInteger("quicksdk.channelType", 0);
    }
}
