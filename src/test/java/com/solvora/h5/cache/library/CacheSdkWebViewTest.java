package com.solvora.h5.cache.library;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.solvora.h5.cache.library.cachewebviewlib.WebViewCacheInterceptorInst;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheSdkWebViewTest {
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = ("body of " + path).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".css") ? "text/css; charset=utf-8" : "text/html");
            ex.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream s = in) {
            return new String(s.readAllBytes(), UTF_8);
        }
    }

    private int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    @Test
    public void tappedLinkLoadsAndItsResourcesAreServed() throws Exception {
        CacheSdkWebView view = new CacheSdkWebView(app);
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, base + "/page.html"));
        assertEquals(base + "/page.html", shadowOf(view).getLastLoadedUrl());
        WebResourceResponse css = client.shouldInterceptRequest(view, base + "/a.css");
        assertEquals("text/css", css.getMimeType());
        assertEquals("utf-8", css.getEncoding().toLowerCase());
        assertEquals("body of /a.css", read(css.getData()));
    }

    @Test
    public void x5ViewFallsBackToSystemCoreAndServesResourcesOfItsFirstPage() throws Exception {
        Field context = WebViewCacheInterceptorInst.class.getDeclaredField("context"); // an app with only this view
        context.setAccessible(true);
        context.set(WebViewCacheInterceptorInst.getInstance(), null);
        X5CacheSdkWebView view = new X5CacheSdkWebView(app);
        com.tencent.smtt.sdk.WebViewClient client = view.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, base + "/next.html"));
        assertEquals(base + "/next.html", shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl());
        com.tencent.smtt.export.external.interfaces.WebResourceResponse css = client.shouldInterceptRequest(view, base + "/x.css");
        assertEquals("body of /x.css", read(css.getData()));
        assertEquals(200, css.getStatusCode());
    }

    @Test
    public void debugOverlayShowsFiguresPostedFromOtherThreads() throws Exception {
        CacheSdkWebView view = new CacheSdkWebView(app);
        WebViewClient client = shadowOf(view).getWebViewClient();
        view.setDebugInfo(true);
        client.onPageFinished(view, base + "/page.html");
        Thread io = new Thread(() -> client.shouldInterceptRequest(view, base + "/d.css"));
        io.start();
        io.join();
        assertEquals("缓存大小: ", view.tv_cacheSize.getText().toString());
        for (int i = 0; i < 100 && view.tv_CPUInfo.getText().toString().equals("CPU: "); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.tv_cacheSize.getText().toString().matches("缓存大小: \\d+"));
        assertTrue(view.tv_assetsReuse.getText().toString().matches("资源加载:[1-9]\\d*"));
        assertTrue(view.tv_CPUInfo.getText().toString().matches("CPU:\\d+\\.\\d%"));
        assertTrue(view.tv_MemoryInfo.getText().toString().matches("内存:\\d+MB/\\d+MB"));
    }

    @Test
    public void secondRequestIsServedFromCacheWithoutReachingServer() throws Exception {
        CacheSdkWebView view = new CacheSdkWebView(app);
        WebViewCacheInterceptorInst.getInstance().loadUrl(view, base + "/page.html");
        assertEquals("body of /b.css", read(WebViewCacheInterceptorInst.getInstance().interceptRequest(base + "/b.css", false).getData()));
        assertEquals("body of /b.css", read(WebViewCacheInterceptorInst.getInstance().interceptRequest(base + "/b.css", false).getData()));
        assertEquals(1, hits("/b.css"));
    }

    @Test
    public void uncacheableRequestsAreLeftToTheEngine() {
        CacheSdkWebView view = new CacheSdkWebView(app);
        WebViewCacheInterceptorInst inst = WebViewCacheInterceptorInst.getInstance();
        inst.loadUrl(view, base + "/page.html");
        assertNull(inst.interceptRequest(base + "/page.html", false));
        assertNull(inst.interceptRequest("data:text/css,p{}", false));
        WebResourceRequest post = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getMethod") ? "POST"
                        : m.getName().equals("getUrl") ? Uri.parse(base + "/f.css") : m.getName().equals("getRequestHeaders") ? Map.of() : false);
        assertNull(inst.interceptRequest(post, false));
        assertNull(inst.interceptRequest(base + "/missing.css", false));
        assertEquals(0, hits("/page.html") + hits("/f.css"));
        assertEquals(1, hits("/missing.css"));
    }

    @Test
    public void offlineViewUsesCacheModeAndInterceptorServesOnlyCachedResources() throws Exception {
        assertEquals(WebSettings.LOAD_DEFAULT, new CacheSdkWebView(app).getSettings().getCacheMode());
        CacheSdkWebView online = new CacheSdkWebView(app);
        WebViewCacheInterceptorInst.getInstance().loadUrl(online, base + "/page.html");
        read(WebViewCacheInterceptorInst.getInstance().interceptRequest(base + "/c.css", false).getData());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CacheSdkWebView offline = new CacheSdkWebView(app);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, offline.getSettings().getCacheMode());
        assertEquals("body of /c.css", read(WebViewCacheInterceptorInst.getInstance().interceptRequest(base + "/c.css", false).getData()));
        assertNull(WebViewCacheInterceptorInst.getInstance().interceptRequest(base + "/e.css", false));
        assertEquals(1, hits("/c.css"));
        assertEquals(0, hits("/e.css"));
    }
}
