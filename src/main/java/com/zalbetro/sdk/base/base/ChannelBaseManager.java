package com.zalbetro.sdk.base.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.ChannelRoleInfo;
import com.zalbetro.sdk.base.inter.ICallBack2Zalbetro;

/**
 * Contract every channel implementation must fulfil: all hooks are abstract, so a subclass has to
 * implement each lifecycle, login, pay and float-view method, even where its channel needs no
 * action there. The Activity lifecycle hooks take the Activity explicitly, so implementations need
 * not hold one between calls.
 */
public abstract class ChannelBaseManager {
    /*总---Activity的生命周期方法---start*/

    /**
     * onCreate
     */
    public abstract void onCreate(Activity activity);

    /**
     * onStart
     */
    public abstract void onStart(Activity activity);

    /**
     * onRestart
     */
    public abstract void onRestart(Activity activity);

    /**
     * onResume
     */
    public abstract void onResume(Activity activity);

    /**
     * onPause
     */
    public abstract void onPause(Activity activity);

    /**
     * onStop
     */
    public abstract void onStop(Activity activity);

    /**
     * onDestroy
     */
    public abstract void onDestroy(Activity activity);

    /**
     * onNewIntent
     */
    public abstract void onNewIntent(Activity activity, Intent intent);

    /**
     * onActivityResult
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * onBackPressed
     */
    public abstract void onBackPressed(Activity activity);

    /*总---Activity的生命周期方法---end*/

    /*总---Application的生命周期方法---start*/
    /**
     * Application的 onCreate
     *
     * @param app
     */
    public abstract void appOnCreate(Application app, Context base);

    /**
     * Application的 attachBaseContext
     *
     * @param base
     */
    public abstract void appAttachBaseContext(Context base);

    /**
     * Application的 onNewConfig
     *
     * @param newConfig
     */
    public abstract void onConfigurationChanged(Application app, Configuration newConfig);

    /*总---Application的生命周期方法---end*/

    /**
     * onWindowFocusChanged
     */
    public abstract void onWindowFocusChanged(boolean hasFocus);


    /**
     * 入口 初始化
     *
     * @param ctx  activity
     * @param callBack2Zalbetro 回调主管方法
     */
    public abstract void init(Activity ctx, String juefenGameId, String juefenKey, ICallBack2Zalbetro callBack2Zalbetro);

    /**
     * Takes no arguments and returns nothing, so whatever token it persists must already be held
     * in the implementation's own fields by the time it is called.
     */
    public abstract void saveToken();

    /**
     * 调用登陆方法
     *
     * @param activity activity
     */
    public abstract void doLogin(Activity activity);

    /**
     * 打开活动页面
     */
    public abstract void openActPage(Activity activity, String entryId, String entryType);

    /**
     * 游戏同步更新个人信息
     */
    public abstract void syncInfo(ChannelRoleInfo roleInfo);


    /**
     * 方法名称: showPay
     * 功能描述: (显示支付界面所有支付需要的信息,一般是所有的渠道SDK支付界面前的方法都建议放在SHOW中显示)
     * 参数:@param bean
     * 返回:void
     */
    public abstract void showPay(ChannelPayBean bean);


    /**
     * 方法名称: channelPay
     * 功能描述: (渠道SDK支付方法，和上层通讯的方法)
     * 参数:@param bean
     * 返回:void
     */
    public abstract void channelPay(ChannelPayBean bean);


    /**
     * 方法名称: logoutLogin
     * 功能描述: (退出登陆方法)
     * 返回:void
     */
    public abstract void logoutLogin();

    /**
     * 切换账号
     */
    public abstract void onSwitch();

    /**
     * 方法名称: exitLogin
     * 功能描述: (控制点击返回键的顺序流程)
     * 参数:@param ctx
     * 返回:void
     */
    public abstract void exitLogin(Activity ctx);

    /**
     * 显示浮标
     */
    public abstract void showFloatView(Activity activity);

    /**
     * 隐藏浮标
     */
    public abstract void removeFloatView();

    /**
     * 授权申请回调
     *
     * @param activity     activity
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
