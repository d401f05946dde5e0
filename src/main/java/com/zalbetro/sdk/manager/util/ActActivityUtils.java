/*
 * Constructing an instance registers an ActActivityReceiver for the action
 * "com.zalbetro.sdk.act.receiver", so broadcasts with that action reach the given ChannelManager.
 * openActPage builds the activity-page URL from the session token, the activity id, the entry type
 * and a screen flag, then opens it in WebViewActivity.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.zalbetro.sdk.base.ui.activity.WebViewActivity;
import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.receiver.ActActivityReceiver;

public class ActActivityUtils {
    //%1$s   token
    //%2$s   activityId
    //%3$s   entryType
    //%4$s   screen
    public static final String act_url = "http://api.game-portal.example/view/activityPage/global.html?from=android&token=%s&entryId=%s&entryType=%s&showScreen=%s";

    /**
     * Each construction registers a further receiver instance on the given context.
     */
    public ActActivityUtils(Context context,ChannelManager manager){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbetro.sdk.act.receiver");
        context.registerReceiver(new ActActivityReceiver(manager),filter);
    }

    public void openActPage(Activity activity, String activityId,String entryType){
        int requestedOrientation = activity.getRequestedOrientation();
        // The %s slots are filled in order: token, activityId, entryType, screen. For example, a
        // portrait activity gives showScreen=1, while landscape or unspecified (-1) gives 2.
        String url = String.format(act_url, SessionUtils.getInstance().getJFToken(),activityId,entryType,requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT?1:2);
        Log.d("ZALBETRO_MANAGER",String.format("打开活动 url = %s",url));
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("URL",url);
        activity.startActivity(intent);
    }
}
