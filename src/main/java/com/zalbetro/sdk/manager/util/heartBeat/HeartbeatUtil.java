/*
 * Sends a signed heartbeat built from session data and acts on a result code. syncHeartbeatUtil
 * stores the activity, Base64-encodes the token, channel id, timestamp, user id and channel name
 * into a map, signs that map with SignUtil and passes the encoded values, the signature and itself
 * to the proxy's heartBeat call. refreshHeartBeat uses the stored activity: code 900 needs no
 * action, 901 to 903 show a HealthTipDialog with the stored callback, and 908 forces real-name
 * verification.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import com.zalbetro.sdk.base.bean.BaseResult;
import com.zalbetro.sdk.base.myhttp.ProxyUtils;
import com.zalbetro.sdk.base.util.SecurityUtils;
import com.google.gson.Gson;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatUtil {
    private static final String TAG = "JFSDK";

    private Activity activity;
    private Gson mGson;
    private HealthTipDialog.HealthTipEvent event;

    public HeartbeatUtil(HealthTipDialog.HealthTipEvent event) {
        this.event = event;
        mGson = new Gson();
    }

    public void syncHeartbeatUtil(Activity activity) {
        this.activity = activity;
        Map<String, String> map = new HashMap<>();
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()));
        // The timestamp is encoded once and read back from the map, so the value that is sent is
        // the same one that was signed.
        map.put("timestamp", SecurityUtils.encodeBase64String(System.currentTimeMillis() + ""));
        map.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()));
        map.put("thirdType", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()));
        ProxyUtils.getHttpProxy().heartBeat(this, SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()),
                map.get("timestamp"),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SignUtil.buildMysign(map));
    }

    /**
     * Relies on activity having been set by syncHeartbeatUtil. Appending "" turns a null code into
     * "null", which matches no case, and any unlisted code is likewise ignored.
     */
    public void refreshHeartBeat(BaseResult bean) {
        switch (bean.getCode() + "") {
            case "900":
                break;
            case "901":
            case "902":
            case "903":
                HealthTipDialog healthTipDialog = new HealthTipDialog(activity, bean.getCode(), bean.getMsg());
                healthTipDialog.setCallback(event).show();
                break;
            case "908":
                RealNameVerifyUtil.getInstance().forceVerify(activity);
                break;
        }
    }

    public void refreshErrorHeartBeat(Integer code, String msg) {

    }
}
