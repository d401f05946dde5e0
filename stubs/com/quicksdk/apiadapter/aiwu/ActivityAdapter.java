/*
 * Stand-in for QuickSDK's Aiwu channel adapter (the QuickSDK channel library can't be had):
 * resolves a resource id by name and type in the app's own package.
 */
package com.quicksdk.apiadapter.aiwu;

import android.content.Context;

import com.quicksdk.QuickSdkApplication;

public class ActivityAdapter {
    public static int getResId(String name, String type) {
        Context context = QuickSdkApplication.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
