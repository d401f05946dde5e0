/*
 * Checks whether the current session may pay, then registers the order and hands it to the
 * channel's payment. checkFcm sends a signed request of Base64-encoded session and order fields
 * through the HTTP proxy, passing this object as the receiver. refreshCheckFcm sorts the check's
 * result code: "900" moves on to saveOrderInfo, whose reply is handled by refreshSaveOrderInfo,
 * which fills in orderInfo and calls channelPay. Codes 904 to 907 show a tip dialog whose buttons
 * come back through onEvent, and 908 starts forced real-name verification. Other codes and the
 * error handlers report failure to the pay callback.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import com.zalbetro.sdk.base.bean.BaseResult;
import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.FusionBean;
import com.zalbetro.sdk.base.inter.ICallBack2Zalbetro;
import com.zalbetro.sdk.base.myhttp.ProxyUtils;
import com.zalbetro.sdk.base.util.SecurityUtils;
import com.zalbetro.sdk.base.util.YileUtil;
import com.google.gson.Gson;
import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the dialog's event interface so that refreshCheckFcm can pass itself to
 * HealthTipDialog.setCallback.
 */
public class FcmPayUtil implements HealthTipDialog.HealthTipEvent {
    private static final String TAG = "JFSDK";
    /**
     * 初始化gson
     */
    private Gson mGson;
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 订单详情
     */
    private ChannelPayBean orderInfo;
    /**
     * jfsdk支付监听
     */
    private ICallBack2Zalbetro mCallback;
    /**
     * 渠道管理
     */
    private ChannelManager mChannelManager;


    /**
     * Keeps references rather than copies; orderInfo is later changed in place by
     * refreshSaveOrderInfo before it is passed to channelPay.
     */
    public FcmPayUtil(Activity activity, ChannelPayBean jfOrderInfo, ICallBack2Zalbetro callback, ChannelManager channelManager) {
        this.activity = activity;
        orderInfo = jfOrderInfo;
        mGson = new Gson();
        mCallback = callback;
        mChannelManager = channelManager;
    }

    public void checkFcm() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()));
        // The timestamp is encoded once and read back with map.get for the request, so the signed
        // value and the sent value are the same.
        map.put("timestamp", SecurityUtils.encodeBase64String(System.currentTimeMillis()+""));
        map.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()));
        map.put("thirdType", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()));
        map.put("money", SecurityUtils.encodeBase64String(orderInfo.getMoney()));
        map.put("remark", SecurityUtils.encodeBase64String(orderInfo.getCpOrderId()));
        // SignUtil.buildMysign signs the seven map entries, and the call sends those same seven
        // values plus the signature.
        ProxyUtils.getHttpProxy().checkFcm(this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()),
                map.get("timestamp"), SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()), SecurityUtils.encodeBase64String(orderInfo.getMoney()),
                SecurityUtils.encodeBase64String(orderInfo.getCpOrderId()), SignUtil.buildMysign(map));
    }

    public void refreshCheckFcm(BaseResult result) {
        // Codes are compared as strings, so a numeric-looking code must match exactly, and a null
        // code makes the switch throw a NullPointerException.
        switch (result.getCode()) {
            case "900":
                saveOrderInfo();
                break;
            case "904":
            case "905":
            case "906":
            case "907":
                // The dialog shows the server's code and message, and its confirm or cancel choice
                // is handled in onEvent.
                HealthTipDialog healthTipDialog = new HealthTipDialog(activity, result.getCode(), result.getMsg());
                healthTipDialog.setCallback(this).show();
                break;
            case "908":
                // On this path neither onPayFailure nor onExit is called here, so the payment gets
                // no result from this method.
                RealNameVerifyUtil.getInstance().forceVerify(activity);
                break;
            // Any code not listed above, including codes of the later order step such as "1", ends
            // the payment as a failure.
            default:
                mCallback.onPayFailure(result.getCode(), result.getMsg());
                break;
        }
    }

    public void refreshErrorCheckFcm(Integer code, String msg) {
        mCallback.onPayFailure(String.valueOf(code), msg);
    }

    /**
     * 下单,获取JFsdk的订单号，异步返回jfOrderId
     */
    private void saveOrderInfo() {
        // Spaces are stripped from the goods name and description before encoding, so "Gold Pack"
        // is sent as "GoldPack"; a null name or description throws here.
        ProxyUtils.getHttpProxy().saveOrderInfo(this,
                SecurityUtils.encodeBase64String(orderInfo.getCpOrderId()),
                SecurityUtils.encodeBase64String(orderInfo.getRemarkInfo()),
                SecurityUtils.encodeBase64String(orderInfo.getGoodName().replaceAll(" ", "")),
                SecurityUtils.encodeBase64String(orderInfo.getGoodDesc().replaceAll(" ", "")),
                SecurityUtils.encodeBase64String(orderInfo.getServiceId()),
                SecurityUtils.encodeBase64String(orderInfo.getServiceName()),
                SecurityUtils.encodeBase64String(orderInfo.getRoleId()),
                SecurityUtils.encodeBase64String(orderInfo.getRoleName()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFAppid()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SecurityUtils.encodeBase64String(orderInfo.getMoney()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdAppid()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()),
                SecurityUtils.encodeBase64String(YileUtil.getAndroidId()));

    }

    public void refreshSaveOrderInfo(FusionBean result) {
        // The order step treats "1" as success, unlike the "900" of the check. On success the
        // third-party ts value and the order id from getData are stored on orderInfo before
        // channelPay, and a null data or thirdData throws.
        if ("1".equals(result.getCode())) {
            //下单成功
            orderInfo.setChannelOther(result.getThirdData().getTs());
            //注册成功设置jfOrderId
            orderInfo.setJfOrderId(result.getData().toString());
            //渠道调支付
            mChannelManager.channelPay(orderInfo);
        } else {
            mCallback.onPayFailure(result.getCode(), result.getMsg());
        }
    }

    /**
     * The numeric error code is turned into a string to match onPayFailure, so 500 is reported as
     * "500".
     */
    public void refreshErrorSaveOrderInfo(Integer code, String msg) {
        mCallback.onPayFailure(String.valueOf(code), msg);
    }

    @Override
    public void onEvent(int type) {
        // Confirm ends the payment with code "-1", cancel calls onExit, and any other event type
        // does nothing.
        switch (type) {
            case HealthTipDialog.CONFIRM_EVENT:
                mCallback.onPayFailure("-1", "支付失败");
                break;
            case HealthTipDialog.CANCEL_EVENT:
                mCallback.onExit();
                break;
            default:
        }
    }
}
