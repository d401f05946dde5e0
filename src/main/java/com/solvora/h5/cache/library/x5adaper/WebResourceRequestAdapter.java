package com.solvora.h5.cache.library.x5adaper;

import android.net.Uri;

import java.util.Map;

/** An X5 request seen as Android's WebResourceRequest. */
public class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {
    private final com.tencent.smtt.export.external.interfaces.WebResourceRequest request;

    private WebResourceRequestAdapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        this.request = request;
    }

    public static WebResourceRequestAdapter adapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return request == null ? null : new WebResourceRequestAdapter(request);
    }

    @Override public Uri getUrl() { return request.getUrl(); }
    @Override public boolean isForMainFrame() { return request.isForMainFrame(); }
    @Override public boolean isRedirect() { return request.isRedirect(); }
    @Override public boolean hasGesture() { return request.hasGesture(); }
    @Override public String getMethod() { return request.getMethod(); }
    @Override public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
}
