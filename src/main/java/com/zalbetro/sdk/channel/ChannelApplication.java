/*
 * Application subclass whose onCreate only runs the inherited QuickSdkApplication startup.
 */
package com.zalbetro.sdk.channel;

import com.quicksdk.QuickSdkApplication;

public class ChannelApplication  extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
