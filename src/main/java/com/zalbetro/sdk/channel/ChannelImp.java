/*
 * Adapts the QuickSDK channel SDK to the ChannelBaseProxy interface. init saves the activity and
 * product key pair, registers this object as the init notifier and five notifier fields for login,
 * logout, exit, pay and account switch, then starts Sdk init. Calls for login, role sync, payment,
 * logout, exit and lifecycle go on to QuickSDK singletons, and the notifiers turn each QuickSDK
 * outcome into an mCallback2Manager call. The callbacks set isInit and isLogin, which gate
 * lifecycle forwarding, role sync and repeat logins. init must run first, because later methods
 * use the activity it stores.
 */
package com.zalbetro.sdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zalbetro.sdk.base.base.ChannelBaseProxy;
import com.zalbetro.sdk.base.bean.ChannelLoginResult;
import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.ChannelPayResult;
import com.zalbetro.sdk.base.bean.ChannelRoleInfo;
import com.zalbetro.sdk.base.util.Md5NumUtils10;
import com.zalbetro.sdk.base.util.StringUtils;
import com.google.gson.Gson;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Map;

public class ChannelImp  extends ChannelBaseProxy implements InitNotifier {
    /**
     * Set only by init and used by syncInfo, logoutLogin and the init success callback, so it is
     * null until init has run.
     */
    private Activity activity;
    private String appId, appkey;
    /**
     * isInit starts true, so lifecycle calls are forwarded even before the init result arrives,
     * and only an init failure turns it off. isLogin is set by the login and switch callbacks and
     * cleared by logout, login cancel and login failure.
     */
    private boolean isInit = true, isLogin = false, isSwitch = false, callLogoutLogin;
    private final Gson mGson = new Gson();

    @Override
    public void init(final Activity context, Map<String, String> thirdParam) {
        this.activity = context;
        // A missing key leaves the field null, and that null is passed on to Sdk init.
        appId = thirdParam.get("ProductCode");
        appkey = thirdParam.get("ProductKey");

        /*
            设置回调
         */
        QuickSDK.getInstance()
                .setInitNotifier(this)
                .setLoginNotifier(loginNotifier)
                .setLogoutNotifier(logoutNotifier)
                .setExitNotifier(exitNotifier)
                .setPayNotifier(payNotifier)
                .setSwitchAccountNotifier(switchAccountNotifier);

        // Called after all notifiers are registered, so the init result and later events reach
        // this object's handlers.
        Sdk.getInstance().init(context, appId, appkey);
    }

    @Override
    public void doLogin(final Activity context) {
        // While a session is marked as logged in, repeat login requests are ignored; the flag is
        // cleared by logout success, login cancel or login failure.
        if (!isLogin) {
            User.getInstance().login(context);
        }
    }


    @Override
    public void syncUserId(String channelUserId) {
    }

