/*
 * Stand-in for QuickSDK (the channel sign-in and billing library can't be had): the notifier of Payment.pay.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String message, String trace);
}
