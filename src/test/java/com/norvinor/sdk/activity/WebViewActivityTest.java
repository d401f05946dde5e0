package com.norvinor.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norvinor.sdk.AiwuGame;
import com.norvinor.sdk.ListenerManager;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.init.ResUtil;

import java.net.URL;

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
    public void wechatPayIsPaidWhenTheServerSaysSoNotOnTheUsersWord() throws Exception {
        AiwuGame g = new AiwuGame().login("wxpay01");
        String page = g.post("Pay/StartPay.aspx", "CpOrderId", "cpw1", "OriginalMoney", "600", "Money", "600",
                "PayType", "weixin", "ProductName", "钻石");
        assertEquals("failure:订单未支付", confirm("cpw1"));
        new URL(g.server.url("Pay/Notify.aspx?out_trade_no=" + page.replaceAll("(?s).*prepayid=(\\w+).*", "$1"))).openStream().close();
        assertEquals("success:支付完成", confirm("cpw1"));
    }

    /** A 爱心 or monthly-card recharge (EXTRA_PAY_TYPE 1) has no game order to ask about: the user's word ends it. */
    @Test
    public void aRechargeWithNoGameOrderIsDoneOnTheUsersWord() {
        assertEquals("success:支付完成", confirm(null));
    }

    /** The order's WeChat page: WeChat opens from its link, back in the game the user taps 已完成支付. */
    private static String confirm(String order) {
        StringBuilder result = new StringBuilder();
        ListenerManager.getInstance().setPayListener(new PayListener() {
            public void PaySuccess(String msg) { result.append("success:").append(msg); }
            public void PayFailure(String msg) { result.append("failure:").append(msg); }
            public void PayWarning(String msg) { result.append("warning:").append(msg); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("extra_post_param", "Money=600&Sign=abc").putExtra("extra_orderid", order)
                .putExtra("extra_weixin_url", "http://127.0.0.1/Pay/StartPay.aspx");
        if (order == null) {
            intent.putExtra("EXTRA_PAY_TYPE", 1);
        }
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        Activity activity = controller.get();
        WebView webView = (WebView) activity.findViewById(ResUtil.getViewId(activity, "webview"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        controller.pause().stop().restart().start().resume();
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getViewId(activity, "btn_result")).performClick();
        AiwuGame.until(() -> result.length() > 0);
        assertTrue(activity.isFinishing());
        assertEquals(result.indexOf("success") == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        return result.toString();
    }
}
