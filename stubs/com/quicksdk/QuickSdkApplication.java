/*
 * Stand-in for QuickSDK's QuickSdkApplication (the QuickSDK channel library can't be had):
 * an Application that keeps its context from attachBaseContext on, for the channel's look-ups.
 */
package com.quicksdk;

import android.app.Application;
import android.content.Context;

public class QuickSdkApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
    }
}
