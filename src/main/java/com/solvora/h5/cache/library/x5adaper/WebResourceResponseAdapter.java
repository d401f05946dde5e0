package com.solvora.h5.cache.library.x5adaper;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** Android's WebResourceResponse handed to X5 as its own type. */
public class WebResourceResponseAdapter {
    public static WebResourceResponse adapter(android.webkit.WebResourceResponse r) {
        return r == null ? null : new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(),
                r.getReasonPhrase(), r.getResponseHeaders(), r.getData());
    }
}
