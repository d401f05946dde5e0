package com.solvora.h5.cache.library.cachewebviewlib;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.solvora.h5.cache.library.DebugStateCallBackListene;
import com.solvora.h5.cache.library.utils.NetUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pages into the view and serves their static resources (scripts, styles, images, fonts) through OkHttp with a
 * disk cache under the app's cache directory: fetched once, then from the cache (only from it when offline).
 * Whatever it does not cache it leaves to the engine (null). The cache directory comes from the first view it sees.
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private static final Set<String> STATIC_TYPES = new HashSet<>(Arrays.asList("js", "css", "png", "jpg", "jpeg",
            "gif", "webp", "bmp", "ico", "svg", "woff", "woff2", "ttf", "otf", "eot"));

    private volatile Context context;
    private volatile String pageUrl, userAgent;
    private volatile DebugStateCallBackListene callBack;
    private volatile OkHttpClient client;
    private int requests, cacheHits, networkLoads;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /** Takes the app's context (its cache directory) from a view as it is set up, before any page loads. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadUrl(WebView view, String url) {
        context = view.getContext().getApplicationContext();
        loadUrl(url, view.getSettings().getUserAgentString());
        view.loadUrl(url);
    }

    /** Remembers the page loaded (the X5 view loads it itself) and its user agent, sent with each resource fetch. */
    public void loadUrl(String url, String userAgent) {
        pageUrl = url;
        this.userAgent = userAgent;
    }

    public WebResourceResponse interceptRequest(String url, boolean isX5) {
        return interceptRequest(url, "GET", Collections.<String, String>emptyMap());
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request, boolean isX5) {
        return interceptRequest(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
    }

    public void onPageFinished(WebView view, String url) {
        context = view.getContext().getApplicationContext();
        pageUrl = url;
        report();
    }

    public void onX5PageFinished(com.tencent.smtt.sdk.WebView view, String url) {
        context = view.getContext().getApplicationContext();
        pageUrl = url;
        report();
    }

    public void setStateCallBack(DebugStateCallBackListene callBack) {
        this.callBack = callBack;
    }

    private WebResourceResponse interceptRequest(String url, String method, Map<String, String> headers) {
        synchronized (this) {
            requests++;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        Context ctx = context;
        if (ctx == null || httpUrl == null || !"GET".equalsIgnoreCase(method) || !isStatic(httpUrl, headers)) return null;
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> h : headers.entrySet()) builder.header(h.getKey(), h.getValue());
        if (userAgent != null) builder.header("User-Agent", userAgent);
        if (pageUrl != null) builder.header("Referer", pageUrl);
        if (!NetUtils.isConnected(ctx)) builder.cacheControl(CacheControl.FORCE_CACHE);
        try {
            Response response = client(ctx).newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            synchronized (this) {
                if (response.networkResponse() == null) cacheHits++;
                else networkLoads++;
            }
            report();
            MediaType type = response.body().contentType();
            String mime = type != null ? type.type() + "/" + type.subtype()
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            String charset = type != null && type.charset() != null ? type.charset().name() : null;
            Map<String, String> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) responseHeaders.put(name, response.header(name));
            return new WebResourceResponse(mime, charset, response.code(),
                    response.message().isEmpty() ? "OK" : response.message(), responseHeaders, response.body().byteStream());
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isStatic(HttpUrl url, Map<String, String> headers) {
        String path = url.encodedPath();
        String accept = headers.get("Accept");
        return STATIC_TYPES.contains(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US))
                || accept != null && (accept.startsWith("image/") || accept.startsWith("text/css"));
    }

    private synchronized OkHttpClient client(Context ctx) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(ctx.getCacheDir(), "webview_cache"), 100L * 1024 * 1024))
                    .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder() // keep static resources
                            .removeHeader("Pragma").header("Cache-Control", "max-age=31536000").build())
                    .build();
        }
        return client;
    }

    private void report() {
        DebugStateCallBackListene cb = callBack;
        if (cb == null) return;
        long size = 0;
        try {
            if (client != null) size = client.cache().size() / 1024;
        } catch (Exception ignored) {
        }
        int all, hits, loads;
        synchronized (this) {
            all = requests;
            hits = cacheHits;
            loads = networkLoads;
        }
        cb.onStateChange((int) size, hits, loads, all - hits, String.valueOf(all == 0 ? 0 : hits * 100 / all));
    }
}
