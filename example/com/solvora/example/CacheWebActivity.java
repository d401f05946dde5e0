package com.solvora.example;

import android.app.Activity;
import android.os.Bundle;

import com.solvora.h5.cache.library.CacheSdkWebView;
import com.solvora.h5.cache.library.cachewebviewlib.WebViewCacheInterceptorInst;

/** Example screen: a CacheSdkWebView with its debug overlay, loading the page given as the "url" extra. */
public class CacheWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheSdkWebView webView = new CacheSdkWebView(this);
        webView.setDebugInfo(true);
        setContentView(webView);
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, getIntent().getStringExtra("url"));
    }
}
