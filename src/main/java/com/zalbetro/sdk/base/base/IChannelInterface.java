package com.zalbetro.sdk.base.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.ChannelRoleInfo;
import com.zalbetro.sdk.base.inter.ICallBack2Manager;

import java.util.Map;

public interface IChannelInterface {

    /**
     * 初始化方法
     *
     * @param context 上下文
     * @param params  Map数据可以放任何需要的字符信息
     */
    void init(Activity context, Map<String, String> params);

    /**
     * 设置CallBack回调方法类
     *
     * @param callback ICallBack2Manager
     */
    void setCallback(ICallBack2Manager callback);

    /**
     * 游戏同步用户ID封装方法
     */
    void syncUserId(String mChannelUserId);

    /**
     * 游戏同步更新个人信息
     */
    void syncInfo(ChannelRoleInfo bean);


    /**
     * 方法名称: dologin
     * 功能描述: (获取渠道sdk用户信息，判断是否可以成功登陆)
     * 参数:@param context
     * 返回:void
     */
    void doLogin(Activity context);

    /**
     * 显示支付
     *
     * @param context
     * @param bean
     */
    void showPay(Activity context, ChannelPayBean bean);

    /**
     * 方法名称: logoutLogin
     * 功能描述: (退出登陆方法)
     * 返回:void
     */
    void logoutLogin();

    /**
     * 切换账号
     *
     * @param activity
     */
    void switchAccount(Activity activity);

    /**
     * 方法名称: exitLogin
     * 功能描述: (控制点击返回键的顺序流程)
     * 参数:@param activity
     * 返回:void
     */
    void exitLogin(Activity activity);

    /**
     * 显示浮标
     *
     * @param activity
     */
    void showFloatView(Activity activity);

    /**
     * 隐藏浮标
     */
    void removeFloatView();

    /* Activity生命周期方法 */

    /**
     * onCreate
     */
    void onCreate(Activity activity);

    /**
     * onResume
     */
    void onResume(Activity activity);

    /**
     * onPause
     */
    void onPause(Activity activity);

    /**
     * onStart
     */
    void onStart(Activity activity);

    /**
     * onRestart
     */
    void onRestart(Activity activity);

    /**
     * onStop
     */
    void onStop(Activity activity);

    /**
     * onDestroy
     */
    void onDestroy(Activity activity);

    /**
     * onNewIntent
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * onActivityResult
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * onBackPressed
     */
    void onBackPressed(Activity activity);
    /**
     * onWindowFocusChanged
     */
    void onWindowFocusChanged(boolean hasFocus);
    /**
     * Application的 onCreate
     *
     * @param app
     */
    public void appOnCreate(Application app, Context base);

    /**
     * Application的 attachBaseContext
     *
     * @param base
     */
    public void appAttachBaseContext(Context base);

    /**
     * Application的 onNewConfig
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Application app, Configuration newConfig);

    /**
     * 授权申请回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 获取渠道编号
     *
     * @return
     */
    String getThirdType();
    


}
