package com.norvinor.sdk;

import android.content.Context;

public class HtmlDocument {
    private a.a.f.h body;
    private String html;

    public HtmlDocument(Context context, String content) {
        this.html = (new HtmlConverter(content)).getContent();
        this.body = a.a.a_2.a(this.html).z();
    }

    public String getText() {
        return this.body == null ? "" : this.body.y();
    }
}
