package com.norvinor.sdk.httplister;

import android.graphics.Bitmap;

/** HttpClient.loadBitmap answer, called on the worker thread. */
public interface HttpBitmapLister {
    void Success(Bitmap bitmap);

    void Error(Exception e);
}
