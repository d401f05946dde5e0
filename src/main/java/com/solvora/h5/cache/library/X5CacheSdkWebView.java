/*
 * An X5 SDK WebView that initializes the shared WebViewCacheInterceptorInst with its context, then
 * sends navigation, subresource requests and page-finished events to it. Requests and responses
 * are converted between the X5 types and the interceptor through WebResourceRequestAdapter and
 * WebResourceResponseAdapter. The boolean passed to interceptRequest is true exactly when
 * getX5WebViewExtension() is non-null. init() runs from each constructor and applies fixed
 * settings, with the cache mode chosen from connectivity at construction. setDebugInfo(true)
 * starts the shared Sampler and builds an overlay with an extra row naming the active core. It
 * also registers listeners, which destroy() clears.
 */
package com.solvora.h5.cache.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvora.h5.cache.library.cachewebviewlib.WebViewCacheInterceptorInst;
import com.solvora.h5.cache.library.utils.NetUtils;
import com.solvora.h5.cache.library.utils.device.Sampler;
import com.solvora.h5.cache.library.x5adaper.WebResourceRequestAdapter;
import com.solvora.h5.cache.library.x5adaper.WebResourceResponseAdapter;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5CacheSdkWebView extends WebView {

    String TAG = X5CacheSdkWebView.class.getSimpleName();

    /**
     * Kept for the interceptor's init and for the connectivity check in init().
     */
    private Context mContext;

    public X5CacheSdkWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public X5CacheSdkWebView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        mContext = context;
        init();
    }

    public X5CacheSdkWebView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The interceptor singleton receives this view's context before the client that calls into it
     * is installed. Field initializers, client among them, have already run by the time this
     * executes.
     */
    private void init() {

        WebViewCacheInterceptorInst.getInstance().init(mContext);
        setWebViewClient(client);

        WebSettings ws = getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportMultipleWindows(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setAppCacheMaxSize(Long.MAX_VALUE);

        ws.setAllowFileAccess(true);

        ws.setUseWideViewPort(true);

        ws.setLoadWithOverviewMode(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setGeolocationEnabled(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Offline: fall back to cached content
        if(NetUtils.isConnected(mContext)){
            // Connectivity is checked only here, at construction, so the mode chosen stays until
            // the settings are changed again.
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The URL is loaded directly on the WebView and is also passed to the interceptor's
            // loadUrl with the view's current user-agent string. Returning true keeps the SDK from
            // starting the same navigation by itself.
            Log.i(TAG, "shouldOverrideUrlLoading , url=" + url);
            webView.loadUrl(url);
            WebViewCacheInterceptorInst.getInstance().loadUrl(url,webView.getSettings().getUserAgentString());
            return true;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d(TAG, "shouldInterceptRequest , url=" + url);
            // A non-null getX5WebViewExtension() means the X5 core backs this view, so the flag is
            // true under X5 and false on the system core. The result goes through
            // WebResourceResponseAdapter so it becomes the X5 response type this method must
            // return.
            if(getX5WebViewExtension() != null){
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url,true));
            }
            return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url,false));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The X5 request is first adapted to the interceptor's request type. The same core
            // check then picks the flag, and the response is adapted back.
            if(getX5WebViewExtension() != null){
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request),true));
            }
            return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request),false));
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Page-finished goes to the interceptor's X5-specific handler after the default
            // handling has run.
            WebViewCacheInterceptorInst.getInstance().onX5PageFinished(view,url);
        }
    };

    /**
     * All overlay views stay null until addView() runs. destroy() uses a non-null childLayout to
     * decide whether there are listeners and a sampler to stop.
     */
    private LinearLayout childLayout;
    private LinearLayout titleLayout;
    private TextView closeText;
    LinearLayout messageLayout;
    TextView tv_CPUInfo;
    TextView tv_MemoryInfo;
    TextView tv_cacheSize;
    TextView tv_cacheReuse;
    TextView tv_assetsReuse;
    TextView tv_request_count;
    TextView tv_all_cache;
    private TextView webViewType;

    /**
     * Here the sampler starts before the overlay and its sampler listener exist. Passing false
     * does nothing and leaves any existing overlay in place.
     */
    public void setDebugInfo(boolean openInfo){
        if(openInfo){
            initSamper();
            addView();
        }
    }

    private void initSamper() {
        Sampler.getInstance().init(getContext(),2000);
        Sampler.getInstance().start();
    }

    /** Stops the debug overlay's sampler and drops the listeners that hold this view. */
    @Override
    public void destroy() {
        if (childLayout != null) {
            Sampler.getInstance().stop();
            Sampler.getInstance().setDeCallBackListener(null);
            WebViewCacheInterceptorInst.getInstance().setStateCallBack(null);
        }
        super.destroy();
    }

    private void addView() {
        childLayout = new LinearLayout(getContext());
        childLayout.setOrientation(LinearLayout.VERTICAL);
        childLayout.setPadding(5, 5, 0, 0);
        // The panel is 650 by 580 raw pixels, centred. Each of the eight message rows has height 0
        // and weight 1, so they share the area below the title bar equally.
        LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(650, 580);
        childLayoutParam.gravity = Gravity.CENTER;
        titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setPadding(0, 5, 5, 0);
        titleLayout.setBackgroundColor(Color.parseColor("#00BBFF"));
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childLayout.addView(titleLayout, titleLayoutParam);

        LinearLayout.LayoutParams closeLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        closeText = new TextView(getContext());
        closeText.setGravity(Gravity.CENTER_HORIZONTAL);
        closeText.setText("开关");
        titleLayout.addView(closeText, closeLayoutParam);

        messageLayout = new LinearLayout(getContext());
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setPadding(0, 5, 5, 0);
        messageLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // An alpha of 100 out of 255 keeps the white background about 39% opaque.
        messageLayout.getBackground().setAlpha(100); //设置透明样式
        LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        childLayout.addView(messageLayout, messageParam);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        tv_CPUInfo = new TextView(getContext());
        tv_CPUInfo.setPadding(5,5,0,0);
        tv_CPUInfo.setTextColor(Color.parseColor("#0000FF"));
        tv_CPUInfo.setText("CPU: ");
        messageLayout.addView(tv_CPUInfo,textParam);

        tv_MemoryInfo = new TextView(getContext());
        tv_MemoryInfo.setPadding(5,5,0,0);
        tv_MemoryInfo.setTextColor(Color.parseColor("#0000FF"));
        tv_MemoryInfo.setText("内存: ");
        messageLayout.addView(tv_MemoryInfo,textParam);

        tv_cacheSize = new TextView(getContext());
        tv_cacheSize.setPadding(5,5,0,0);
        tv_cacheSize.setTextColor(Color.parseColor("#0000FF"));
        tv_cacheSize.setText("缓存大小: ");
        messageLayout.addView(tv_cacheSize,textParam);

        tv_cacheReuse = new TextView(getContext());
        tv_cacheReuse.setPadding(5,5,0,0);
        tv_cacheReuse.setTextColor(Color.parseColor("#0000FF"));
        tv_cacheReuse.setText("缓存加载: ");
        messageLayout.addView(tv_cacheReuse,textParam);

        tv_assetsReuse = new TextView(getContext());
        tv_assetsReuse.setPadding(5,5,0,0);
        tv_assetsReuse.setTextColor(Color.parseColor("#0000FF"));
        tv_assetsReuse.setText("资源加载: ");
        messageLayout.addView(tv_assetsReuse,textParam);

        tv_request_count = new TextView(getContext());
        tv_request_count.setPadding(5,5,0,0);
        tv_request_count.setTextColor(Color.parseColor("#0000FF"));
        tv_request_count.setText("差值: ");
        messageLayout.addView(tv_request_count,textParam);

        tv_all_cache = new TextView(getContext());
        tv_all_cache.setPadding(5,5,0,0);
        tv_all_cache.setTextColor(Color.parseColor("#0000FF"));
        tv_all_cache.setText("总缓存命中率: ");
        messageLayout.addView(tv_all_cache,textParam);

        webViewType = new TextView(getContext());
        webViewType.setPadding(5,5,0,0);
        webViewType.setTextColor(Color.parseColor("#0000FF"));
        // The core name is read once, when the overlay is built, using the same
        // getX5WebViewExtension() check that chooses the interceptor flag.
        if(getX5WebViewExtension()!=null){
            webViewType.setText("内核: X5 Core");
        }else{
            webViewType.setText("内核: Sys Core");
        }
        messageLayout.addView(webViewType,textParam);

        // The panel is added as a child of the WebView, so it floats over the page.
        addView(childLayout,childLayoutParam);

        initClick();

        // Updates are posted to mHandler so the TextViews change on the main thread. The hit-rate
        // string gets a percent sign appended, so "85" displays as 85% after its label.
        WebViewCacheInterceptorInst.getInstance().setStateCallBack(new DebugStateCallBackListene() {
            @Override
            public void onStateChange(int CacheSize, int cacheResue, int assetsResue, int request_count, String allCache) {
                mHandler.post(() -> {
                tv_cacheSize.setText("缓存大小: "+CacheSize);
                tv_cacheReuse.setText("缓存加载:"+cacheResue);
                tv_assetsReuse.setText("资源加载:"+assetsResue);
                tv_request_count.setText("差值:"+request_count);
                tv_all_cache.setText("总命中率:"+allCache+"%");
                });
            }
        });

        // Only lastCPUUseRate is displayed. Memory appears as used/max, for example 120/512.
        Sampler.getInstance().setDeCallBackListener(new SampleDecodeListener() {
            @Override
            public void onCPUStateChange(String lastCPUUseRate, String appCPUUseRate) {
                if(tv_CPUInfo!=null) mHandler.post(() -> tv_CPUInfo.setText("CPU:"+lastCPUUseRate));
            }

            @Override
            public void onMemoryStateChange(String useRam, String maxRam) {
                if(tv_MemoryInfo!=null) mHandler.post(() -> tv_MemoryInfo.setText("内存:"+useRam+"/"+maxRam));
            }
        });

    }
    /**
     * Starts false with the message rows shown. The first tap hides messageLayout and flips this
     * to true, and the next tap restores it.
     */
    boolean isClose=false;
    private void initClick(){
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClose){
                    messageLayout.setVisibility(VISIBLE);
                }else{
                    messageLayout.setVisibility(GONE);
                }
                isClose = (!isClose);
            }
        });
    }

    /**
     * Posts to the main looper. Like every field initializer, it is assigned before the
     * constructor body, so it exists before any listener registered in addView() can fire.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
}
