/*
 * Singleton facade that a game calls for init, login, role sync, payment, activity entries, the
 * floating ball and Android lifecycle hooks, and that forwards each call to the channel manager
 * obtained from ZalbetroChannelFactory. init has to run first: it keeps the game's
 * SDKEventListener, reads the app id and key from manifest meta-data, and registers the shared
 * callBack object with the channel manager. Channel results come back through callBack, which logs
 * each event, turns channel result beans into the game-facing beans and hands them to the
 * listener, or to the optional activity callback for activity events. Role and order data are
 * copied field by field into channel beans before being passed on, while verified answers locally
 * without calling the channel.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zalbetro.sdk.base.bean.ChannelLoginResult;
import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.ChannelPayResult;
import com.zalbetro.sdk.base.bean.ChannelRoleInfo;
import com.zalbetro.sdk.base.inter.ICallBack2Zalbetro;
import com.zalbetro.sdk.base.util.SystemUtils;
import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.interf.JfActivityCallBack;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.interf.VerifiedListener;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;
import com.zalbetro.sdk.manager.util.SessionUtils;

import java.util.Map;

/**
 * The constructor is private, so instances come only from getInstance. All state lives on that one
 * instance, so a second init replaces the listener and the app id and key for every caller.
 */
public class JFSDK {

    private String TAG = JFSDK.class.getSimpleName();

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static JFSDK jfsdk;

    private Gson mGson = new Gson(); // JSON解析
    private SDKEventListener mSdkEventListener; // 反馈给游戏的数据
    private JfActivityCallBack jfActivityCallBack; // 反馈给游戏的活动数据

    private JfRoleInfo info; // 角色信息
    /**
     * Set from the JF_APPID meta-data entry in init. showPay appends it to every order id; before
     * init it is still null, and String.format writes the word null in its place.
     */
    private String appId;
    /**
     * Read from the JF_APPKEY meta-data entry and handed to the channel manager's init; no other
     * method here reads it.
     */
    private String appKey;

    private JFSDK() {
    }

