/*
 * Holds shared SDK settings as mutable statics: request endpoints, request codes, a preferences
 * name, a colour string and numeric login, bind and notice type codes. A lazily created singleton
 * adds HomeUrl(Handler), which asks ServerAddressPresenter for the current home address and, while
 * that is still empty, posts a throttled wait hint to the caller's handler.
 */
package com.norvinor.sdk.model;

import android.text.TextUtils;

import android.os.Handler;
import android.os.Message;

import com.norvinor.sdk.presenter.ServerAddressPresenter;

public class Constant {
    public static String HomeUrl = "https://sdk.vendor.example/";
    public static String REQUEST_SERVER_ADDRESS_URL = "https://sdkmarket.vendor.example/SDKhandle.aspx";
    public static String REQUEST_NOTICE_URL = "https://api.example/User/Notice.aspx";
    public static String REQUEST_ARTICLE_URL = "https://api.example/Article.aspx";
    public static String REQUEST_START_PAY_ALL_URL = "https://sdkmarket.site.example/Pay/StartPayAll.aspx";
    public static String IMAGE_HOST_URL = "https://p.images.example";

    public static int AIWU_REQUEST_PERMISSION_CODE = 1;

    public static int BT_MARKET_REQUEST_CODE = 25;
    public static String SHARE_PREFERENCE_NAME = "aiwu_sdk.pre";
    public static String SHADOW_COLOR = "#631872e6";


    public static int VERSION_CODE = 26;
    /**
     * Distinct ids 1 to 8 for the login, bind, account and notice actions.
     */
    public static int TYPE_QQ_LOGIN = 1;
    public static int TYPE_WX_LOGIN = 2;
    public static int TYPE_RECYCLE_ACCOUNT = 3;
    public static int TYPE_SELL_ACCOUNT = 4;
    public static int TYPE_QQ_BIND = 5;
    public static int TYPE_WX_BIND = 6;
    public static int TYPE_NOTICE = 7;
    public static int TYPE_NO_PWD_LOGIN = 8;

    private static Constant _instance;

    /**
     * Created on the first call and reused afterwards; the check is not synchronized.
     */
    public static Constant getInstance() {
        if (_instance == null) {
            _instance = new Constant();
        }
        return _instance;
    }

    /**
     * Millis of the last wait hint; it starts at 0, so the first empty lookup always sends one.
     */
    public long showHintTime = 0;

    public String HomeUrl(final Handler handler) {
        String address = ServerAddressPresenter.getInstance().getHomeCurrentAddress();
        if (TextUtils.isEmpty(address)) {
            // Throttles the hint to once per 10 seconds: after a hint at 5000 ms, calls at 12000
            // ms send nothing and calls after 15000 ms send another. The time is stored even when
            // handler is null.
            if (System.currentTimeMillis() - showHintTime > 10 * 1000) {
                showHintTime = System.currentTimeMillis();
                if (handler != null) {
                    Message msg = new Message();
                    // The handler receives what -1 with the text as obj; the caller gets an empty
                    // string back either way until an address exists.
                    msg.what = -1;
                    msg.obj = "获取服务器地址中，请稍等";
                    handler.sendMessage(msg);
                }
            }
            return "";
        } else {
            return address;
        }
    }
}
