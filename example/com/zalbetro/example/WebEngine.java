package com.zalbetro.example;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the WebView engine, which Robolectric leaves out (a WebView there fetches nothing): it keeps the form a
 * view was given by postUrl, and load() does the engine's part for a view: it fetches the URL or form over HTTP, asks
 * the view's own WebViewClient for each resource the page names (shouldInterceptRequest), hands each link to a scheme
 * other than http(s) to shouldOverrideUrlLoading and tells the client the page finished, printing a line for each
 * step. No browser beyond that: no scripts run, nothing is drawn.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    private static final Pattern OTHER_SCHEME = Pattern.compile("\\b(?!https?:)[a-z][a-z0-9+.-]*://[^\\s'\"<>]+");
    private String postedUrl;
    private byte[] postedForm;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedForm = postData;
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        postedUrl = null;
    }

    public static void load(WebView view, PrintStream out) throws Exception {
        WebEngine engine = Shadow.extract(view);
        WebViewClient client = engine.getWebViewClient();
        String url = engine.postedUrl != null ? engine.postedUrl : engine.getLastLoadedUrl();
        if (url == null) {
            out.println("[web] the view was given no page");
            return;
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        if (engine.postedUrl != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream body = con.getOutputStream()) {
                body.write(engine.postedForm);
            }
        }
        String page;
        try (InputStream in = con.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        out.println("[web] " + (engine.postedUrl != null ? "POST " : "GET ") + url + " -> " + con.getResponseCode() + " "
                + con.getContentType() + ", " + page.length() + " characters");
        Document document = Jsoup.parse(page, url);
        Set<String> resources = new LinkedHashSet<>();
        for (Element e : document.select("[src], link[href]")) {
            resources.add(e.hasAttr("src") ? e.absUrl("src") : e.absUrl("href"));
        }
        for (String resource : resources) {
            WebResourceResponse answer = client == null ? null : client.shouldInterceptRequest(view, resource);
            int bytes = 0;
            if (answer != null && answer.getData() != null) {
                try (InputStream data = answer.getData()) {
                    bytes = data.readAllBytes().length;
                }
            }
            out.println("[web] resource " + resource + (answer == null ? ": the client leaves it to the engine"
                    : ": the client answers " + answer.getStatusCode() + " " + answer.getMimeType() + ", "
                    + bytes + " bytes"));
        }
        for (Matcher link = OTHER_SCHEME.matcher(page); link.find(); ) {
            boolean handled = client != null && client.shouldOverrideUrlLoading(view, link.group());
            out.println("[web] link " + link.group() + (handled ? ": the client handles it" : ": the client leaves it to the engine"));
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }
}
