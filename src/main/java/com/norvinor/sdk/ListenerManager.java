package com.norvinor.sdk;

import com.norvinor.sdk.httplister.PayListener;

/** 保存在WebViewActivity中发起支付时的PayListener */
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
