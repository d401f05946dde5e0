/*
 * Runs an init request through the HTTP proxy and reports the outcome to a JFInitCallback. jfInit
 * stores the context and callback, then passes itself to the proxy along with the Base64-encoded
 * appid and channel. refreshJFInit and refreshJFErrorInit read the stored fields, so jfInit has to
 * run before either of them.
 */
package com.zalbetro.sdk.manager.util;

import android.content.Context;

import com.zalbetro.sdk.base.bean.JFInitBean;
import com.zalbetro.sdk.base.myhttp.ProxyUtils;
import com.zalbetro.sdk.base.ui.activity.WebViewActivity;
import com.zalbetro.sdk.base.util.Constance;
import com.zalbetro.sdk.base.util.SecurityUtils;

public class JFInitUtil {
    public static final String switchType_init = "init";
    public static final String switchType_login = "afterLogin";
    private Context mContext;
    private JFInitCallback mCallback;

    public JFInitUtil() {
    }

    public void jfInit(Context context, String appid, String channel, JFInitCallback callback) {
        mContext = context;
        mCallback = callback;
        ProxyUtils.getHttpProxy().jfInit(this, SecurityUtils.encodeBase64String(appid), SecurityUtils.encodeBase64String(channel));
    }

    public void refreshJFInit(JFInitBean initBean) {
        // When the flag is on and the type is "init", the init notice page opens and the callback
        // is not called. In every other case the flag and type go to onFinish; for example, true
        // with "afterLogin" gives onFinish(true, "afterLogin").
        if (initBean.getData().isSwitchFlag() && switchType_init.equals(initBean.getData().getSwitchType())) {
            WebViewActivity.createWebViewActivity(mContext,String.format("%s?appType=android", Constance.transferNotice_init));
        }else{
            mCallback.onFinish(initBean.getData().isSwitchFlag(),initBean.getData().getSwitchType());
        }
    }

    public void refreshJFErrorInit(Integer code, String msg) {
        // The code and message are ignored; any failure reports closed with an empty type.
        mCallback.onFinish(false,"");
    }

    public interface JFInitCallback{
        void onFinish(boolean isOpen,String type);
    }
}
