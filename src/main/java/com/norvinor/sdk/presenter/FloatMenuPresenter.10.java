package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.floatBall.floatball.FloatBallOptions;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.floating.FloatBallController;
import com.norvinor.sdk.init.DensityUtil;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback  {

    private Activity mContext;
    private LoginListener loginLister=null;


    public Handler _handle;
    private WindowManager manager;
    private GravityDialogHelper popupLayout;
    private View hiddenAreaView;
    private ImageView hiddenImageView;


    private  FloatBallController mFloatballManager;    //功能按钮（礼包、攻略等）的控制
    private FloatSpeedUpMenu floatSpeedUpMenu;  //加速按钮的操作类

    private String voucherHint1;
    private String voucherHint2;
    private boolean Gift=false;
    private boolean Voucher=false;
    private boolean Strategy=false;
    private int SpeedUp=0;
    private boolean hasNotice = false;
    private int logoutForce = 0;
    private int screenValue = 6;
    private float leftX = 0.0F;
    private float rightX = 0.0F;
    private float topY = 0.0F;
    private float bottomY = 0.0F;
    public void hideSpeed(){
        if(manager!=null && floatSpeedUpMenu!=null)
            manager.removeViewImmediate(floatSpeedUpMenu);
    }


    public void init(Activity mActivity){
        mContext = mActivity;
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        if (appInfo != null) {
            GameId = appInfo.metaData.getInt("aiwu.GameId");
            Channel = appInfo.metaData.getInt("aiwu.Channel");
            logoutForce = appInfo.metaData.getInt("aiwu.LogoutForce",1);
        }
        manager =  mContext.getWindowManager();
        _handle = new WeakHandler<>(this);


        if(mActivity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            screenValue=9;
        }else{
            if(ScreenUtil.getScreenSize(mContext)<=1800) screenValue=6;
            else screenValue=5;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (hiddenAreaView == null) {
            hiddenAreaView = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_delete_area"), null);
            hiddenImageView = (ImageView) hiddenAreaView.findViewById(ResUtil.getViewId(mContext, "hiddenImageView"));
        }
        // region near the bottom centre of the screen used as the float ball's drop area
        leftX = getScreenWidth() / 2 - NormalUtil.dip2px(mContext, 60.0F);
        rightX = getScreenWidth() / 2 + NormalUtil.dip2px(mContext, 20.0F);
        topY = getScreenHeight() - NormalUtil.dip2px(mContext, 150.0F);
        bottomY = getScreenHeight();

    }


    private static  FloatMenuPresenter _instance;

    /**
     * 注销
     */
    public void onDestory(){
        _instance = null;
        if(popupLayout!=null)
            popupLayout.dismiss();
    }

    public boolean isGift() {
        return Gift;
    }

    public boolean isHasNotice() {
        return hasNotice;
    }

    public boolean isVoucher() {
        return Voucher;
    }

    public boolean isStrategy() {
        return Strategy;
    }

    @RequiresApi(api = 17)
    public void onAttachedToWindow() {
        if (mFloatballManager != null)
            mFloatballManager.onAttachedToWindow();
    }

    @RequiresApi(api = 17)
    public void onDetachedFromWindow() {
        if (mFloatballManager != null)
            mFloatballManager.onDetachedFromWindow();
    }

    public void setGift(boolean gift) {
        Gift = gift;
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    public void setSpeedUp(int speedUp) {
        SpeedUp = speedUp;
    }

    public void setStrategy(boolean strategy) {
        Strategy = strategy;
    }

    public void setVoucher(boolean voucher) {
        Voucher = voucher;
    }

    public void setVoucherHint1(String voucherHint1) {
        this.voucherHint1 = voucherHint1;
    }

    public void setVoucherHint2(String voucherHint2) {
        this.voucherHint2 = voucherHint2;
    }


    public void setLoginLister(LoginListener loginLister) {
        this.loginLister = loginLister;
    }

    private class FanLiInfo{
        private String fanliInfo;
        private String vipInfo;
    }
    private int  GameId=0;
    private int Channel=0;
    public class HandleInfo{
        int successCode=0;
        String success;
        String message;
        Exception ce;
        AlertDialog alertDialog;
    }

    private class MessageObj {
        JSONObject jsonObj;
        GravityDialogHelper popupLayout;
        RelativeLayout recycleAccount;
        RelativeLayout sellAccount;
    }

    public void initSinglePageFloatball(boolean isHorizontal,boolean gift,boolean voucher,boolean strategy,int speedUp,boolean hasNotice,String Voucherhint1,String Voucherhint2) {


        Gift=gift;
        Voucher=voucher;
        Strategy=strategy;
        SpeedUp=speedUp;
        this.hasNotice = hasNotice;
        voucherHint1=Voucherhint1;
        voucherHint2=Voucherhint2;

        int size = DensityUtil.dpToPx(mContext,45.0F);
        Drawable drawableNormal = mContext.getResources().getDrawable(ResUtil.getDrawableId(mContext,"aiwu_sdk_float_aiwu"));
        Drawable drawableUnread = mContext.getResources().getDrawable(ResUtil.getDrawableId(mContext,"aiwu_sdk_float_aiwu_notice"));
        FloatBallOptions options = new FloatBallOptions(size, drawableNormal, drawableUnread, FloatBallOptions.Position.LEFT_CENTER);

        mFloatballManager = new FloatBallController(mContext, options, hasNotice);
        mFloatballManager.setListener(onFloatBallClickListener);
    }
}
