/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): the notifier of Sdk.init.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
