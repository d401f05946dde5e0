/*
 * Turns server results for channel init, second real-name check and role reporting into calls on
 * the game callback. ChannelHttpUtil hands this object to the HTTP proxy for those requests, and
 * each request has a success method and an error method here. A successful init opens the
 * permission activity with the channel data. A second real-name result builds the login result
 * from SessionUtils. When the server asks for it, login success waits on the forced real-name
 * dialog and is followed by a heartbeat restart.
 */
package com.zalbetro.sdk.manager.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalbetro.sdk.base.base.IChannelInterface;
import com.zalbetro.sdk.base.bean.ChannelLoginResult;
import com.zalbetro.sdk.base.bean.FusionBean;
import com.zalbetro.sdk.base.bean.InitBean;
import com.zalbetro.sdk.base.inter.ICallBack2Zalbetro;
import com.google.gson.Gson;
import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.ui.activity.ZalbetroPermissionActivity;
import com.zalbetro.sdk.manager.util.ChannelGameUtils;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.HealthTipDialog;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;

import java.util.Map;

public class ChannelHttpHandle {

    private Activity mActivity;
    private IChannelInterface mChannelInterface;
    private ICallBack2Zalbetro callBack;

    public ChannelHttpHandle(Activity activity, IChannelInterface channelInterface, ICallBack2Zalbetro callBack) {
        this.mChannelInterface = channelInterface;
        this.mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * Channel data is serialized to JSON for the intent extra, and a null data map is reported as
     * an init failure instead. The outcome comes back through the host activity's onActivityResult
     * with SPLASH_INIT_REQUEST.
     */
    public void refreshInit(InitBean initBean) {
        Gson gson = new Gson();
        Map<String, String> data = initBean.getData();
        if (data != null) {
            Intent intent = new Intent(mActivity, ZalbetroPermissionActivity.class);
            intent.putExtra("channel_info", gson.toJson(data));
            mActivity.startActivityForResult(intent, ZalbetroPermissionActivity.SPLASH_INIT_REQUEST);
        } else {
            callBack.onInitFail("渠道参数有误");
        }
    }

    public void refreshErrorInit(Integer code, String msg) {
        Log.d("ZALBETRO_BASE", "refreshErrorInit() called with: code = [" + code + "], msg = [" + msg + "]");
        callBack.onInitFail(msg);
    }

    public void refreshSecondRealname(FusionBean bean) {
        // result is final so the dialog and heartbeat listeners below can capture it.
        final ChannelLoginResult result;
        // For channel names starting with QK, the text after the prefix (QK123 gives 123) plus the
        // app id decide whether the user id is the third-party id or the JF id. Every other
        // channel always uses the JF id.
        if (SessionUtils.getInstance().getChannelName().startsWith("QK")) {
            result = new ChannelLoginResult()
                    .setToken(SessionUtils.getInstance().getJFToken())
                    .setAge(SessionUtils.getInstance().getAge())
                    .setBirthday(SessionUtils.getInstance().getBirthday());
            if (ChannelGameUtils.checkOlduserId(SessionUtils.getInstance().getChannelName().substring(2), SessionUtils.getInstance().getJFAppid())) {
                result.setUserId(SessionUtils.getInstance().getThirdUserId());
            } else {
                result.setUserId(SessionUtils.getInstance().getJFUserId());
            }
        } else {
            result = new ChannelLoginResult()
                    .setUserId(SessionUtils.getInstance().getJFUserId())
                    .setToken(SessionUtils.getInstance().getJFToken())
                    .setAge(SessionUtils.getInstance().getAge())
                    .setBirthday(SessionUtils.getInstance().getBirthday());
        }
        // Code 1 means the user must pass the forced real-name dialog first, so login success and
        // the heartbeat restart wait for its onFinish. Any other code reports success straight
        // away.
        if ("1".equals(bean.getCode())) {
            RealNameVerifyUtil.getInstance().forceVerify(mActivity, new RealNameDialog.VerifyListener() {
                @Override
                public void onFinish() {
                    callBack.onLoginSuccess(result);
                    HeartbeatTask.restart(mActivity, new HealthTipDialog.HealthTipEvent() {
                        @Override
                        public void onEvent(int eventCode) {
                            // Only the cancel event of the health tip ends the game; other event
                            // codes are ignored.
                            if (eventCode == HealthTipDialog.CANCEL_EVENT) {
                                callBack.onExit();
                            }
                        }
                    });
                }
            });
        } else {
            callBack.onLoginSuccess(result);
        }

    }


    public void refreshErrorSecondRealname(Integer code, String msg) {
        callBack.onLoginFail(msg);
    }



    public void refreshErrorSaveRoleInfo(Integer code, String msg) {
        Log.d("zalbetro_manager", String.format("角色上报失败 code = %s, msg = %s", code, msg));
    }

    public void refreshSaveRoleInfo(String result) {
        // Any result other than 1 is dropped without a log.
        if ("1".equals(result))
            Log.d("zalbetro_manager", "角色上报成功");
    }
}
