package com.norvinor.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-looper Handler that holds its callback weakly and forwards messages while the callback lives. */
public class WeakHandler<T extends WeakHandler.HandlerCallback> extends Handler {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<T> mCallback;

    public WeakHandler(T callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        T callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
