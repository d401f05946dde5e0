/*
 * Starts the channel splash activity by class name through the activity's class loader, so a
 * missing class throws ClassNotFoundException to the caller; the JSON goes in the channelParams
 * extra, and the result returns under INIT_SPLASH_CODE.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class IntentUtils {
    public static final int INIT_SPLASH_CODE = 193;

    public static void startSplashActivity(Activity activity, String jsonData) throws ClassNotFoundException {
        Log.d("ZALBETRO_BASE", "startSplashActivity() called with: activity = [" + activity + "], channelParams = [" + jsonData + "]");
        Class<?> splashClass = activity.getClassLoader().loadClass("com.zalbetro.sdk.channel.ChannelSplashActivity");
        Intent intent = new Intent(activity, splashClass);
        intent.putExtra("channelParams", jsonData);
        activity.startActivityForResult(intent, INIT_SPLASH_CODE);
    }
}
