/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): login signs in the device's local account (a uid
 * kept for the device, a fresh token each login) through LoginNotifier; logout answers LogoutNotifier;
 * switchAccount is what the user does in the channel's account centre: it signs in a new account and answers
 * SwitchAccountNotifier. Role reports are logged (tag QuickSDK).
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = newUid(prefs);
        }
        Log.d(Sdk.TAG, "login uid=" + uid);
        QuickSDK.getInstance().loginNotifier.onSuccess(signIn(uid));
    }

    public void switchAccount(Activity activity) {
        String uid = newUid(activity.getSharedPreferences("quicksdk_account", Context.MODE_PRIVATE));
        Log.d(Sdk.TAG, "switchAccount uid=" + uid);
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(signIn(uid));
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean createRole) {
        Log.d(Sdk.TAG, "setGameRoleInfo createRole=" + createRole + " " + new Gson().toJson(info));
    }

    private static String newUid(SharedPreferences prefs) {
        String uid = String.valueOf(100000 + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL) % 900000);
        prefs.edit().putString("uid", uid).apply();
        return uid;
    }

    private static UserInfo signIn(String uid) {
        return new UserInfo(uid, UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }
}
