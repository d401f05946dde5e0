package com.norvinor.sdk.httplister;

import android.graphics.Bitmap;

/** HttpClient.loadBitmap的结果回调，在工作线程中调用 */
public interface HttpBitmapLister {
    void Success(Bitmap bitmap);

    void Error(Exception e);
}
