package com.norvinor.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvinor.sdk.ListenerManager;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.init.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void wechatPayResultConfirmedOnReturnGoesToThePayListener() {
        final StringBuilder result = new StringBuilder();
        ListenerManager.getInstance().setPayListener(new PayListener() {
            public void PaySuccess(String msg) { result.append("success:").append(msg); }
            public void PayFailure(String msg) { result.append("failure:").append(msg); }
            public void PayWarning(String msg) { result.append("warning:").append(msg); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("extra_post_param", "Money=600&Sign=abc")
                .putExtra("extra_weixin_url", "http://127.0.0.1/Pay/StartPayAll.aspx");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        Activity activity = controller.get();
        WebView webView = (WebView) activity.findViewById(ResUtil.getViewId(activity, "webview"));
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/pay"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        controller.pause().stop().restart().start().resume();
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getViewId(activity, "btn_result")).performClick();

        assertEquals("success:支付完成", result.toString());
        assertTrue(activity.isFinishing());
    }
}
