/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): the notifier of Sdk.exit.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
