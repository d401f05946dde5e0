/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): the notifier of a switch of account made in the channel.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
