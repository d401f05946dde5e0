package com.norvinor.sdk;

import android.content.Context;

public class HtmlDocument {
    private org.jsoup.nodes.Element body;
    private String html;

    public HtmlDocument(Context context, String content) {
        this.html = (new HtmlConverter(content)).getContent();
        this.body = org.jsoup.Jsoup.parse(this.html).body();
    }

    public String getText() {
        return this.body == null ? "" : this.body.text();
    }
}
