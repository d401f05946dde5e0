/*
 * Stand-in for xUtils3's entry class (org.xutils.x, repackaged by this SDK; xutils3 is served by no registry):
 * http().get/post do real HTTP with HttpURLConnection on a background thread, GET parameters in the query
 * string and POST form-encoded, and hand the body back as a String with every callback on the main thread.
 */
package com.zalbetro.sdk.base.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zalbetro.sdk.base.xutils.common.Callback;
import com.zalbetro.sdk.base.xutils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application app) {
            // nothing to set up: requests need no application state here
        }
    }

    public static final class HttpManager {
        private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        });

        public void get(RequestParams params, Callback.CommonCallback<String> callback) {
            request("GET", params, callback);
        }

        public void post(RequestParams params, Callback.CommonCallback<String> callback) {
            request("POST", params, callback);
        }

        private void request(String method, RequestParams params, Callback.CommonCallback<String> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            pool.execute(() -> {
                try {
                    String body = send(method, params);
                    main.post(() -> {
                        callback.onSuccess(body);
                        callback.onFinished();
                    });
                } catch (Throwable e) {
                    main.post(() -> {
                        callback.onError(e, false);
                        callback.onFinished();
                    });
                }
            });
        }

        private static String send(String method, RequestParams params) throws IOException {
            String form = params.toFormString();
            String uri = params.getUri();
            boolean post = "POST".equals(method);
            if (!post && !form.isEmpty()) {
                uri += (uri.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod(method);
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = conn.getResponseCode();
                if (status >= 300) {
                    throw new IOException("HTTP " + status + " " + uri);
                }
                try (InputStream in = conn.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
