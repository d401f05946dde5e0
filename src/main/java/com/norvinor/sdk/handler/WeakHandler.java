package com.norvinor.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** 主线程Handler，弱引用持有回调，回调存活时转发消息 */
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