    /**
     * 获取单例对象
     *
     * @return jfsdk 实例
     */
    public static JFSDK getInstance() {
        // The unlocked check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (jfsdk == null) {
            synchronized (JFSDK.class) {
                if (jfsdk == null) {
                    jfsdk = new JFSDK();
                }
            }
        }
        return jfsdk;
    }

    /**
     * sdk 初始化
     *
     * @param context          Activity 实例
     * @param sdkEventListener 游戏设置监听
     * @param isAuto           当前未使用
     */
    public void init(Activity context, SDKEventListener sdkEventListener, boolean isAuto) {

        Log.d(TAG, String.format("sdk 初始化 context = %s", context));
        // A null Activity ends init before anything is stored, so the listener, app id and key
        // keep their earlier values and the channel manager is not initialised.
        if (context == null) {
            return;
        }
        this.mSdkEventListener = sdkEventListener;
        this.appId = SystemUtils.getMetaData("JF_APPID", context);
        this.appKey = SystemUtils.getMetaData("JF_APPKEY", context);

        // The shared callBack passed here holds the handlers that forward channel events to
        // mSdkEventListener.
        ZalbetroChannelFactory.getInstance().getChannelManager().
                init(context, appId, appKey, callBack);
    }

    /**
     * Behaves the same as the three-argument init with isAuto set to false.
     */
    public void init(Activity context, SDKEventListener sdkEventListener) {
        init(context, sdkEventListener, false);
    }


    public void initData(){

    }

    /**
     * @param activity Activity 实例
     */
    public void doLogin(Activity activity) {
        Log.d(TAG, String.format("sdk 登录 context = %s", activity));
        // Login is skipped without any message on a null Activity; no failure callback is sent to
        // the game.
        if (activity == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().doLogin(activity);
    }

    /**
     * 同步用户信息至sdk
     *
     * @param info 用户信息
     */
    public void syncInfo(JfRoleInfo info) {
        // The raw role info is stored before conversion, so it is kept even when the conversion
        // below throws.
        this.info = info;
        Log.d(TAG, String.format("syncInfo call param = %s", mGson.toJson(info)));
        // Any exception in the conversion or the channel call is caught and only logged, so the
        // game gets no error signal. For example, a type of "abc" makes Integer.parseInt throw
        // NumberFormatException, and the channel's syncInfo is never reached.
        try {
            ChannelRoleInfo channelRoleInfo = new ChannelRoleInfo();
            // Fields are copied one to one. Server id and name go into the channel's service
            // fields, gameRoleLevel becomes level, and the text type is parsed to an int, so "2"
            // becomes 2.
            channelRoleInfo.setRoleId(info.getRoleId())
                    .setExperience(info.getExperience())
                    .setVipLevel(info.getVipLevel())
                    .setPartyId(info.getPartyId())
                    .setRoleName(info.getRoleName())
                    .setServiceId(info.getServerId())
                    .setServiceName(info.getServerName())
                    .setGameRolePower(info.getGameRolePower())
                    .setType(Integer.parseInt(info.getType()))
                    .setLevel(info.getGameRoleLevel())
                    .setAttach(info.getAttach());
            ZalbetroChannelFactory.getInstance().getChannelManager().syncInfo(channelRoleInfo);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * 同步用户信息
     *
     * @param map  接收到参数信息
     * @param type 信息类型
     */
    public void syncInfo(Map<String, String> map, int type) {

        Log.d(TAG, String.format("sdk 同步用户信息 param = %s, type = %s", mGson.toJson(map), type));

        // Fields the map cannot supply get fixed defaults, so the channel still receives a VIP
        // level, party id, power and experience when the game sends only the map keys read below.
        JfRoleInfo info = new JfRoleInfo();
        info.setVipLevel(1);
        info.setPartyId("no_part");
        info.setGameRolePower(1);
        info.setPartyName("1");
        // The int type is stored as text and parsed back in syncInfo(JfRoleInfo), so 3 becomes "3"
        // and then 3 again; an int passed to this overload always parses back cleanly.
        info.setType(type + "");

        info.setExperience("0");
        info.setRoleCreateTime(System.currentTimeMillis());

        // Keys are looked up by exact name; a missing key leaves that field null instead of
        // raising an error.
        info.setRoleId(map.get("roleId"));
        info.setRoleName(map.get("roleName"));
        info.setServerId(map.get("serverId"));
        info.setServerName(map.get("serverName"));
        info.setGameRoleLevel(map.get("level"));
        info.setAttach(map.get("attach"));
        // Delegating means both overloads share one conversion and one error-handling path.
        syncInfo(info);


    }

    /**
     * 订单支付
     *
     * @param context     Activity 实例
     * @param jfOrderInfo 订单
     */
    public void showPay(Activity context, JfOrderInfo jfOrderInfo) {
        Log.d(TAG, String.format("sdk 支付 param = %s", mGson.toJson(jfOrderInfo)));
        // The order is logged before the null check, so a call rejected for a null Activity still
        // appears in the log.
        if (context == null) {
            return;
        }

        // The channel order id is the game's order id, an underscore and the app id from init. For
        // example, cpOrderId A100 with app id 5001 gives A100_5001, so the channel sees an id that
        // differs from the game's own.
        ChannelPayBean payBean = new ChannelPayBean()
                .setCpOrderId(String.format("%s_%s", jfOrderInfo.getCpOrderId(), appId))
                .setGoodDesc(jfOrderInfo.getGoodsDes())
                .setGoodName(jfOrderInfo.getGoodsName())
                .setRoleName(jfOrderInfo.getRoleName())
                .setLevel(jfOrderInfo.getLevel())
                .setMoney(jfOrderInfo.getPrice())
                .setRoleId(jfOrderInfo.getRoleId())
                .setServiceId(jfOrderInfo.getServerId())
                .setServiceName(jfOrderInfo.getServerName())
                .setRemarkInfo(jfOrderInfo.getRemark())
                .setJfGameId(SessionUtils.getInstance().getJFAppid())
                .setGoodsId(jfOrderInfo.getGoodsId());

        ZalbetroChannelFactory.getInstance().getChannelManager().showPay(payBean);
    }

    /**
     * 实名认证，直接返回已成年的认证结果
     *
     * @param context            Activity 实例
     * @param user               当前未使用
     * @param verifiedListener   游戏设置的实名监听
     */
    public void verified(Activity context, boolean user, VerifiedListener verifiedListener) {
        // The listener is called synchronously before verified returns, with uid taken from the JF
        // user id stored in the session.
        UserInfo userInfo = new UserInfo();
        userInfo.age = 18;
        userInfo.uid = SessionUtils.getInstance().getJFUserId();
        userInfo.resumeGame = true;

        verifiedListener.verifiedSuccess(userInfo);
    }


    /**
     * The single handler registered with the channel manager in init. Each method logs the event
     * and builds the game-facing bean before calling mSdkEventListener, so init must have stored a
     * listener before the channel reports anything.
     */
    private final ICallBack2Zalbetro callBack = new ICallBack2Zalbetro() {
        @Override
        public void onInitSuccess() {
            Log.d(TAG, "初始化成功");
            mSdkEventListener.onInitSuccess("初始化成功", true);
        }

        @Override
        public void onInitFail(String msg) {
            Log.d(TAG, "初始化失败");
            mSdkEventListener.onInitFaild("初始化失败");
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult loginResult) {
            Log.d(TAG, String.format("渠道登录成功 userId = %s", loginResult.getUserId()));
            // User id and token come from the channel and the second argument is an empty string.
            // The flag is true only when the age is above zero: age 0 gives false, and age 20
            // gives true with 20 passed along.
            LogincallBack logincallBack = new LogincallBack(loginResult.getUserId(), "",
                    loginResult.getToken(), loginResult.getAge() > 0, loginResult.getAge());
            mSdkEventListener.onLoginSuccess(logincallBack);
        }

        @Override
        public void onLoginFail(String msg) {
            Log.d(TAG, String.format("渠道登录失败 result = %s", msg));
            // Channel login failures reach the game with code -1 and the channel's message
            // unchanged.
            mSdkEventListener.onLoginFailed(new LoginErrorMsg(-1, msg));
        }

        @Override
        public void onPaySuccess(ChannelPayResult payResult) {
            Log.d(TAG, String.format("渠道支付成功 result = %s", mGson.toJson(payResult)));
            // The channel result is mapped directly into PaySuccessInfo, because this class keeps
            // no record of pending orders to match it against.
            mSdkEventListener.onPaySuccessCallback(new PaySuccessInfo(payResult.getOrderId(), payResult.getRoleId(), payResult.getServiceId(), payResult.getGoodName(), payResult.getGoodDesc(), payResult.getOrderId()));
        }

        @Override
        public void onPayFailure(String code, String msg) {
            Log.d(TAG, String.format("渠道支付失败 code = %s， msg = %s", code, msg));
            // Code and message pass through unchanged, so their format is whatever the channel
            // supplies.
            mSdkEventListener.onPayFaildCallback(new PayFaildInfo(code, msg));
        }

        @Override
        public void onExit() {
            Log.d(TAG, "渠道退出游戏");
            mSdkEventListener.onExit("渠道退出游戏");
        }

        @Override
        public void onCancelExit() {
            Log.d(TAG, "渠道取消退出游戏");
            mSdkEventListener.onCancleExit("渠道取消退出游戏");
        }

        @Override
        public void onLogout() {
            Log.d(TAG, "渠道退出登录");
            mSdkEventListener.onLogoutLogin();
        }

        @Override
        public void onSwitchAccount(ChannelLoginResult loginResult) {
            Log.d(TAG, String.format("渠道切换账号成功 userId = %s", loginResult.getUserId()));
            // 切换后的新账号与登录成功一样回调给游戏
            onLoginSuccess(loginResult);
        }

        @Override
        public void openRechargePage() {
            if (jfActivityCallBack != null) { // 游戏可能未设置活动回调
                jfActivityCallBack.openRechargePage();
            }
        }

        @Override
        public void onChangeActState(String entryId, boolean show) {
            // When no activity callback is set, the state change is dropped; it is not kept for a
            // callback set later.
            if (jfActivityCallBack != null) {
                jfActivityCallBack.onChangeActState(entryId, show);
            }
        }
    };

    /**
     * 设置活动回调
     *
     * @param activity           activity
     * @param jfActivityCallBack 活动回调
     */
    public void setActivityCallBack(Activity activity, JfActivityCallBack jfActivityCallBack) {
        // Replaces any earlier callback. Passing null stops the forwarding of recharge and
        // activity-state events, because both handlers check for null.
        this.jfActivityCallBack = jfActivityCallBack;
    }

    /**
     * 活动入口点击事件
     *
     * @param context Activity 实例
     * @param entryId 活动入口 id
     * @param type    活动类型
     */
    public void openActPage(Activity context, String entryId, String type) {
        // Unlike most calls here, a null Activity is not filtered out and goes straight to the
        // channel manager.
        ZalbetroChannelFactory.getInstance().getChannelManager().openActPage(context, entryId, type);
    }

    /**
     * 显示悬浮球
     *
     * @param context Activity 实例
     */
    public void showFloatView(Activity context) {
        Log.d(TAG, "showFloatView() called with: context = [" + context + "]");
        ZalbetroChannelFactory.getInstance().getChannelManager().showFloatView(context);
    }

    /**
     * 移除悬浮球
     */
    public void removeFloatView() {
        ZalbetroChannelFactory.getInstance().getChannelManager().removeFloatView();
    }

    /**
     * 退出游戏
     *
     * @param context Activity 实例
     */
    public void exitLogin(Activity context) {
        Log.d(TAG, "exitLogin() called with: context = [" + context + "]");
        ZalbetroChannelFactory.getInstance().getChannelManager().exitLogin(context);
    }

    /**
     * 切换用户
     *
     * @param context Activity 实例
     */
    public void switchAccount(Activity context) {
        Log.d(TAG, "switchAccount() called with: context = [" + context + "]");
        // Only the channel's onSwitch is called. If the channel reports a new account, callBack's
        // onSwitchAccount passes it to the game as an ordinary login success.
        ZalbetroChannelFactory.getInstance().getChannelManager().onSwitch();
    }


    /**
     * 退出登录
     *
     * @param activity Activity 实例
     */
    public void logoutLogin(Activity activity) {
        Log.d(TAG, String.format("sdk 退出登录 activity = %s", activity));

        ZalbetroChannelFactory.getInstance().getChannelManager().logoutLogin();
    }


    ////////////////生命周期////////////////


    /**
     * @param context Activity 实例
     */
    public void onCreate(Activity context) {
        // Each Activity lifecycle hook below logs the call, returns early on a null Activity, and
        // otherwise forwards the same arguments to the channel manager.
        Log.d(TAG, "onCreate() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onCreate(context);
    }

    /**
     * @param context Activity 实例
     */
    public void onResume(Activity context) {
        Log.d(TAG, "onResume() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onResume(context);
    }

    /**
     * @param context Activity 实例
     */
    public void onPause(Activity context) {
        Log.d(TAG, "onPause() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onPause(context);
    }

    /**
     * @param context Activity 实例
     */
    public void onStart(Activity context) {
        Log.d(TAG, "onStart() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onStart(context);
    }

    /**
     * @param context Activity 实例
     */
    public void onRestart(Activity context) {
        Log.d(TAG, "onRestart() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onRestart(context);
    }

    /**
     * @param context Activity 实例
     */
    public void onStop(Activity context) {
        Log.d(TAG, "onStop() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onStop(context);
    }

    /**
     * @param context Activity 实例
     */
    public void onDestroy(Activity context) {
        Log.d(TAG, "onDestroy() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onDestroy(context);
    }

    /**
     * @param context Activity 实例
     * @param intent  Intent 实例
     */
    public void onNewIntent(Activity context, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onNewIntent(context, intent);
    }

    /**
     * @param context     Activity 实例
     * @param requestCode 请求码
     * @param resultCode  返回值
     * @param data        返回数据
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * @param context Activity 实例
     */
    public void onBackPressed(Activity context) {
        Log.d(TAG, "onBackPressed() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onBackPressed(context);
    }

    /***
     * @param hasFocus 获取焦点
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // There is no Activity argument here, so nothing is filtered before forwarding.
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");

        ZalbetroChannelFactory.getInstance().getChannelManager().onWindowFocusChanged(hasFocus);
    }

    /**
     * @param application Application 实例
     * @param context     Context 实例
     */
    public void appOnCreate(Application application, Context context) {
        // Only context is checked for null; application is forwarded as given.
        Log.d(TAG, "appOnCreate() called with: application = [" + application + "], context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().appOnCreate(application, context);
    }

    /**
     * @param context Context 实例
     */
    public void appAttachBaseContext(Context context) {
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().appAttachBaseContext(context);
    }

    /**
     * @param application   Application 实例
     * @param configuration Configuration 实例
     */
    public void onConfigurationChanged(Application application, Configuration configuration) {
        // Forwarded with no null check on either argument.
        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + configuration + "]");
        ZalbetroChannelFactory.getInstance().getChannelManager().onConfigurationChanged(application, configuration);
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are logged with their default toString, so the log shows object references
        // rather than the permission names or grant results.
        Log.d(TAG, "onRequestPermissionsResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        if (activity == null) {
            return;
        }

        ZalbetroChannelFactory.getInstance().getChannelManager().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

}
