package com.norvinor.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvinor.sdk.ListenerManager;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.httplister.PayResultCheckLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.presenter.AliPayPresenter;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 微信支付页：把已签名的表单 extra_post_param 提交到 extra_weixin_url，页面跳到 weixin:// 时打开微信；
 * 从微信回来后用户点"已完成支付"时向服务器查询订单的支付结果，结果交给 ListenerManager 中的 PayListener。
 * EXTRA_PAY_TYPE 1（充值爱心）由 startActivityForResult 打开，同时回传 RESULT_OK / RESULT_CANCELED。
 */
public class WebViewActivity extends Activity {
    private boolean wechatOpened = false;
    private boolean reported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "aiwu_sdk_webview"));
        ((TextView) findViewById(ResUtil.getViewId(this, "title"))).setText("微信支付");
        findViewById(ResUtil.getViewId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebView webView = (WebView) findViewById(ResUtil.getViewId(this, "webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    wechatOpened = true;
                } catch (ActivityNotFoundException e) {
                    report(false, "您的手机未安装微信，请安装后再支付");
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                report(false, "网络连接出错");
            }
        });
        String url = getIntent().getStringExtra("extra_weixin_url");
        String param = getIntent().getStringExtra("extra_post_param");
        if (url == null || param == null) {
            report(false, "支付参数错误");
            return;
        }
        webView.postUrl(url, param.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wechatOpened && !reported) {
            wechatOpened = false;
            showPayCheckDialog();
        }
    }

    @Override
    public void onBackPressed() {
        report(false, "用户取消支付");
    }

    /**
     * 从微信回来：已完成支付 / 支付遇到问题
     */
    private void showPayCheckDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(ResUtil.getLayoutId(this, "aiwu_sdk_pay_check_dialog"));
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ResUtil.getViewId(this, "dialog_title"))).setText("支付确认");
        ((TextView) dialog.findViewById(ResUtil.getViewId(this, "dialog_content"))).setText("请确认微信支付是否已完成");
        TextView result = (TextView) dialog.findViewById(ResUtil.getViewId(this, "btn_result"));
        result.setText("已完成支付");
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkPayResult();
            }
        });
        dialog.findViewById(ResUtil.getViewId(this, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                report(false, "支付未完成");
            }
        });
        dialog.show();
    }

    /**
     * 已完成支付：向服务器查询本页订单（extra_orderid）是否已支付，服务器答"Success"才算支付成功，否则为服务器的提示；
     * EXTRA_PAY_TYPE 1（充值爱心、月卡）没有游戏订单可查，用户确认即结束，余额和天数之后由服务器给出
     */
    private void checkPayResult() {
        if (getIntent().getIntExtra("EXTRA_PAY_TYPE", 0) == 1) {
            report(true, "支付完成");
            return;
        }
        AliPayPresenter.getInstance().aiwu_payResultCheck("", getIntent().getStringExtra("extra_orderid"), new PayResultCheckLister() {
            @Override
            public void GetPayResult(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean paid = code == 1 && "Success".equals(msg);
                        String message = msg;
                        try {
                            message = new JSONObject(msg).optString("Message", msg);
                        } catch (Exception e) {
                            // 不是JSON时用原文
                        }
                        report(paid, paid ? "支付完成" : message);
                    }
                });
            }
        });
    }

    private void report(boolean success, String message) {
        if (reported) {
            return;
        }
        reported = true;
        PayListener listener = ListenerManager.getInstance().getPayListener();
        ListenerManager.getInstance().setPayListener(null);
        if (listener != null) {
            if (success) {
                listener.PaySuccess(message);
            } else {
                listener.PayFailure(message);
            }
        }
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
