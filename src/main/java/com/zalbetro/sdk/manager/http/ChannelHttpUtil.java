/*
 * Sends the channel SDK's requests through the shared HTTP proxy, reading identity values from the
 * SessionUtils singleton at call time. Login runs in two steps: saveToken sends the channel token,
 * then refreshSaveToken stores the returned JF user id and token in the session. After that it
 * either opens the after-login notice page or starts the second real-name request, whose result
 * goes to ChannelHttpHandle. Failed saveToken calls are retried after a delay through a counter
 * that both outcomes reset. Init, role reports and second real-name use ChannelHttpHandle as the
 * result target, while saveToken and logout use this object.
 */
package com.zalbetro.sdk.manager.http;

import android.app.Activity;
import android.os.Handler;

import com.zalbetro.sdk.base.bean.FusionBean;
import com.zalbetro.sdk.base.myhttp.ProxyUtils;
import com.zalbetro.sdk.base.ui.activity.WebViewActivity;
import com.zalbetro.sdk.base.util.Constance;
import com.zalbetro.sdk.base.util.SecurityUtils;
import com.zalbetro.sdk.base.util.SystemUtils;
import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.SessionUtils;

import java.util.Map;

public class ChannelHttpUtil {
    private final ChannelHttpHandle channelHttpHandle;
    private final Activity context;
    private final ChannelManager mChannelManager;

    private Handler handler;
    private int saveTokenRetries; // 登录请求连续失败后的重试次数
    /**
     * One shared runnable, so every retry posts the same saveToken call.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            saveToken();
        }
    };

    public ChannelHttpUtil(Activity activity, ChannelHttpHandle channelHttpHandle, ChannelManager channelManager) {
        this.context = activity;
        this.channelHttpHandle = channelHttpHandle;
        this.mChannelManager = channelManager;
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // the object must be built on a thread that has one, such as the UI thread.
        handler = new Handler();
    }

    public void init() {
        String channelname = SessionUtils.getInstance().getChannelName();
        // All QK-prefixed channels register under the single name QK; other names are sent
        // unchanged.
        if (SessionUtils.getInstance().getChannelName().startsWith("QK")) {
            channelname = "QK";
        }
        ProxyUtils.getHttpProxy().init(channelHttpHandle, SessionUtils.getInstance().getJFAppid(), channelname);
    }

    public void saveRoleInfo(Map<String, String> params) {
        String levelTemp = params.get("level");
        String experienceTemp = params.get("experience");
        String roleIdTemp = params.get("roleId");
        String roleNameTemp = params.get("roleName");
        String serverIdTemp = params.get("serverId");
        String serverNameTemp = params.get("serverName");
        String attachTemp = params.get("attach");
        // Missing role fields are sent as empty strings; type is the one value passed through even
        // when absent.
        ProxyUtils.getHttpProxy().saveRoleInfo(channelHttpHandle, SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getChannelName(), SessionUtils.getInstance().getThirdUserId(),
                params.get("type"), levelTemp == null ? "" : levelTemp, roleIdTemp == null ? "" : roleIdTemp,
                roleNameTemp == null ? "" : roleNameTemp, serverIdTemp == null ? "" : serverIdTemp,
                serverNameTemp == null ? "" : serverNameTemp, experienceTemp == null ? "" : experienceTemp,
                attachTemp == null ? "" : attachTemp);
    }

    public void saveToken() {
        ProxyUtils.getHttpProxy().saveToken(this, SessionUtils.getInstance().getThirdToken(), SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelName(), SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getThirdAppid(),
                SystemUtils.getDeviceInfo(), SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelToken(),
                SessionUtils.getInstance().getUserIdCard());
    }

    public void refreshSaveToken(FusionBean bean) {
        // Any reply, success or not, ends the current retry run.
        saveTokenRetries = 0;
        if ("1".equals(bean.getCode())) {
            SessionUtils.getInstance().setJFUserId(String.valueOf(bean.getData()));
            SessionUtils.getInstance().setJFToken(bean.getToken());

            // With switch type afterLogin the notice page is opened with the new token and channel
            // id, and the second real-name step is not started here.
            if ("afterLogin".equals(SessionUtils.getInstance().getSwitchType())) {
                WebViewActivity.createWebViewActivity(context, String.format("%s?appType=android&token=%s&appInfo=%s",
                        Constance.transferNotice_afterLogin, SessionUtils.getInstance().getJFToken(),
                        SessionUtils.getInstance().getChannelId()));
            } else {
                // Server age and birthday fill in only when the session has no age yet. With a
                // local age of 0 and a server age of 20, the session stores 20, but a local age of
                // 18 stays 18. The birthday is copied only if the session holds an empty one.
                if (SessionUtils.getInstance().getAge() <= 0 && bean.getRealNameInfo().getAge() > 0) {
                    SessionUtils.getInstance().setAge(bean.getRealNameInfo().getAge());
                    if ("".equals(SessionUtils.getInstance().getBirthday())) {
                        SessionUtils.getInstance().setBirthday(bean.getRealNameInfo().getBirthday());
                    }
                }
                // A non-empty third user id from the server replaces the session one and is pushed
                // to the channel interface before the second real-name request, which reads it
                // from the session.
                if (bean.getRealNameInfo().getThirdUserId() != null && !"".equals(bean.getRealNameInfo().getThirdUserId())) {
                    SessionUtils.getInstance().setThirdUserId(bean.getRealNameInfo().getThirdUserId());
                    mChannelManager.getChannelInterface().syncUserId(bean.getRealNameInfo().getThirdUserId());
                }

                secondRealName();
            }
        } else {
            mChannelManager.getCallback().onLoginFail(bean.getMsg());
        }
    }

    public void refreshErrorSaveToken(Integer code, String msg) {
        // Post-increment: failures seen with the counter at 0, 1 and 2 schedule a retry one second
        // later. The fourth consecutive failure resets the counter and reports login failure with
        // the last message.
        if (saveTokenRetries++ < 3) {
            handler.postDelayed(runnable, 1000);
        } else { // 多次重试仍失败，告知游戏登录失败
            saveTokenRetries = 0;
            mChannelManager.getCallback().onLoginFail(msg);
        }
    }

    public void exitGame() {
        // Every field, including the timestamp in milliseconds, is Base64-encoded through
        // SecurityUtils before the logout request.
        ProxyUtils.getHttpProxy().logout(this, SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFToken()),
                SecurityUtils.encodeBase64String("5"),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFAppid()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdAppid()),
                SecurityUtils.encodeBase64String(String.valueOf(System.currentTimeMillis())),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()));
    }

    public void refreshLogout(FusionBean bean) {

    }


    public void refreshErrorLogout(Integer code, String msg) {

    }


    private void secondRealName() {
        ProxyUtils.getHttpProxy().secondRealname(channelHttpHandle, SessionUtils.getInstance().getThirdToken(),
                SessionUtils.getInstance().getThirdUserId(), SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getJFAppid(), SessionUtils.getInstance().getThirdAppid(), SystemUtils.getDeviceInfo(),
                SessionUtils.getInstance().getThirdUserId());
    }

}
