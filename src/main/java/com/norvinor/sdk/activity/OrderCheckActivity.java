package com.norvinor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.presenter.AliPay.SignUtils;
import com.norvinor.sdk.presenter.AliPayPresenter;
import com.norvinor.sdk.presenter.NormalUtil;

/**
 * 充值爱心的订单确认：金额 extra_money（元），选支付宝或微信后支付
 */
public class OrderCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "aiwu_sdk_check_recharge"));
        final double money = getIntent().getDoubleExtra("extra_money", 0);
        ((TextView) findViewById(ResUtil.getViewId(this, "recharge_money"))).setText("￥" + String.format("%.2f", money));
        initPayViews(this);
        findViewById(ResUtil.getViewId(this, "btn_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(OrderCheckActivity.this, 0, (int) Math.round(money * 100));
            }
        });
    }

    /**
     * 返回键与支付方式（默认支付宝），月卡页共用
     */
    static void initPayViews(final Activity activity) {
        activity.findViewById(ResUtil.getViewId(activity, "btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        final View alipayArea = activity.findViewById(ResUtil.getViewId(activity, "alipay_area"));
        final View wxpayArea = activity.findViewById(ResUtil.getViewId(activity, "wxpay_area"));
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayArea.setSelected(v == alipayArea);
                wxpayArea.setSelected(v == wxpayArea);
            }
        };
        alipayArea.setOnClickListener(select);
        wxpayArea.setOnClickListener(select);
        alipayArea.setSelected(true);
    }

    /**
     * 用选中的支付方式购买，支付成功后关闭页面
     *
     * @param exId  商品Id，0 = 爱心
     * @param money 金额，单位分
     */
    static void pay(final Activity activity, int exId, int money) {
        if (money <= 0) {
            Toast.makeText(activity, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        PayListener listener = new PayListener() {
            @Override
            public void PaySuccess(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void PayFailure(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void PayWarning(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (activity.findViewById(ResUtil.getViewId(activity, "wxpay_area")).isSelected()) {
            if (NormalUtil.isWeChatAppInstalled(activity)) {
                AliPayPresenter.getInstance().showWXPayDialog(activity, listener, exId, money);
            } else {
                Toast.makeText(activity, "您的手机未安装微信", Toast.LENGTH_SHORT).show();
            }
        } else if (SignUtils.checkAliPayInstalled(activity)) {
            AliPayPresenter.getInstance().showAliPayDialog(listener, exId, money);
        } else {
            Toast.makeText(activity, "您的手机未安装支付宝", Toast.LENGTH_SHORT).show();
        }
    }
}
