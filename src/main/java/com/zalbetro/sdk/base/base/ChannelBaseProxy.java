/*
 * Supplies a do-nothing base implementation of IChannelInterface, which channel-specific
 * subclasses extend by overriding only the hooks they need. The only state it keeps is the
 * Activity passed to init, the callback object stored by setCallback, an appId field that nothing
 * here assigns, and one shared Gson instance for subclasses to reuse. Apart from setCallback, init
 * and getThirdType, every login, pay, role-sync, lifecycle, permission and float-view hook has an
 * empty body. A subclass can therefore leave most calls unimplemented without breaking the caller.
 */
package com.zalbetro.sdk.base.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.ChannelRoleInfo;
import com.zalbetro.sdk.base.inter.ICallBack2Manager;
import com.google.gson.Gson;

import java.util.Map;

public class ChannelBaseProxy implements IChannelInterface {
    /**
     * 公用的一些成员变量   直接继承使用
     */
    protected Activity mActivity;


    /**
     * 当前游戏的AppId
     */
    protected String appId;

    /**
     * 回调给渠道管理的封装API
     */
    protected ICallBack2Manager mCallback2Manager;

    /**
     * Gson解析对象
     */
    protected final Gson mGson = new Gson();

    @Override
    public void setCallback(ICallBack2Manager callback) {
        // Only stores the reference. Until this runs, mCallback2Manager is null, so a subclass
        // must not report results through it before setCallback has been called.
        this.mCallback2Manager = callback;
    }

    @Override
    public void init(Activity context, Map<String, String> thirdParam) {
        // thirdParam is ignored here. A subclass that overrides init keeps mActivity set only if
        // it also calls super.init.
        this.mActivity = context;
    }

    @Override
    public void doLogin(Activity context) {

    }

    @Override
    public void syncUserId(String channelUserId) {

    }

    @Override
    public void syncInfo(ChannelRoleInfo bean) {

    }


    @Override
    public void showPay(Activity context, ChannelPayBean bean) {

    }

    @Override
    public void logoutLogin() {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void appOnCreate(Application app, Context base) {

    }

    @Override
    public void appAttachBaseContext(Context base) {

    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void removeFloatView() {

    }

    @Override
    public void exitLogin(Activity ctx) {

    }

    @Override
    public String getThirdType() {
        // The base class returns an empty string. A subclass that does not override this returns
        // that value, not a type of its own.
        return "";
    }

    @Override
    public void switchAccount(Activity activity) {

    }
}
