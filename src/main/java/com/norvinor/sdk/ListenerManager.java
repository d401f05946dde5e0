package com.norvinor.sdk;

import com.norvinor.sdk.httplister.PayListener;

/** Carries the PayListener of a pay started in WebViewActivity. */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    private PayListener payListener;

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }
}
