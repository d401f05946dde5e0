package com.norvinor.sdk.presenter;

import core.util.text.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.AutoDataStore;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.ActivityUtil;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.view.BorderTextView;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements WeakHandler.HandlerCallback {

    private boolean hasNotice = false;
    private boolean isForce = false;
    private String Title;
    private String Content;
    private String Cover;
    private String releaseTime;
    private String endTime;
    private String noticePostTime;
    private int displaySum = 0;
    private String jumpUrl;
    private boolean Strategy = false;
    private boolean Gift = false;
    private String voucherHint1;
    private String voucherHint2;
    private boolean Voucher = false;
    private boolean floatBall;
    private Activity mContext = null;
    private LoginListener loginLister = null;
    private Dialog mLoadingView  = null;
    private Handler _handle;
    private AlertDialog alertDialog;
    private ColorPressChangeButton autoLoginCheckButton;
    private int pluseTime;
    private ImageView spaceshipImage;
    private int autoLoginTime = 3;
    private String key = "";
    private int packageCode = 0;
    private boolean AliPay = true;
    private boolean WeiXinPay = true;
    private int SpeedUpType = 0;
    private boolean canNoPassLogin = false;
    private boolean isUpdate = false;
    private boolean isForceUpdate = false;
    private boolean isNoLogging = true;

    public void init(Activity activity, boolean isEnterGame) {
        this.mContext = activity;
        if (!isEnterGame) {
            return;
        }
        //取消实名和年龄设置
        ShareManager.setNoticeIsRealName(mContext,false);
        ShareManager.setUserYear(mContext,0);
        checkPermission();
        _handle = new WeakHandler<>(this);
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        if (!appInfo.metaData.containsKey("NeedUpdate")
                || appInfo.metaData.getInt("NeedUpdate") != 1) {
            return;
        }
        try {
            packageCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
            Map<String,String> map = new HashMap<>();
            map.put("PackageName",mContext.getPackageName());
            HttpClient.getInstance().post("https://m.25game.com/Ajax/AppUpdate.aspx",map, new HttpResultLister() {
                @Override
                public void Error(Exception error) {}
                @Override
                public void Success(int code, String response) {
                    if (code != 200) {
                        return;
                    }
                    Message message = new Message();
                    message.what = 8;
                    message.obj = response;
                    _handle.sendMessage(message);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    //上报游戏角色信息
    public void reportRoleInfo(Activity activity,final String roleId, final String roleName,long roleCreateTime,final int roleGender,
                               final String roleLevel, final String serverId, final String serverName,
                               final String coin,final String gems,final String currency,final String vipLevel) {
        if (activity != null) {
            mContext = activity;
        }
        if (mContext == null) {
            return;
        }
        String token = ShareManager.getToken(mContext);
        if (NormalUtil.isEmpty(token)) {
            return;
        }
        String time  = NormalUtil.longToString(roleCreateTime,"yyyy-MM-dd HH:mm:ss");
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (StringUtil.isEmpty(homeUrl)) {
            return;
        }
        String url = homeUrl + "Report.aspx";
        Map<String,String> map = new HashMap<>();
        map.put("Token",token);
        map.put("GameId",appInfo.metaData.getInt("")+"");
        map.put("RoleId",roleId);
        map.put("RoleGender",roleGender+"");
        map.put("RoleCreateTime",time);
        map.put("RoleName",roleName);
        map.put("RoleLevel",roleLevel);
        map.put("ServerId",serverId);
        map.put("ServerName",serverName);
        map.put("Coin",coin);
        map.put("Gems",gems);
        map.put("Currency",currency);
        map.put("VipLevel",vipLevel);
        HttpClient.getInstance().post(url, map, new HttpResultLister() {
            @Override
            public void Error(Exception error) {}
            @Override
            public void Success(int code, String response) {}
        });
    }

    public void requestNoticeInfo() {
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (StringUtil.isEmpty(homeUrl)) {
            return;
        }
        String url = homeUrl + "Init.aspx";
        Map<String, String> map = new HashMap<>();
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        if (appInfo != null) {
            if (appInfo.metaData.containsKey("")) {
                map.put("GameId", appInfo.metaData.getInt("") + "");
            }
            if (appInfo.metaData.containsKey("aiwu.Channel")) {
                map.put("Channel", appInfo.metaData.getInt("aiwu.Channel") + "");
            }
        }
        map.put("BRAND",ScreenUtil.getBrand());
        map.put("Version",ScreenUtil.getVersion());
        map.put("MODEL",ScreenUtil.getModel());
        map.put("Psuedo", NormalUtil.getUniquePsuedo());
        HttpClient.getInstance().post(url, map, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                if (code != 200) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("Notice")) {
                        String notice = obj.getString("Notice");
                        if (!NormalUtil.isEmpty(notice)) {
                            hasNotice = true;
                            notice = notice.replace("[", "").replace("]", "");
                            JSONObject noticeObject = new JSONObject(notice);
                            isForce = noticeObject.has("isForce") && noticeObject.getBoolean("isForce");
                            Title = noticeObject.has("Title") ? noticeObject.getString("Title") : "";
                            Content = noticeObject.has("Content") ? noticeObject.getString("Content") : "";
                            Cover = noticeObject.has("Cover") ? noticeObject.getString("Cover") : "";
                            releaseTime = noticeObject.has("releaseTime") ? noticeObject.getString("releaseTime").replace("/","-") : "";
                            endTime = noticeObject.has("endTime") ? noticeObject.getString("endTime").replace("/","-") : "";
                            noticePostTime = noticeObject.has("postTime") ? noticeObject.getString("postTime").replace("/","-") : "";
                            displaySum = noticeObject.has("displaySum") ? noticeObject.getInt("displaySum") : 0;
                            jumpUrl = noticeObject.has("jumpUrl") ? noticeObject.getString("jumpUrl") : "";
                            if (!NormalUtil.isEmpty(releaseTime))
                                releaseTime = releaseTime.replace("/","-");
                            if (!NormalUtil.isEmpty(endTime))
                                endTime = endTime.replace("/","-");
                            if (!NormalUtil.isEmpty(noticePostTime))
                                noticePostTime = noticePostTime.replace("/","-");
                        }
                    }
                    if (obj.has("Gift")) {
                        Gift = obj.getBoolean("Gift");
                    }
                    if (obj.has("VoucherData")) {
                        String voucherData = obj.getString("VoucherData");
                        voucherHint1 = voucherData.split("\\|")[0];
                        voucherHint2 = voucherData.split("\\|")[1];
                    }
                    if (obj.has("Voucher")) {
                        Voucher = obj.getBoolean("Voucher");
                    }
                    if (obj.has("isRebate")) { //攻略公告
                        Strategy = obj.getBoolean("isRebate");
                    }
                    if (obj.has("FloatBall")) {
                        floatBall = obj.getBoolean("FloatBall");
                    }
                    boolean speedUp = false;
                    if (obj.has("SpeedUp")) { //是否开启加速球
                        speedUp = obj.getBoolean("SpeedUp");
                    }
                    if (speedUp && obj.has("SpeedUpType")) {
                        SpeedUpType = obj.getInt("SpeedUpType");
                    }
                    if (obj.has("canDiscount")) { //是否可以折扣
                        ShareManager.setCanDiscount(mContext, obj.getBoolean("canDiscount"));
                    }
                    if (obj.has("DiscountPercent")) { //折扣的百分比
                        ShareManager.setDiscountPercent(mContext, obj.getInt("DiscountPercent"));
                    }
                    if (!ShareManager.getCanDiscount(mContext)) {//不折扣直接把折扣设置为100%
                        ShareManager.setDiscountPercent(mContext, 100);
                    }
                    if (obj.has("NeedRealName")) { //是否需要实名认证
                        boolean needRealName = obj.getBoolean("NeedRealName");
                        ShareManager.setNeedRealName(mContext, needRealName);
                    }
                    if (obj.has("AppId")) { //游戏APPId
                        long AppId = obj.getLong("AppId");
                        ShareManager.setGameAppId(mContext, AppId);
                    }
                    if (obj.has("PulseTime")) {
                        pluseTime = obj.getInt("PulseTime");
                    }
                    if (obj.has("")) {//支付宝开关
                        AliPay = obj.getBoolean("");
                    }
                    if (obj.has("")) {//微信开关
                        WeiXinPay = obj.getBoolean("");
                    }
                    if (obj.has("canNoPassLogin")) {//是否允许免密登录
                        canNoPassLogin = obj.getBoolean("canNoPassLogin");
                    }
                    if (obj.has("isUpdate")) {//是否更新
                        isUpdate = obj.getBoolean("isUpdate");
                    }
                    if (obj.has("isForceUpdate")) {//是否强制更新
                        isForceUpdate = obj.getBoolean("isForceUpdate");
                    }
                    if(obj.has("Holiday")){
                        boolean isHoliday = obj.getBoolean("Holiday");
                        ShareManager.setIsHoliday(mContext,isHoliday);
                    }
                    if(obj.has("isCeil")){
                        boolean isCeil = obj.getBoolean("isCeil");
                        ShareManager.setIsCeil(mContext,isCeil);
                    }else{
                        ShareManager.setIsCeil(mContext,true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Exception error) {
                if (loginLister != null) {
                    Message message = new Message();
                    message.what = 3;
                    HandleInfo info1  = new HandleInfo();
                    info1.ce = error;
                    message.obj = info1;
                    _handle.sendMessage(message);
                }
            }
        });
        if (alertDialog != null) {
            try {
                alertDialog.cancel();
            } catch (Exception e) {

            }
        }
    }

    public void showAutoLoginDialog(Activity activity, LoginListener listener, boolean isManual) {
        try {
            if (!isNoLogging) {
                return;
            }
            isNoLogging = false;
            loginLister = listener;
            ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
            if(appInfo == null){
                listener.Failure("");
                isNoLogging = true;
                return;
            }
            if (activity != null) {
                mContext = activity;
            }
            if (mContext == null) {
                return;
            }
            if (isUpdate && isForceUpdate) {//强制更新
                showUpdateGame(listener);
                isNoLogging = true;
            } else if (isUpdate && ShareManager.getUpdateNextCanNotice(mContext) && !isManual) {//检测更新
                showUpdateGame(listener);
                isNoLogging = true;
            } else {
                if (ShareManager.getNeedReRemeber(mContext)) { //如果记住密码，则自已登录
                    _handle.sendEmptyMessage(4);
                    View layout = null;
                    final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if (inflater != null) {
                        layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_auto_login"), null);
                    }
                    if (layout != null) {
                        TextView count = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "autologin_Account"));
                        count.setText(ShareManager.getUserName(mContext) + "");
                        autoLoginCheckButton = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
                        RelativeLayout See_layout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "bottom_area"));// 获取控件对象
                        ShadowHelper.setShadowDrawable(See_layout, 0, NormalUtil.dip2px(mContext, 5), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5), 0, 10);
                        autoLoginCheckButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                autoLoginTime  = 3;
                                _handle.removeMessages(4);
                                _handle.removeMessages(10);
                                alertDialog.cancel();
                                showMainLoginDialog(listener);
                            }
                        });
                        alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, ""))
                                .create();
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        Window window = alertDialog.getWindow();
                        if (window != null) {
                            window.setContentView(layout);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            View decorView = window.getDecorView();
                            decorView.setPadding(10, 10, 10, 10);
                        }
                    }
                } else {
                    if (!ActivityUtil.isNetworkAvailable(mContext)) {
                        isNoLogging = true;
                        showMainLoginDialog(listener);
                        return;
                    }
                    AutoDataStore.getInstance();
                    if (AutoDataStore.dataFileExists()) {
                        String ReRemeber = "";
                        AutoDataStore.getInstance();
                        ReRemeber = AutoDataStore.readData(key);
                        if (StringUtil.isEmpty(ReRemeber)) {
                            return;
                        }
                        String[] str = ReRemeber.split("AIWU_AUTO_ACOOUNT_PASSWORD");
                        ShareManager.setNeedRemeber(mContext, true);
                        ShareManager.setUserName(mContext, str[0]);
                        ShareManager.setUserPassword(mContext, str[1]);
                        _handle.sendEmptyMessage(4);

                        View layout = null;
                        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if (inflater != null) {
                            layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_auto_login"), null);
                        }
                        if (layout != null) {
                            TextView count = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "autologin_Account"));
                            count.setText(ShareManager.getUserName(mContext) + "");
                            autoLoginCheckButton = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
                            RelativeLayout See_layout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "bottom_area"));// 获取控件对象
                            ShadowHelper.setShadowDrawable(See_layout, 0, NormalUtil.dip2px(mContext, 5), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5), 0, 10);
                            autoLoginCheckButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    autoLoginTime  = 3;
                                    _handle.removeMessages(4);
                                    _handle.removeMessages(10);
                                    alertDialog.cancel();
                                    showMainLoginDialog(listener);
                                }
                            });
                            alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, ""))
                                    .create();
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            Window window = alertDialog.getWindow();
                            if (window != null) {
                                window.setContentView(layout);
                                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                View decorView = window.getDecorView();
                                decorView.setPadding(10, 10, 10, 10);
                            }
                        }
                    } else {
                        isNoLogging = true;
                        showMainLoginDialog(listener);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("",e.toString());
        }
    }

    public class HandleInfo {
        boolean hasNotice;
        int successCode = 0;
        boolean isPhoneNumEmpty;
        String token;
        String AccountId;
        Exception ce;
        String message;
        String success;
        AlertDialog alertDialog;
    }

    public class ChildClass {
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }

    //显示加载中
    protected void showLoadingView(String msg) {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.cancel();
        }

        mLoadingView = new Dialog(mContext, ResUtil.getStyleId(mContext, ""));

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_loading_dialog"), null);// 得到加载view
        LinearLayout layout = (LinearLayout) v
                .findViewById(ResUtil.getViewId(mContext, "dialog_view"));// 加载布局
        spaceshipImage = (ImageView) v
                .findViewById(ResUtil.getViewId(mContext, "img"));
        TextView textView = (TextView) v.findViewById(ResUtil.getViewId(mContext, "loading_info"));
        if (!NormalUtil.isEmpty(msg)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);
        } else {
            textView.setVisibility(View.GONE);
        }
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                mContext, ResUtil.getAnimId(mContext, "aiwu_sdk_loading_anim"));

        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        spaceshipImage.setColorFilter(mContext.getResources().getColor(ResUtil.getColorId(mContext, "aiwu_sdk_blue_normal")));
        mLoadingView.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingView.show();
    }

    public class VCodeInfo {
        Bitmap bitmap;
        BorderTextView textView;
        ImageView imageView;
    }
}
