package com.norvinor.sdk.presenter;

import common.util.text.StringUtil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.norvinor.sdk.ActivityUtil;
import com.norvinor.sdk.DeviceIdManager;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.adapter.AiwuSdkChildAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.speed.FloatBallManager;
import com.norvinor.sdk.view.BorderTextView;
import com.norvinor.sdk.view.ColorPressChangeButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class LoginPresenter implements WeakHandler.HandlerCallback {
    private String key = "aiwusdkl";
    //是否包含礼包
    private boolean Gift;
    //是否包含代金券
    private boolean Voucher;
    //是否包含攻略
    private boolean Strategy;
    //是否包括支付宝充值功能
    private boolean AliPay = true;
    //是否包括微信充值功能
    private boolean WeiXinPay = true;
    private boolean floatBall;

    private int SpeedUpType = 0;

    private boolean canNoPassLogin = false;
    private AiwuSdkChildAdapter aiwuSdkChildAdapter;
    private int sendSMSTime = 60;
    private TextView sendVCode;
    private Handler _handle;
    private int autoLoginTime = 3;
    private Dialog mLoadingView;
    private AlertDialog alertDialog;
    private AlertDialog accountListDialog;
    private boolean isColdTime = false;
    private Activity mContext;
    private ColorPressChangeButton autoLoginCheckButton;
    private LoginListener loginLister = null;
    private static LoginPresenter _instance;
    private String voucherHint1;//代金券提示信息1
    private String voucherHint2;//代金券提示信息2
    public static final String AUTO_LOGIN_TAG = "AIWU_AUTO_ACOOUNT_PASSWORD";

    private static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    private String Content;
    private long appId;
    private int displaySum;
    private String releaseTime;
    private String endTime;
    private boolean hasNotice;//是否有公告
    private String noticePostTime;
    private String jumpUrl;
    private boolean isForce;

    private ImageView spaceshipImage;

    private int pluseTime;
    private String Cover;
    private String Title;
    private int packageCode = 0;
    /**
     * 单例模式
     */
    public static LoginPresenter getInstance() {
        if (_instance == null)
            _instance = new LoginPresenter();
        return _instance;
    }


    private SplashPresenter splashPresenter;

    private List<ChildEntity> childList = new ArrayList<ChildEntity>();

    private boolean isNoLogging = true;
    private boolean isOutTimeDialogExit = false;
    /**
     * 内部工具类，用于同步向handle中传值
     *
     */
    public class HandleInfo {
        int successCode = 0;
        Exception ce;
        String success;
        String message;
        boolean isPhoneNumEmpty;
        AlertDialog alertDialog;
        boolean hasNotice;
        String token;
        String AccountId;
    }

    //处理带多个参数的handle
    public class ChildClass {
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }

    public class VCodeInfo {
        Bitmap bitmap;
        ImageView imageView;
        BorderTextView textView;
    }

    private boolean isUpdate = false;
    private boolean isForceUpdate = false;

    private LogoutListener logoutListener = null;

    private void selectAccountLoginEvent(final AlertDialog alertDialog, final List< ChildEntity > childList, int which, final String phoneNumber) {
        final ChildEntity m = childList.get(which - 1);
        Map mapToken = new HashMap();
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        mapToken.put("TokenTemp", ShareManager.getTokenTemp(mContext));
        mapToken.put("Serial", NormalUtil.getUniquePsuedo());
        mapToken.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");
        mapToken.put("AccountId", m.getAccountId() + "");
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(homeUrl)) {
            showLoadingView("正在登录中，请稍候...");
            HttpClient.getInstance().post(homeUrl + "LoginAccount.aspx", mapToken, new HttpResultLister() {
                @Override
                public void Error(Exception e) {
                    dismissLoadingView();
                    Message msg = new Message();
                    msg.what = 3;
                    HandleInfo info = new HandleInfo();
                    info.ce = e;
                    msg.obj = info;
                    _handle.sendMessage(msg);
                }

                @Override
                public void Success(int statusCode, String sb) {
                    dismissLoadingView();
                    if (statusCode == 200) {
                        try {
                            JSONObject result = new JSONObject(sb);
                            switch (result.getInt("Code")) {
                                case 0:
                                    String token = result.getString("Token");
                                    String accountId = result.getString("AccountId");
                                    ShareManager.setToken(mContext, token);
                                    ShareManager.setUserChildAccountId(mContext, m.getAccountId());
                                    ShareManager.setUserChildAccountName(mContext, m.getAccountName());

                                    boolean hasNotice = false;
                                    int noticeCount = result.getInt("NoticeCount");
                                    if (noticeCount > 0) {
                                        hasNotice = true;
                                    }
                                    if (ShareManager.getNoticeIsRealName(mContext)) {
                                        if (pluseTime > 0) {
                                            _handle.removeMessages(21);
                                            _handle.sendEmptyMessage(21);
                                        }
                                        if (NormalUtil.isEmpty(phoneNumber)) {
                                            Message extraCode = new Message();
                                            extraCode.what = 14;
                                            extraCode.obj = hasNotice;
                                            _handle.sendMessage(extraCode);
                                        } else {
                                            Message extraCode = new Message();
                                            extraCode.what = 13;
                                            extraCode.obj = hasNotice;
                                            _handle.sendMessage(extraCode);
                                        }

                                        if (childList.size() > 0) {
                                            if (alertDialog != null) {
                                                alertDialog.cancel();
                                            }

                                            Message msg = new Message();
                                            msg.what = 3;
                                            HandleInfo info = new HandleInfo();
                                            info.successCode = 200;
                                            info.success = "{\"Code\":\"0\",\"Token\":\"" + token + "\",\"AccountId\":\"" + accountId
                                                    + "\"}";
                                            msg.obj = info;
                                            _handle.sendMessage(msg);
                                        }
                                    } else {
                                        if (childList.size() > 0 && alertDialog != null) {
                                            alertDialog.cancel();
                                        }
                                        ChildClass cc = new ChildClass();
                                        cc.childEntities = childList;
                                        cc.loginListener = loginLister;
                                        cc.phoneNumber = phoneNumber;
                                        Message message = new Message();
                                        message.what = 23;
                                        message.obj = cc;
                                        _handle.sendMessage(message);
                                    }
                                    break;
                                case 110: //账号信息验证失败
                                    if (m.isFromThird()) {
                                        if (ActivityUtil.isAvailable(mContext)) {
                                            String tokenTemp = ShareManager.getTokenTemp(mContext);
                                            DeviceIdManager.getInstance(mContext).clear();
                                            DeviceIdManager.getInstance(mContext).init(mContext);
                                            ShareManager.setTokenTemp(mContext, tokenTemp);
                                            m.setFromThird(false);
                                            //重新做登陆操作（递归调用）
                                            selectAccountLoginEvent(alertDialog, childList, which, phoneNumber);
                                        } else {
                                            Message message = new Message();
                                            message.what = -2;
                                            _handle.sendMessage(message);
                                        }
                                    } else {
                                        if (result.has("Message")) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = result.getString("Message");
                                            _handle.sendMessage(msg);
                                        }

                                        getInstance().LogoutForUserCenter();
                                    }
                                    break;
                                case 180:
                                    Message msg = new Message();
                                    msg.what = 180;
                                    _handle.sendMessage(msg);
                                    break;
                                case 181: {
                                    ChildClass cc = new ChildClass();
                                    cc.childEntities = childList;
                                    cc.loginListener = loginLister;
                                    cc.phoneNumber = phoneNumber;
                                    Message message = new Message();
                                    message.what = 23;
                                    message.obj = cc;
                                    _handle.sendMessage(message);
                                    break;
                                }
                                default:
                                    alertDialog.cancel();
                                    if (result.has("Message")) {
                                        Message message = new Message();
                                        message.what = 0;
                                        message.obj = result.getString("Message");
                                        _handle.sendMessage(message);
                                    }
                                    break;
                            }
                        } catch (Exception ex) {
                            Message msg = new Message();
                            msg.what = 3;
                            HandleInfo info = new HandleInfo();
                            info.ce = ex;
                            msg.obj = info;
                            _handle.sendMessage(msg);
                        }
                    } else {
                        Message extraCode = new Message();
                        extraCode.what = 14;
                        extraCode.obj = false;
                        _handle.sendMessage(extraCode);
                    }
                }
            });
        }
    }

    private void setImageBitMap(final ImageView imageView, final BorderTextView preLoadView, String phone, final LoginListener listener) {
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(homeUrl)) {
            final String url = homeUrl + "VerifyImage.aspx?Serial=" + NormalUtil.getUniquePsuedo();
            if (phone != null && !NormalUtil.isEmpty(phone)) {
                HttpClient.getInstance().loadBitmap(url, new HttpBitmapLister() {
                    @Override
                    public void Error(Exception e) {
                        if (loginLister != null) {
                            Message msg = new Message();
                            msg.what = 3;
                            HandleInfo info = new HandleInfo();
                            info.ce = e;
                            msg.obj = info;
                            _handle.sendMessage(msg);
                        }
                    }

                    @Override
                    public void Success(Bitmap b) {
                        if (b != null) {
                            VCodeInfo info = new VCodeInfo();
                            info.bitmap = b;
                            info.imageView = imageView;
                            info.textView = preLoadView;
                            Message message = new Message();
                            message.what = 18;
                            message.obj = info;
                            _handle.sendMessage(message);
                        }
                    }
                });
            } else {
                NormalUtil.showToast(mContext, "手机号不能为空");
            }
        }
    }

    private void cancelDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    /**
     * 初始化悬浮窗、加速器与支付
     */
    private void initFloatandSpeed(boolean isGame) {
        if (NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.FloatBall") != 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                FloatMenuPresenter.getInstance().onDetachedFromWindow();
            }
            FloatBallManager.getInstance().init(mContext, Gift, Voucher, Strategy, SpeedUpType, isGame, voucherHint1, voucherHint2);
            FloatBallManager.getInstance().start();
        }
        AliPayPresenter.getInstance().init(mContext, AliPay, WeiXinPay);
    }

    private static int dp2Px(Context context, int dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    private boolean checkInSpecialTime() {
        if (ShareManager.getNoticeIsRealName(mContext) && ShareManager.getUserYear(mContext) < 18) {
            int dayOfWeek = getDayOfWeek();
            if ((dayOfWeek >= 2 && dayOfWeek <= 5 && !ShareManager.getIsHoliday(mContext)) || !TimeUtils.isInTimeRange(20, 0, 21, 0)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOverNoticeMobileDate() {
        String noticeMobileDate = ShareManager.getNoticeMobileDate(mContext);
        if (!NormalUtil.isEmpty(noticeMobileDate)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.CHINESE);
                Date date1 = format.parse(noticeMobileDate);
                Date date2 = new Date(System.currentTimeMillis());
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.setTime(date1);
                cal2.setTime(date2);
                int year1 = cal1.get(Calendar.YEAR);
                int month1 = cal1.get(Calendar.MONTH);
                int day1 = cal1.get(Calendar.DAY_OF_MONTH);

                int year2 = cal2.get(Calendar.YEAR);
                int month2 = cal2.get(Calendar.MONTH);
                int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                if (year2 <= year1 && (month2 - 1) == month1 && (day2 - day1) <= 1) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    private void screenShotView(View view) {
        checkPermission();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/aiwuGame/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, "view_screenshot.png");
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(mContext, "截屏成功,请在相册目录下(" + file + "/view_screenshot.png)查看", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    private void checkPermission() {
        if (!ActivityUtil.hasPermissions(mContext, ActivityUtil.STORAGE_PERMISSIONS)) {
            // 需要获取权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                NormalUtil.showToast(mContext, "请开通相关权限，否则无法正常使用本应用！");
            }
            ActivityCompat.requestPermissions(mContext, ActivityUtil.STORAGE_PERMISSIONS, 123);
        }
    }
}
