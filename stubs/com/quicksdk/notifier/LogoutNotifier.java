/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): the notifier of User.logout.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