    @Override
    public void syncInfo(final ChannelRoleInfo roleInfo) {
        // Fields that ChannelRoleInfo does not supply are filled with fixed placeholder values
        // below; the creation time is the current time, not the role's real creation time.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        /* 当前游戏服务器ID */
        gameRoleInfo.setServerID(roleInfo.getServiceId());
        gameRoleInfo.setServerName(roleInfo.getServiceName());
        /* 当前服务器名称*/

        gameRoleInfo.setGameRoleName(roleInfo.getRoleName());
        /* 角色名称*/

        gameRoleInfo.setGameRoleID(roleInfo.getRoleId());
        /* 角色id */
        if("0".equals(roleInfo.getLevel())){
            gameRoleInfo.setGameUserLevel("1");
        }else{
            gameRoleInfo.setGameUserLevel(roleInfo.getLevel());
        }
        /* 角色当前等级，等级为"0"时上报"1" */

        gameRoleInfo.setVipLevel("0");
        /* vip等级*/

        gameRoleInfo.setGameBalance("0");
        /* 用户的游戏内的虚拟币数量 */

        gameRoleInfo.setPartyName("111");
        /* 角色所属公会名字*/

        gameRoleInfo.setRoleCreateTime(""+System.currentTimeMillis()/1000);
        /* 角色创建时间，取当前时间戳（单位为秒）*/
        gameRoleInfo.setPartyId("0");
        /* 角色所属公会ID*/

        gameRoleInfo.setGameRoleGender("1");
        /* 角色性别*/

        gameRoleInfo.setGameRolePower("111");
        /* 游戏角色战力 */

        gameRoleInfo.setPartyRoleId("111");
        /* 角色所属公会帮派ID */

        gameRoleInfo.setPartyRoleName("111");
        /* 公会帮派名称 */

        gameRoleInfo.setProfessionId("0");
        /* 角色职业ID */

        gameRoleInfo.setProfession("");
        /* 角色职业 */

        gameRoleInfo.setFriendlist("");
        /* 玩家关系 */
        // 同步角色

        Log.d(TAG, String.format("sdk 角色同步 param = %s", mGson.toJson(gameRoleInfo)));
        // isLogin is read when the runnable runs on the UI thread, not when syncInfo is called, so
        // a role sent before login or after logout is dropped silently.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isLogin) {
                    return;
                }
                // A role type of 1 passes true to setGameRoleInfo, and any other type passes
                // false.
                if (roleInfo.getType() == 1) {
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);

                } else {
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                }
            }
        });
    }

    /**
     * Holds the request from the latest showPay call, because payNotifier.onSuccess builds its
     * result from this bean rather than from the callback arguments; a second showPay before the
     * first result replaces it.
     */
    ChannelPayBean bean;
    @Override
    public void showPay(final Activity context, final ChannelPayBean bean) {
        this.bean = bean;
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID("1");
        // Examples: serviceId "12" is sent as "12", while "s12" or an empty id leaves the default
        // "1".
        if (StringUtils.isNotEmpty(bean.getServiceId()) && StringUtils.isPureNumeric(bean.getServiceId())) {
            roleInfo.setServerID(bean.getServiceId());
        }
        /* 当前游戏服务器ID，非纯数字时默认为"1" */
        roleInfo.setServerName(bean.getServiceName());
        /* 当前服务器名称*/

        roleInfo.setGameRoleName(bean.getRoleName());
        /* 角色名称*/

        roleInfo.setGameRoleID(bean.getRoleId());
        /* 角色id */

        roleInfo.setGameUserLevel(bean.getLevel());
        /* 角色当前等级 */

        roleInfo.setVipLevel("0");
        /* vip等级*/

        roleInfo.setGameBalance("0");
        /* 用户的游戏内的虚拟币数量 */

        roleInfo.setPartyName("");
        /* 角色所属公会名字*/

        roleInfo.setRoleCreateTime(""+System.currentTimeMillis()/1000);
        /* 角色创建时间，取当前时间戳（单位为秒）*/

        /*
          创建订单
        */
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(bean.getCpOrderId());
        // If the CP order id is empty, the remark is used instead: an order id of "" with remark
        // "abc" sends "abc" as the CP order id.
        if (StringUtils.isEmpty(orderInfo.getCpOrderID()) && bean.getRemarkInfo() != null && bean.getRemarkInfo().length() > 0) {
            orderInfo.setCpOrderID(bean.getRemarkInfo());
        }
        orderInfo.setGoodsName(bean.getGoodName());
        orderInfo.setGoodsDesc(bean.getGoodDesc());
        orderInfo.setCount(1);
        /* 商品数量 */

        orderInfo.setAmount(Double.parseDouble(bean.getMoney()));
        /* 商品金额 */
        /* 商品id：特定游戏在渠道29下取商品名的md5，否则取金额的整数部分 */
        if ("80153".equals(bean.getJfGameId()) && 29 == Extend.getInstance().getChannelType()) {
            orderInfo.setGoodsID(Md5NumUtils10.MD5Encode(orderInfo.getGoodsName()));
        } else {
            // The cast drops the fraction, so money "6.99" gives goods ID "6". Money that is not
            // numeric makes parseDouble throw before any pay call is made.
            orderInfo.setGoodsID("" + (int)Double.parseDouble(bean.getMoney()));
        }

        if (bean.getRemarkInfo() != null && bean.getRemarkInfo().length() > 0) {
            orderInfo.setExtrasParams(bean.getRemarkInfo());
        }else{
            orderInfo.setExtrasParams(bean.getCpOrderId());
        }
        /* 回传字段，优先使用备注信息，否则使用订单号 */

        Log.d(TAG, String.format("quickPay() called with: roleInfo = %s,   orderInfo = %s",mGson.toJson(roleInfo),mGson.toJson(orderInfo)));
        // The outcome is reported asynchronously through payNotifier and not returned here.
        Payment.getInstance().pay(context, orderInfo, roleInfo);
    }

    @Override
    public void logoutLogin() {
        callLogoutLogin = true;
        // Uses the activity saved in init; the result arrives through logoutNotifier, whose
        // success clears isLogin.
        User.getInstance().logout(activity);
    }

    // QuickSDK 切换账号：与注销相同，游戏收到 onLogoutLogin 后重新登录所选账号
    @Override
    public void switchAccount(Activity activity) {
        // The activity parameter is ignored, because logoutLogin uses the activity stored by init.
        logoutLogin();
    }

    @Override
    public void exitLogin(final Activity context) {
        Log.d(TAG, "exit() called");
        // When the channel has its own exit dialog, exit is requested straight away; in both
        // branches the result arrives through exitNotifier.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(context);
        } else {
            // 渠道没有退出框时，显示自己的退出框
            new AlertDialog.Builder(context)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Sdk.getInstance().exit(context);
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void onCreate(Activity context) {
        Sdk.getInstance().onCreate(context);
    }

    @Override
    public void onResume(Activity context) {
        // Channel types 1802 and 1775 forward onResume only when init is set and a user is logged
        // in, and every other type needs only isInit. For example, type 1775 with no login does
        // nothing, while type 29 forwards as long as isInit is true.
        if (Extend.getInstance().getChannelType() == 1802) {
            if (isInit && isLogin) {
                Sdk.getInstance().onResume(context);
            }
        } else if (isInit && Extend.getInstance().getChannelType() != 1775) {
            Sdk.getInstance().onResume(context);
        } else {
            if (isInit && Extend.getInstance().getChannelType() == 1775) {
                if (isLogin) {
                    Sdk.getInstance().onResume(context);
                }
            }
        }
    }

    @Override
    public void onPause(Activity context) {
        Log.d(TAG, String.format("onPause() called with: context = [%s], isInit = %s", context, isInit));
        // Since isInit starts true, this is forwarded from the start until an init failure turns
        // it off.
        if (isInit) {
            Sdk.getInstance().onPause(context);
        }
    }

    @Override
    public void onStart(Activity context) {
        if (isInit) {
            Sdk.getInstance().onStart(context);
        }
    }

    @Override
    public void onRestart(Activity context) {
        Log.d(TAG, String.format("onRestart() called with: context = [%s], isInit = %s", context, isInit));
        if (isInit) {
            Sdk.getInstance().onRestart(context);
        }
    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {
        Log.d(TAG, String.format("onDestroy() called with: context = [%s], isInit = %s", context, isInit));
        // Unlike the other lifecycle calls, this is forwarded whether or not isInit is set.
        Sdk.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");
        // Only the intent is passed on; the activity is used just for logging.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed(Activity context) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Not forwarded after an init failure, like the other gated lifecycle calls.
        if (isInit) {
            Sdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void appOnCreate(Application application, Context context) {

    }

    @Override
    public void appAttachBaseContext(Context context) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void showFloatView(Activity context) {

    }

    @Override
    public void removeFloatView() {

    }

    /*
        初始化回调
    */
    @Override
    public void onSuccess() {
        // Sdk onCreate is forwarded only here, with the stored activity, once init succeeds; appId
        // is then sent to the manager as the init result.
        isInit = true;
        onCreate(activity);
        mCallback2Manager.onInitSuccess(appId);
    }

    @Override
    public void onFailed(String message, String trace) {
        // The manager receives a fixed message instead of QuickSDK's message and trace, and
        // clearing isInit stops the gated lifecycle forwarding.
        isInit = false;
        mCallback2Manager.onInitFail("初始化失败");
    }

    @Override
    public String getThirdType() {
        // Combines a fixed prefix with the channel type: channel type 29 yields "QK29".
        return "QK"+ Extend.getInstance().getChannelType() ;
    }


    LogoutNotifier logoutNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess() {
            // Clearing the flag lets doLogin start a new login and makes syncInfo drop role
            // updates until the next login.
            isLogin = false;
            mCallback2Manager.onLogout();
        }

        @Override
        public void onFailed(String message, String trace) {
        }
    };
    // 渠道登录回调
    LoginNotifier loginNotifier = new LoginNotifier() {

        @Override
        public void onSuccess(UserInfo userInfo) {
            // The flag is set before the manager is notified, so a role sync triggered by that
            // notification is not dropped.
            isLogin = true;
            ChannelLoginResult loginResult = new ChannelLoginResult();
            loginResult.setToken(userInfo.getToken())
                    .setChannelToken(userInfo.getChannelToken())
                    .setUserId(userInfo.getUID())
            ;
            mCallback2Manager.onLoginSuccess(loginResult);
        }

        @Override
        public void onCancel() {
            isLogin = false;
            mCallback2Manager.onLoginFail("取消登录");
        }

        @Override
        public void onFailed(String message, String trace) {
            isLogin = false;
            mCallback2Manager.onLoginFail(message);
        }
    };
    // 通道中心退出回调
    ExitNotifier exitNotifier = new ExitNotifier() {

        @Override
        public void onSuccess() {
            mCallback2Manager.onExit();
        }


        @Override
        public void onFailed(String message, String trace) {
            mCallback2Manager.onCancelExit();
        }
    };
    PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
            // Every field comes from the stored bean, so the reported order id is the bean's CP
            // order id even when the remark replaced it in the order that was sent.
            ChannelPayResult payResult = new ChannelPayResult()
                    .setRoleId(bean.getRoleId())
                    .setServiceId(bean.getServiceId())
                    .setGoodName(bean.getGoodName())
                    .setGoodDesc(bean.getGoodDesc())
                    .setOrderId(bean.getCpOrderId());
            mCallback2Manager.onPaySuccess(payResult);
        }

        @Override
        public void onCancel(String cpOrderId) {
            Log.d(TAG, "onCancel() called with: cpOrderId = [" + cpOrderId + "]"+mCallback2Manager);
            // Cancel and failure both report code "-1" and differ only in their message; the
            // cpOrderId passed in is only logged.
            mCallback2Manager.onPayFailure("-1", "取消支付");
        }

        @Override
        public void onFailed(String cpOrderId, String message, String trace) {
            Log.d(TAG, "onFailed() called with: cpOrderId = [" + cpOrderId + "], message = [" + message + "], trace = [" + trace + "]"+mCallback2Manager);
            mCallback2Manager.onPayFailure("-1", "支付失败");
        }
    };
    // 渠道切换账号回调
    SwitchAccountNotifier switchAccountNotifier = new SwitchAccountNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // Marks the user as logged in and reports the new account through onSwitchAccount
            // rather than onLoginSuccess; switch cancel and failure do nothing and leave isLogin
            // unchanged.
            isLogin = true;
            ChannelLoginResult loginResult = new ChannelLoginResult();
            loginResult.setToken(userInfo.getToken())
                    .setChannelToken(userInfo.getChannelToken())
                    .setUserId(userInfo.getUID())
            ;
            mCallback2Manager.onSwitchAccount(loginResult);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFailed(String message, String trace) {
        }
    };
    /**
     * Although it is declared last, this instance field is set during construction, so it holds
     * its value before any method or notifier logs with it.
     */
    private String TAG = "ChannelImp";
}
