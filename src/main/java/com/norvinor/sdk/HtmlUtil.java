package com.norvinor.sdk;

public class HtmlUtil {

    /** 把文章正文（BBCode）转成供WebView显示的HTML页面 */
    public static String buildHtml(String content) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style></head><body>"
                + new HtmlConverter(content).getContent() + "</body></html>";
    }
}
