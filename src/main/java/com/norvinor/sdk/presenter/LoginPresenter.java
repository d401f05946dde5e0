/*
 * Runs the SDK's account flow on top of one Android Activity: login, registration, password
 * recovery, one-tap trial accounts, sub-account selection, real-name checks, play-time limits,
 * notices and update prompts. Each dialog method builds a view and posts to the server through
 * HttpClient. Results come back as numbered Messages sent to _handle, and handleMessage, the
 * WeakHandler callback, turns each code into the next dialog, a countdown or a call on the
 * LoginListener stored by showAutoLoginDialog. Shared state lives in fields (the current
 * alertDialog, the loading view, countdown counters, switches parsed by requestNoticeInfo) and in
 * ShareManager preferences such as TokenTemp, the encrypted remembered password and the real-name
 * flag. init with isEnterGame true must run first because it creates _handle; requestNoticeInfo
 * then fills the switches that showAutoLoginDialog, the float ball and the notice dialog read.
 */
package com.norvinor.sdk.presenter;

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
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Editable;
import com.norvinor.sdk.activity.WebActivity;
import android.view.View.OnClickListener;
import com.norvinor.sdk.AutoDataStore;
import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.CipherUtil;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.view.SmoothCheckBox;
import java.net.HttpURLConnection;
import org.json.JSONArray;
import org.json.JSONException;
import com.norvinor.sdk.model.UserInfoEntity;
import android.widget.Button;
import com.norvinor.sdk.httplister.UserCenterLister;
import java.util.Set;
import com.norvinor.sdk.model.DialogEntity;
import java.text.DateFormat;
import java.text.ParseException;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.content.ComponentName;
import android.net.Uri;
import java.util.TimeZone;
import android.text.TextUtils;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.norvinor.sdk.ScreenUtil;

/**
 * 用户登录账号
 *
 */
/***
 * 用户登录
 *
 */
/*
 * Handles login flow messages: auto-login countdowns, verification code timing,
 * update prompts, play-time pulses and dialogs.
 */
public class LoginPresenter implements WeakHandler.HandlerCallback {
    /**
     * Cipher key passed to CipherUtil.encrypt and decrypt for every password kept in ShareManager,
     * and to AutoDataStore.readData. Changing it breaks the round trip between the encrypt calls
     * that store passwords and the decrypt calls in showLoginDialog and message 4.
     */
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

    /**
     * Speed-up mode forwarded to FloatBallManager.init. requestNoticeInfo sets it only when the
     * Init response has SpeedUp true and also carries SpeedUpType; otherwise it keeps its earlier
     * value, starting at 0.
     */
    private int SpeedUpType = 0;

    /**
     * Set from the Init response. When true, showMainLoginDialog shows the chooser screen and the
     * password form gets a back button to it. When false, the password form is the first screen
     * and its Back key goes to the Activity's onBackPressed.
     */
    private boolean canNoPassLogin = false;
    /**
     * Adapter of the open sub-account picker, kept in a field so that message 16 can hand it the
     * list after a sub-account is added.
     */
    private AiwuSdkChildAdapter aiwuSdkChildAdapter;
    /**
     * Seconds left before another SMS code may be requested. Message 1 counts it down from 60 and
     * puts it back to 60 at zero; together with isColdTime it decides whether a newly built form
     * starts with its send button disabled.
     */
    private int sendSMSTime = 60;
    /**
     * Send-code button of the most recently built find-password or phone-register form; message 1
     * updates whichever button this field holds when the tick runs.
     */
    private TextView sendVCode;
    /**
     * Handler whose callback is handleMessage. Only init with isEnterGame true creates it, and
     * every HTTP callback in this class reaches the UI by sending it a numbered message.
     */
    private Handler _handle;
    /**
     * Countdown ticks before an automatic login fires. Messages 4 and 10 decrement it once per
     * second and set it back to 3 when they fire; the cancel buttons also reset it to 3.
     */
    private int autoLoginTime = 3;
    /**
     * The single loading dialog. showLoadingView replaces it and message 20 cancels it.
     */
    private Dialog mLoadingView;
    /**
     * Current dialog of the main flow. Each show method overwrites it, and the anonymous listeners
     * read this field when they fire, so a cancel inside a click handler closes whatever dialog is
     * current at that moment, not necessarily the one that created the listener.
     */
    private AlertDialog alertDialog;
    /**
     * Sub-account picker. It is kept apart from alertDialog so that the add-sub-account and logout
     * dialogs can hide it and show it again.
     */
    private AlertDialog accountListDialog;
    /**
     * True while the SMS resend countdown of message 1 is running; cleared when the countdown
     * reaches zero.
     */
    private boolean isColdTime = false;
    /**
     * Activity that hosts every dialog and serves as the context for ShareManager. init, Logout,
     * reportRoleInfo and showAutoLoginDialog replace it when they receive a non-null activity.
     */
    private Activity mContext;
    /**
     * Button on the automatic login screen. The countdowns of messages 4 and 10 write the
     * remaining seconds into it, and clicking it cancels the countdown.
     */
    private ColorPressChangeButton autoLoginCheckButton;
    /**
     * Listener passed to showAutoLoginDialog. Message 3 reports Success, Failure and Error to it,
     * and most error paths report only when it is set.
     */
    private LoginListener loginLister = null;
    /**
     * Single shared instance returned by getInstance.
     */
    private static LoginPresenter _instance;
    private String voucherHint1;//代金券提示信息1
    private String voucherHint2;//代金券提示信息2
    /**
     * Separator between the account name and the encrypted password inside the AutoDataStore
     * record. showAutoLoginDialog splits on it and uses the first two parts as name and password.
     */
    public static final String AUTO_LOGIN_TAG = "AIWU_AUTO_ACOOUNT_PASSWORD";

    private static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Notice fields from here to Title are filled by requestNoticeInfo from the Notice object of
     * the Init response and read by showNoticeAfterLogin. The date strings are stored with slashes
     * replaced by dashes so they parse with the yyyy-MM-dd HH:mm:ss format used there.
     */
    private String Content;
    private long appId;
    /**
     * Upper bound on how many times a non-forced notice is shown for one postTime; see the
     * counting in showNoticeAfterLogin.
     */
    private int displaySum;
    private String releaseTime;
    private String endTime;
    /**
     * showNoticeAfterLogin clears it at its end, so each Init response leads to at most one
     * notice.
     */
    private boolean hasNotice;//是否有公告
    private String noticePostTime;
    private String jumpUrl;
    /**
     * A forced notice is shown on every login and ignores the counters.
     */
    private boolean isForce;

    /**
     * Animated image of the current loading dialog; message 20 stops its animation when the dialog
     * is cancelled.
     */
    private ImageView spaceshipImage;

    /**
     * Seconds between play-time pulses, taken from Init PulseTime. Message 21 reschedules itself
     * after pluseTime*1000 ms (300 gives a pulse every 300000 ms), and selectAccountLoginEvent
     * starts that loop only when the value is above 0.
     */
    private int pluseTime;
    private String Cover;
    private String Title;
    /**
     * versionCode of the installed game, read by init. A value of 0 means it was not read, and
     * message 8 then never shows an update.
     */
    private int packageCode = 0;
    /**
     * 单例模式
     */
    public static LoginPresenter getInstance() {
        // Created lazily on the first call, without locking. All state lives on this one object,
        // so every caller shares the same dialogs, counters and listener.
        if (_instance == null)
            _instance = new LoginPresenter();
        return _instance;
    }

    /**
     * Splash overlay shown during one-tap trial login; message 19 hides its loading when the
     * FastAccount request fails.
     */
    private SplashPresenter splashPresenter;

    /**
     * Sub-accounts from the last login answer. Each success path clears and refills it only when
     * the answer's array is non-empty, then passes this same list object on through ChildClass.
     */
    private List<ChildEntity> childList = new ArrayList<ChildEntity>();

    /**
     * Re-entry guard for showAutoLoginDialog. That method runs only while the flag is true and
     * sets it to false; showMainLoginDialog and the failure paths set it back to true.
     */
    private boolean isNoLogging = true;
    /**
     * One-shot flag shared by the play-time, no-real-name and special-time dialogs. The first of
     * them to show sets it and nothing in this class clears it, so only one of them ever appears
     * for this instance.
     */
    private boolean isOutTimeDialogExit = false;
    /**
     * 内部工具类，用于同步向handle中传值
     *
     */
    public class HandleInfo {
        /**
         * Payload of message 3. A non-empty success string goes to Success with successCode, a
         * non-empty message is toasted and passed to Failure, and ce goes to Error; when several
         * are set, each one is reported in that order.
         */
        int successCode = 0;
        Exception ce;
        String success;
        String message;
        boolean isPhoneNumEmpty;
        /**
         * Optional dialog that message 3 cancels before it reports success.
         */
        AlertDialog alertDialog;
        boolean hasNotice;
        String token;
        String AccountId;
    }

    //处理带多个参数的handle
    public class ChildClass {
        /**
         * Payload of messages 15 and 23: the sub-account list, the listener to report to, and the
         * phone number that selectAccountLoginEvent later uses to choose between message 13 (phone
         * bound) and 14 (no phone).
         */
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }

    /**
     * Payload of message 18: the captcha bitmap, the ImageView to show it in, and the placeholder
     * to hide.
     */
    public class VCodeInfo {
        Bitmap bitmap;
        ImageView imageView;
        BorderTextView textView;
    }

    /**
     * Update flags from the Init response. showAutoLoginDialog checks them before any login and
     * routes to showUpdateGame.
     */
    private boolean isUpdate = false;
    private boolean isForceUpdate = false;

    /**
     * Receives Success(200) from Logout and Success(201) from LogoutForUserCenter.
     */
    private LogoutListener logoutListener = null;

    /**
     * Logs in the sub-account at picker position which through LoginAccount.aspx, using the
     * TokenTemp from the main login. On Code 0 it stores the session Token and the chosen
     * sub-account, then either completes the login for real-name users or sends message 23 for the
     * real-name prompt. Code 110 retries once for entries from the external app; 180 and 181 go to
     * the time-limit and real-name dialogs. Any other code closes the picker and toasts the server
     * message. A non-200 status still sends message 14 with false.
     */
    private void selectAccountLoginEvent(final AlertDialog alertDialog, final List< ChildEntity > childList, int which, final String phoneNumber) {
        // Position 0 of the ListView is the add-sub-account header, so which 1 selects
        // childList.get(0).
        final ChildEntity m = childList.get(which - 1);
        Map mapToken = new HashMap();
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        mapToken.put("TokenTemp", ShareManager.getTokenTemp(mContext));
        mapToken.put("Serial", NormalUtil.getUniquePsuedo());
        mapToken.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");
        mapToken.put("AccountId", m.getAccountId() + "");
        // HomeUrl is given _handle. When it returns empty, no request is sent and no loading view
        // appears; the same check guards every request in this class.
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(homeUrl)) {
            showLoadingView("正在登录中，请稍候...");
            HttpClient.getInstance().post(homeUrl + "LoginAccount.aspx", mapToken, new HttpResultLister() {
                @Override
                public void Error(Exception e) {
                    // The loading view is dismissed at the start of both callbacks, before any
                    // further message is sent.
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
                                    // This Token is the session token that Pulse.aspx and
                                    // reportRoleInfo later read from ShareManager; it is distinct
                                    // from the TokenTemp sent in the request.
                                    String token = result.getString("Token");
                                    String accountId = result.getString("AccountId");
                                    ShareManager.setToken(mContext, token);
                                    ShareManager.setUserChildAccountId(mContext, m.getAccountId());
                                    ShareManager.setUserChildAccountName(mContext, m.getAccountName());

                                    // NoticeCount above 0 becomes the Boolean of message 13 or 14,
                                    // and handleMessage passes that same value to
                                    // initFloatandSpeed as isGame.
                                    boolean hasNotice = false;
                                    int noticeCount = result.getInt("NoticeCount");
                                    if (noticeCount > 0) {
                                        hasNotice = true;
                                    }
                                    // Real-name users complete the login here. Everyone else goes
                                    // to message 23 in the else branch and must verify first.
                                    if (ShareManager.getNoticeIsRealName(mContext)) {
                                        // Removing pending 21s before sending one keeps a single
                                        // pulse chain even if this runs again for another
                                        // sub-account, because message 21 reschedules itself.
                                        if (pluseTime > 0) {
                                            _handle.removeMessages(21);
                                            _handle.sendEmptyMessage(21);
                                        }
                                        // An empty phone number selects message 14, which can
                                        // prompt the user to bind a phone; with a bound phone,
                                        // message 13 goes straight to the notice.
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

                                        // The success report to loginLister is sent only when the
                                        // list holds at least one sub-account.
                                        if (childList.size() > 0) {
                                            if (alertDialog != null) {
                                                alertDialog.cancel();
                                            }

                                            Message msg = new Message();
                                            msg.what = 3;
                                            HandleInfo info = new HandleInfo();
                                            info.successCode = 200;
                                            // Success payload built as a JSON string: token abc
                                            // with account 7 gives
                                            // {"Code":"0","Token":"abc","AccountId":"7"}, with the
                                            // code quoted as a string.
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
                                    // Sub-accounts from the external app (fromThird) get one
                                    // retry. The device id is reset and initialised again, with
                                    // TokenTemp saved before and restored after so the reset does
                                    // not lose it. fromThird is cleared first, so the recursive
                                    // call takes the other branch if the server answers 110 again.
                                    if (m.isFromThird()) {
                                        if (ActivityUtil.isAvailable(mContext)) {
                                            String tokenTemp = ShareManager.getTokenTemp(mContext);
                                            DeviceIdManager.getInstance(mContext).reset();
                                            DeviceIdManager.getInstance(mContext).init(mContext);
                                            ShareManager.setTokenTemp(mContext, tokenTemp);
                                            m.setFromThird(false);
                                            //重新做登陆操作（递归调用）
                                            selectAccountLoginEvent(alertDialog, childList, which, phoneNumber);
                                        } else {
                                            // When the Activity is no longer usable, message -2
                                            // finishes it instead of retrying.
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

                                        // getInstance() is this same object; LogoutForUserCenter
                                        // reports code 201 to the logout listener.
                                        getInstance().LogoutForUserCenter();
                                    }
                                    break;
                                // 180 is the server's time-restriction answer and opens the
                                // special-time dialog through message 180. 181 goes to the
                                // real-name prompt, like the non-real-name branch of Code 0.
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
                                    // alertDialog here is the parameter, the picker passed in by
                                    // the caller, not the field of the same name.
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
                        // A non-200 status still continues with message 14 and false, so the
                        // bind-phone or notice step and the float ball setup run as if no notice
                        // were pending.
                        Message extraCode = new Message();
                        extraCode.what = 14;
                        extraCode.obj = false;
                        _handle.sendMessage(extraCode);
                    }
                }
            });
        }
    }

    /**
     * Fetches a captcha image for the SMS step from VerifyImage.aspx, with the device serial in
     * the query, and hands it to message 18 so the view swap happens in handleMessage. An empty
     * phone number shows a toast and requests nothing. Load errors are reported through message 3
     * only when loginLister is set.
     */
    private void setImageBitMap(final ImageView imageView, final BorderTextView preLoadView, String phone, final LoginListener listener) {
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(homeUrl)) {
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
                        // A null bitmap is dropped without a message, so the placeholder stays
                        // visible.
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
                // The captcha is never requested without a phone number, because SendSmsCode also
                // needs one.
                NormalUtil.showToast(mContext, "手机号不能为空");
            }
        }
    }

    /**
     * Cancels whichever dialog the alertDialog field holds at call time.
     */
    private void cancelDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    /**
     * 初始化悬浮窗、加速器与支付
     */
    private void initFloatandSpeed(boolean isGame) {
        // A FloatBall meta-data value of 1 turns the floating ball off. Any other value, including
        // an absent key (metaData.getInt then returns 0), starts it with the switches parsed by
        // requestNoticeInfo. Payment setup below runs in both cases.
        if (NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.FloatBall") != 1) {
            // The float menu's onDetachedFromWindow is called only on API 17 and up, before the
            // ball is initialised and started again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                FloatMenuPresenter.getInstance().onDetachedFromWindow();
            }
            FloatBallManager.getInstance().init(mContext, Gift, Voucher, Strategy, SpeedUpType, isGame, voucherHint1, voucherHint2);
            FloatBallManager.getInstance().start();
        }
        // AliPayPresenter receives the two payment switches, which default to true when Init never
        // changes them.
        AliPayPresenter.getInstance().init(mContext, AliPay, WeiXinPay);
    }

    /**
     * Converts dp to pixels by the display density and truncates: 5 dp at density 1.5 is 7.5 and
     * returns 7. A null context returns 0.
     */
    private static int dp2Px(Context context, int dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Returns whether play or login is allowed now. Only real-name users under 18 are restricted.
     * They pass only when the day is outside Monday to Thursday or Init flagged a holiday, and
     * TimeUtils.isInTimeRange(20, 0, 21, 0) is true. getDayOfWeek uses Calendar numbering, Sunday
     * 1 to Saturday 7, so 2 to 5 are Monday to Thursday: a 16-year-old on a non-holiday Tuesday
     * (3) gets false at any hour.
     */
    private boolean checkInSpecialTime() {
        if (ShareManager.getNoticeIsRealName(mContext) && ShareManager.getUserYear(mContext) < 18) {
            int dayOfWeek = getDayOfWeek();
            if ((dayOfWeek >= 2 && dayOfWeek <= 5 && !ShareManager.getIsHoliday(mContext)) || !TimeUtils.isInTimeRange(20, 0, 21, 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the stored bind-phone reminder date (yyyy-MM-dd) with today. No stored date gives
     * true and a parse error gives false. Otherwise the result is false only when the current year
     * is not after the stored one, the current month index is exactly one above the stored one,
     * and the day difference is at most 1: stored month index 2, day 10 against today's month
     * index 3, day 11 gives false.
     */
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

    /**
     * Draws view into an ARGB_8888 bitmap of its current size and writes it as PNG to a fixed
     * folder on external storage, overwriting the previous file. The view must already be laid
     * out, because createBitmap throws for a zero width or height, and that call sits outside the
     * try. Message 17 therefore runs this one second after the registration form is shown.
     */
    private void screenShotView(View view) {
        // requestPermissions only starts the asynchronous prompt, so a first call without storage
        // permission can still fail in the write below. That failure lands in the catch and shows
        // the retry toast.
        checkPermission();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/aiwuGame/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, "view_screenshot.png");
        // createNewFile errors are only logged; the FileOutputStream below opens the file either
        // way.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // try-with-resources closes the stream even when compress or flush throws; any such
        // failure shows the retry toast.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The success toast shows the folder path followed by the file name.
            Toast.makeText(mContext, "截屏成功,请在相册目录下(" + file + "/view_screenshot.png)查看", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(mContext, "截屏失败，请重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the storage permissions listed by ActivityUtil when any of them is missing, using
     * request code 123. The rationale toast appears only once the system reports that the user has
     * already denied the request.
     */
    private void checkPermission() {
        if (!ActivityUtil.hasPermissions(mContext, ActivityUtil.STORAGE_PERMISSIONS)) {
            // 需要获取权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                NormalUtil.showToast(mContext, "请开通相关权限，否则无法正常使用本应用！");
            }
            ActivityCompat.requestPermissions(mContext, ActivityUtil.STORAGE_PERMISSIONS, 123);
        }
    }

    /**
     * Shows the sub-account picker for the account that just logged in: a header row for adding a
     * sub-account, then one row per entry of childEntities. Choosing a row starts
     * selectAccountLoginEvent or, for users without real name, sends message 23. The picker is
     * built only when none is showing, so repeated message 15s do not stack pickers. Logging out,
     * or Back, clears TokenTemp and the remember flag and returns to showMainLoginDialog.
     */
    private void showChildLoginDialog(final Activity context, final LoginListener loginLister, final List<ChildEntity> childEntities, final String PhoneNumber) {
        // A loading view left by the login that led here is closed through message 20.
        dismissLoadingView();
        if (accountListDialog == null || !accountListDialog.isShowing()) {
            accountListDialog = new AlertDialog.Builder(mContext,
                    ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            accountListDialog.show();
            accountListDialog.setCanceledOnTouchOutside(false);
            // A Dialog keeps a single OnKeyListener, so the listener set further down replaces
            // this one.
            accountListDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    } else {
                        return true;
                    }
                }
            });
            final Window window = accountListDialog.getWindow();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_child_account_dialog"), null);
            final View head_View = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_child_list_head"), null);
            TextView log_out_tv = layout.findViewById(ResUtil.getViewId(mContext, "log_out"));
            log_out_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountListDialog.isShowing()) accountListDialog.cancel();
                    // The one-element array lets the inner listeners share a mutable flag. The
                    // dismiss listener shows the picker again unless the confirm button set the
                    // flag, so Cancel and every other way of closing the confirm dialog return to
                    // the list.
                    final boolean[] isCheck = {false};
                    NormalUtil.showCustomDialog(mContext, "温馨提示", "确定要退出当前账号吗?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            isCheck[0] = true;
                            // Confirming clears TokenTemp and the remember flag before the login
                            // chooser opens.
                            ShareManager.setTokenTemp(mContext, "");
                            ShareManager.setNeedRemeber(mContext, false);
                            showMainLoginDialog(loginLister);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            accountListDialog.show();
                        }
                    }, true, true, null, null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            if (!isCheck[0])
                                accountListDialog.show();
                        }
                    });

                }
            });
            // This is the key handling that takes effect for the picker. Back on key-down clears
            // TokenTemp and the remember flag, closes the picker, opens the chooser and returns
            // true; Back on key-up returns false; every other key is consumed.
            accountListDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag = true;

                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        flag = true;
                        ShareManager.setTokenTemp(mContext, "");
                        ShareManager.setNeedRemeber(mContext, false);
                        if (accountListDialog.isShowing())
                            accountListDialog.cancel();
                        showMainLoginDialog(loginLister);

                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        flag = false;

                    }

                    return flag;
                }

            });

            ListView Normal_userlist = (ListView) layout.findViewById(ResUtil.getViewId(mContext, "child_userList"));

            // The adapter starts with the same list object the caller passed in, which the add
            // handler below inserts into.
            aiwuSdkChildAdapter = new AiwuSdkChildAdapter(context);
            aiwuSdkChildAdapter.setList(childEntities);

            int shadowColor = Color.parseColor(Constant.SHADOW_COLOR);
            ShadowHelper.setShadow((RelativeLayout) head_View.findViewById(ResUtil.getViewId(mContext, "addNewChildShadow")), 0, NormalUtil.dip2px(mContext, 5.0f), shadowColor,
                    NormalUtil.dip2px(mContext, 5.0f), 0, 10
            );
            ColorRelativeLayout addNewChild = (ColorRelativeLayout) head_View.findViewById(ResUtil.getViewId(mContext, "addNewChild"));
            // Opens a one-field dialog for a new sub-account name. The picker is dismissed while
            // that dialog is open and shown again by the dialog's dismiss listener.
            addNewChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final View content_view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);

                    //分别是标题、第二区域、第三区域、提交按钮，确定和取消按钮
                    TextView dialog_title = (TextView) content_view.findViewById(ResUtil.getViewId(mContext, "dialog_title"));
                    RelativeLayout second_area_layout = (RelativeLayout) content_view.findViewById(ResUtil.getViewId(mContext, "second_area"));
                    RelativeLayout third_area_layout = (RelativeLayout) content_view.findViewById(ResUtil.getViewId(mContext, "third_area"));
                    final EditText first_editview = (EditText) content_view.findViewById(ResUtil.getViewId(mContext, "first_editview"));
                    TextView notice = (TextView) content_view.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
                    LinearLayout buttonArea = (LinearLayout) content_view.findViewById(ResUtil.getViewId(mContext, "button_area"));

                    dialog_title.setText("添加小号");
                    first_editview.requestFocus();
                    notice.setVisibility(View.GONE);

                    first_editview.setHint("添加小号名称");
                    first_editview.setInputType(InputType.TYPE_CLASS_TEXT);
                    second_area_layout.setVisibility(View.GONE);
                    third_area_layout.setVisibility(View.GONE);

                    final AlertDialog dialog = new AlertDialog.Builder(mContext,
                            ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
                    //commit按钮
                    ColorPressChangeButton submitAccountBtn = (ColorPressChangeButton) content_view.findViewById(ResUtil.getViewId(mContext, "btn_check"));
                    // Posts Action AddSonAccount to Post.aspx with the new name, the current
                    // TokenTemp, the device serial, GameId and Channel.
                    View.OnClickListener okReg = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<>();
                            ApplicationInfo applicationInfo = NormalUtil.getAppInfo(mContext);
                            map.put("Action", "AddSonAccount");
                            map.put("TokenTemp", ShareManager.getTokenTemp(mContext));
                            map.put("AccountName", first_editview.getText().toString());
                            map.put("Serial", NormalUtil.getUniquePsuedo());
                            map.put("GameId", applicationInfo.metaData.getInt("aiwu.GameId") + "");
                            map.put("Channel", applicationInfo.metaData.getInt("aiwu.Channel") + "");
                            String url = Constant.getInstance().HomeUrl(_handle);
                            if (!TextUtils.isEmpty(url))
                                HttpClient.getInstance().post(url + "Post.aspx", map,
                                        new HttpResultLister() {
                                            @Override
                                            public void Error(Exception e) {
                                                // These messages leave what at its default 0, so
                                                // handleMessage shows obj as a toast.
                                                Message message = new Message();
                                                message.obj = "添加失败，请重新再试!";
                                                _handle.sendMessage(message);
                                            }

                                            @Override
                                            public void Success(int code, String result) {
                                                try {
                                                    if (code == 200) {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        int resultCode = jsonObject.getInt("Code");
                                                        // On Code 0 with a positive AccountId, the new entry
                                                        // is inserted at index 0 of the list the picker
                                                        // uses, and message 16 hands that list to the
                                                        // adapter. A TokenTemp in the answer replaces the
                                                        // stored one.
                                                        if (resultCode == 0) {
                                                            if (dialog.isShowing()) dialog.cancel();
                                                            if (jsonObject.has("AccountId")) {
                                                                long accountId = jsonObject.getLong("AccountId");
                                                                if (accountId > 0) {
                                                                    if (dialog.isShowing())
                                                                        dialog.cancel();
                                                                    ChildEntity item = new ChildEntity();
                                                                    item.setAccountId(accountId);
                                                                    item.setAccountName(first_editview.getText().toString());
                                                                    childEntities.add(0, item);
                                                                    Message message = new Message();
                                                                    message.what = 16;
                                                                    message.obj = childEntities;
                                                                    _handle.sendMessage(message);

                                                                }
                                                            }
                                                            if (jsonObject.has("TokenTemp")) {
                                                                String tokenTemp = jsonObject.getString("TokenTemp");
                                                                ShareManager.setTokenTemp(mContext, tokenTemp);
                                                            }
                                                        } else if (resultCode == 110) {
                                                            if (jsonObject.has("Message")) {
                                                                Message message = new Message();
                                                                message.what = 0;
                                                                message.obj = jsonObject.getString("Message");
                                                                _handle.sendMessage(message);
                                                            }

                                                            LoginPresenter.getInstance().LogoutForUserCenter();
                                                        } else {
                                                            if (jsonObject.has("Message")) {
                                                                Message message = new Message();
                                                                message.what = 0;
                                                                message.obj = jsonObject.getString("Message");
                                                                _handle.sendMessage(message);

                                                            }
                                                        }

                                                    } else {
                                                        Message message = new Message();
                                                        message.obj = "添加失败，请重新再试";
                                                        _handle.sendMessage(message);
                                                    }
                                                } catch (Exception ex) {
                                                    Message message = new Message();
                                                    message.obj = "添加失败，请重新再试";
                                                    _handle.sendMessage(message);
                                                }

                                            }

                                        });

                        }
                    };
                    ArrayList<EditText> arrayList = new ArrayList<>();
                    arrayList.add(first_editview);
                    NormalUtil.setInputListener(mContext, buttonArea, arrayList, submitAccountBtn, okReg);

                    RelativeLayout cancelBtn = (RelativeLayout) content_view.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add dialog's cancel button only closes that dialog; its dismiss
                            // listener then brings the picker back.
                            if (null != dialog && dialog.isShowing())
                                dialog.cancel();
                        }
                    });
                    // The soft keyboard is requested for the name field only once the dialog
                    // window is showing.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);

                        }
                    });
                    // Every way of dismissing the add dialog, including a successful add, brings
                    // the picker back.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            accountListDialog.show();
                        }
                    });
                    // The add dialog is shown first and the picker dismissed after; the picker has
                    // no dismiss listener, so hiding it triggers nothing.
                    dialog.show();
                    accountListDialog.dismiss();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setContentView(content_view);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        window.getDecorView().setPadding(10, 10, 10, 10);
                    }

                }
            });
            // The header has to be added before setAdapter, which is what pushes the rows to
            // position 1 and up.
            Normal_userlist.addHeaderView(head_View);
            Normal_userlist.setAdapter(aiwuSdkChildAdapter);

            Normal_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // isFastClick filters double taps, and nothing happens when there is no
                    // loginLister to report to.
                    if (!NormalUtil.isFastClick() && null != loginLister) {

                        // position 0 is the "add child account" header
                        if (position > 0) {

                            // Without real name, every row leads to message 23, the real-name
                            // prompt, instead of a login.
                            if (!ShareManager.getNoticeIsRealName(mContext)) {
                                ChildClass childClass = new ChildClass();
                                childClass.childEntities = childEntities;
                                childClass.loginListener = loginLister;
                                childClass.phoneNumber = PhoneNumber;
                                Message message = new Message();
                                message.what = 23;
                                message.obj = childClass;
                                _handle.sendMessage(message);
                            } else {
                                // Real-name minors outside the allowed window get the special-time
                                // dialog; everyone else logs in with the chosen row.
                                if (checkInSpecialTime()) {
                                    selectAccountLoginEvent(accountListDialog, childEntities, position, PhoneNumber);
                                } else
                                    showSpecialTimeHintDialog();
                            }

                        }

                    }
                }
            });

            // AlertDialog installs its own layout when first shown, so the custom content is set
            // after show() to replace it. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard
            // reach the EditText fields inside; every dialog in this class repeats this order.
            if (window != null) {
                window.setContentView(layout);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10, 10, 10, 10);
            }

        }

    }

	/**
     * 找回密码对话框
     *
     * @param regLister 结果回调
     */
    private void showFindPasswordDialog(final LoginListener regLister) {
        // Shows the password recovery form: phone number, SMS code and the new password twice. The
        // send-code button opens the captcha dialog with CheckExists "0", and submitting posts
        // Action ForgetPassword to Post.aspx. The result text goes to message 5, which toasts it
        // and reopens the login form. Without a context the listener gets Failure instead.
        if (mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();

            View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_find_password"), null);

            final EditText tvUserName = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_username"));
            final EditText tvVCode = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_vcode"));
            final EditText tvNewPassword = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_new_password"));
            final EditText tvCheckPassword = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_check_password"));

            RelativeLayout forgetLayout = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "loginState_area"));
            // This key listener never consumes anything; deletion is handled by the dialog's key
            // listener below.
            tvUserName.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    return false;
                }
            });
            TextView tvNoReg_play = (TextView) view.findViewById(ResUtil.getViewId(mContext, "noReg_play"));
            // On emulators the trial button redirects to the register form with a toast. Elsewhere
            // it starts the FastAccount flow over a splash overlay.
            boolean isEmulator = NormalUtil.isEmulator(mContext);
            if (!isEmulator) {
                tvNoReg_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        splashPresenter = new SplashPresenter(mContext);
                        splashPresenter.initSplash(v);
                        splashPresenter.hiddenLoading(false);
                        showNoRegPlayDialog(loginLister);
                    }
                });
            } else {
                tvNoReg_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                        NormalUtil.showToast(mContext,"模拟器不支持一键试玩，请手动注册账号。");
                        showRegisterDialog(loginLister);
                    }
                });
            }
            forgetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back link cancels this form and rebuilds the login form with the same
                    // listener.
                    alertDialog.cancel();
                    showLoginDialog(regLister);
                }
            });

            sendVCode = (TextView) view.findViewById(ResUtil.getViewId(mContext, "btn_send_vcode"));
            // A countdown still running from an earlier form keeps the new button disabled and
            // shows the remaining seconds. Message 1 keeps updating it, because sendVCode now
            // points at this button.
            if (sendSMSTime > 0 && isColdTime) {
                sendVCode.setText("剩余(" + sendSMSTime + "秒");
                sendVCode.setEnabled(false);
            }
            sendVCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while the countdown runs; afterwards a non-empty phone
                    // number opens the captcha step.
                    if (sendSMSTime <= 0 || isColdTime == false){
                        Editable eUserName = tvUserName.getText();
                        if (eUserName != null) {
                            String userName = eUserName.toString();
                            if (!NormalUtil.isEmpty(userName)) {
                                showMobileVCodeDialog(regLister, eUserName.toString(), "0");
                            } else {
                                NormalUtil.showToast(mContext, "手机号不能为空");
                            }
                        } else {
                            NormalUtil.showToast(mContext, "手机号不能为空");
                        }
                    }
                }
            });

            // For accounts without a bound phone. The device serial from
            // NormalUtil.getUniquePsuedo is copied to the clipboard, with itself as the label, and
            // the support page opens in WebActivity.
            TextView tvUnBind = (TextView)view.findViewById(ResUtil.getViewId(mContext, "btn_unbind"));
            tvUnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalUtil.showCustomDialog(mContext, "温馨提示", "未绑定手机号的账号可以联系客服通过充值订单号找回密码\n如果您未充值过，可以通过手机设备编号找回，当前手机设备号已复制，请直接粘贴发送给客服", "联系客服", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String uniquePsuedo = NormalUtil.getUniquePsuedo();
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipDataLabel = ClipData.newPlainText(uniquePsuedo, uniquePsuedo);
                            clipboardManager.setPrimaryClip(clipDataLabel);

                            Intent intent=new Intent(mContext, WebActivity.class);
                            String title="在线客服";
                            String url="https://data.sdk-host.example/kefu.aspx";
                            intent.putExtra("extra_title", title);
                            intent.putExtra("extra_url", url);
                            mContext.startActivity(intent);
                        }
                    }, "我再想想",null,true, true, null, null);
                }
            });

            final ColorPressChangeButton btnLogin = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(mContext, "btn_check"));
            LinearLayout buttonArea = (LinearLayout)view.findViewById(ResUtil.getViewId(mContext, "button_area"));

            // Validates the four fields in order and stops at the first empty one with its own
            // toast. The two passwords must match exactly before anything is sent.
            final View.OnClickListener vc = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Editable e_et_username = tvUserName.getText();
                    Editable e_et_vcode = tvVCode.getText();
                    Editable et_new_password = tvNewPassword.getText();
                    Editable e_tv_check_password = tvCheckPassword.getText();
                    if (e_et_username != null && !NormalUtil.isEmpty(e_et_username.toString())) {
                        if (e_et_vcode != null && !NormalUtil.isEmpty(e_et_vcode.toString())) {
                            if (et_new_password != null && !NormalUtil.isEmpty(et_new_password.toString())) {
                                if (e_tv_check_password != null && !NormalUtil.isEmpty(e_tv_check_password.toString())) {
                                    final String userAccount = e_et_username.toString();// 用户名
                                    final String password = et_new_password.toString();// 密码
                                    final String password2 = e_tv_check_password.toString();//再次输入密码
                                    final String securityCode = e_et_vcode.toString();// 验证码
                                    if (password.equals(password2)) {
                                        String HomeUrl = Constant.getInstance().HomeUrl(_handle);// 获取主网址
                                        if (!TextUtils.isEmpty(HomeUrl)) {
                                            String url = HomeUrl + "Post.aspx";
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("Action", "ForgetPassword");
                                            params.put("PhoneNumber", userAccount);
                                            params.put("PassWord", password);
                                            params.put("VerifyCode", securityCode);
                                            HttpClient.getInstance().post(url, params, new HttpResultLister() {
                                                @Override
                                                public void Error(Exception e) {
                                                    // Errors reach message 3 only when loginLister is
                                                    // set; regLister is used only on the success path
                                                    // below.
                                                    if (loginLister != null) {
                                                        Message msg = new Message();
                                                        msg.what = 3;
                                                        HandleInfo handleInfo=new HandleInfo();
                                                        handleInfo.ce=e;
                                                        msg.obj = handleInfo;
                                                        _handle.sendMessage(msg);
                                                    }
                                                }

                                                @Override
                                                public void Success(int code, String msg) {
                                                    LoginListener loginListener=regLister;
                                                    try {
                                                        if(loginListener!=null){
                                                            if(code == 200){
                                                                JSONObject json = new JSONObject(msg);
                                                                String Message="";
                                                                String Code="";
                                                                if(json.has("Code")){
                                                                    Code=json.getString("Code");
                                                                }
                                                                if(json.has("Message")){
                                                                    Message=json.getString("Message");
                                                                }
                                                                // Success requires Code "0" and a Message containing
                                                                // the fixed success phrase. Anything else, Code "0"
                                                                // with a different message included, is treated as a
                                                                // failure.
                                                                if(Code.equals("0") && Message.contains("密码修改成功")){
                                                                    alertDialog.cancel();
                                                                    // If the remembered account is the one just reset,
                                                                    // its stored encrypted password is cleared. The
                                                                    // remember flag is turned off in either case.
                                                                    if(ShareManager.getNeedReRemeber(mContext)){
                                                                        String username = ShareManager.getUserName(mContext);
                                                                        ShareManager.setNeedRemeber(mContext, false);
                                                                        if (username.equals(userAccount)) {
                                                                            ShareManager.setUserPassword(mContext, "");
                                                                        }
                                                                    }
                                                                    Message msgsend=new Message();
                                                                    msgsend.obj="密码修改成功";
                                                                    msgsend.what=5;
                                                                    _handle.sendMessage(msgsend);
                                                                }else{
                                                                    Message msgsend=new Message();
                                                                    msgsend.obj="修改密码失败，请检查您的手机号或者验证码密码是否有错误";
                                                                    msgsend.what=5;
                                                                    _handle.sendMessage(msgsend);
                                                                }
                                                            }else{
                                                                // A non-200 status passes the raw body to message 5
                                                                // as the toast text.
                                                                Message msgsend=new Message();
                                                                msgsend.obj=msg;
                                                                msgsend.what=5;
                                                                _handle.sendMessage(msgsend);
                                                            }
                                                        }
                                                    }catch (Exception e) {
                                                        Message msgsend=new Message();
                                                        msgsend.obj="修改密码失败，请检查您的手机号或者验证码密码是否有错误";
                                                        msgsend.what=5;
                                                        _handle.sendMessage(msgsend);
                                                    }
                                                }
                                            });
                                            // The form closes as soon as the request is queued,
                                            // before the answer arrives; message 5 reopens the
                                            // login form afterwards.
                                            if (alertDialog != null) {
                                                alertDialog.cancel();
                                            }
                                        }
                                    } else {
                                        NormalUtil.showToast(mContext, "两次输入密码不一致");
                                        dismissLoadingView();
                                    }
                                } else {
                                    NormalUtil.showToast(mContext, "请再次输入密码");
                                    dismissLoadingView();
                                }
                            } else {
                                NormalUtil.showToast(mContext, "密码不能为空");
                                dismissLoadingView();
                            }
                        } else {
                            NormalUtil.showToast(mContext, "验证码不能为空");
                            dismissLoadingView();
                        }
                    } else {
                        NormalUtil.showToast(mContext, "账号不能为空");
                        dismissLoadingView();
                    }
                }
            };
            // setInputListener receives all four fields together with the submit button and its
            // click handler.
            List<EditText> editTextList=new ArrayList<>();
            editTextList.add(tvUserName);
            editTextList.add(tvVCode);
            editTextList.add(tvNewPassword);
            editTextList.add(tvCheckPassword);
            NormalUtil.setInputListener(mContext, buttonArea, editTextList, btnLogin,vc);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tvUserName, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            // On key-down, Back returns to the login form and is not consumed. DEL removes the
            // last character of the focused field by hand, then falls through to default, which
            // returns true and consumes the key so the field does not delete a second character.
            // Other key-downs are consumed, and every key-up, Back included, returns true.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                alertDialog.cancel();
                                showLoginDialog(regLister);
                                return false;
                            case KeyEvent.KEYCODE_DEL:
                                if (tvUserName.isFocused()) {
                                    Editable text = tvUserName.getText();
                                    if (text != null){
                                        String inputTime = text.toString();
                                        if (!NormalUtil.isEmpty(inputTime)) {
                                            text.delete(inputTime.length() - 1, inputTime.length());
                                        }
                                    }
                                }
                                if (tvVCode.isFocused()) {
                                    Editable text = tvVCode.getText();
                                    if (text != null){
                                        String inputTime = text.toString();
                                        if (!NormalUtil.isEmpty(inputTime)) {
                                            text.delete(inputTime.length() - 1, inputTime.length());
                                        }
                                    }
                                }
                                if(tvNewPassword.isFocused()){
                                    Editable text = tvNewPassword.getText();
                                    if (text!=null){
                                        String inputTime=text.toString();
                                        if (!NormalUtil.isEmpty(inputTime)){
                                            text.delete(inputTime.length()-1,inputTime.length());
                                        }
                                    }
                                }
                                if(tvCheckPassword.isFocused()){
                                    Editable text = tvCheckPassword.getText();
                                    if (text!=null){
                                        String inputTime=text.toString();
                                        if (!NormalUtil.isEmpty(inputTime)){
                                            text.delete(inputTime.length()-1,inputTime.length());
                                        }
                                    }
                                }
                            default:
                                return keyCode != KeyEvent.KEYCODE_BACK;
                        }

                    }
                    return true;
                }
            });
            // Taps outside do not close the form; only the back link and Back do.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(view);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.getDecorView().setPadding(10, 10, 10, 10);
        } else {
            if (regLister != null) {
                regLister.Failure("未初始化");
            }
        }
    }

	/**
	 * 显示登录界面
	 *
	 * @param loginLister
	 */
	private void showLoginDialog(final LoginListener loginLister) {
        // Shows the account and password form, filled in with the remembered name and the
        // decrypted stored password. Submitting posts to Login.aspx. On Code 0 with a TokenTemp it
        // stores the session data, writes the AutoDataStore record and sends message 15 to open
        // the sub-account picker. The QQ, WeChat and trial buttons require the agreement box,
        // which starts unchecked every time the form is built. Without a context the listener gets
        // Failure with an empty message.
        if (mContext == null) {
            if (loginLister != null) {
                loginLister.Failure("");
            }
            return;
        }
        String name = ShareManager.getUserName(mContext);
        String password = ShareManager.getUserPassword(mContext);

        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "")).create();
		alertDialog.setCanceledOnTouchOutside(false);

        // Back returns to the chooser when password-free login is on. Otherwise it goes to the
        // Activity's onBackPressed, so the host decides what Back means on the first screen; the
        // key is consumed in both cases.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (canNoPassLogin) {
                        cancelDialog();
                        showMainLoginDialog(loginLister);
                    } else {
                        mContext.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        View loginView = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_login"), null);

        // 返回按钮的监听
        View backView = loginView.findViewById(ResUtil.getViewId(mContext, "layout_back"));
        // The back button exists only when there is a chooser to go back to.
        if (canNoPassLogin) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    showMainLoginDialog(loginLister);
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }

        // 阅读用户协议
        TextView userAgreement = (TextView) loginView.findViewById(ResUtil.getViewId(mContext, "UserAgreement"));
        final SmoothCheckBox agreeCheck = (SmoothCheckBox) loginView.findViewById(ResUtil.getViewId(mContext, "agreeCheck"));
        agreeCheck.setChecked(false);

        // QQ登录
        LinearLayout qqlogin_area = (LinearLayout) loginView.findViewById(ResUtil.getViewId(mContext, "qqlogin_area"));
        // 微信登录
        LinearLayout wxlogin_area = (LinearLayout) loginView.findViewById(ResUtil.getViewId(mContext, "wxlogin_area"));

        qqlogin_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheck.isChecked()) {
                    NormalUtil.showToast(mContext, "请先阅读并且同意《示例用户协议》");
                } else {
                    // NormalUtil.goBtApp receives the login type, a Base64 thumbnail of the game
                    // icon and the GameId from the manifest meta-data.
                    HashMap<String, Object> mapData = new HashMap<String, Object>();
                    mapData.put("loginType", Constant.TYPE_QQ_LOGIN);
                    mapData.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                    mapData.put("GameId", NormalUtil.getAppInfo(mContext).metaData
                            .getInt("aiwu.GameId"));
                    NormalUtil.goBtApp(mContext, mapData, "");
                }
            }
        });

        wxlogin_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheck.isChecked()) {
                    NormalUtil.showToast(mContext, "请先阅读并且同意《示例用户协议》");
                } else {
                    HashMap<String, Object> mapData = new HashMap<String, Object>();
                    mapData.put("loginType", Constant.TYPE_WX_LOGIN);
                    mapData.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                    mapData.put("GameId", NormalUtil.getAppInfo(mContext).metaData
                            .getInt("aiwu.GameId"));
                    NormalUtil.goBtApp(mContext, mapData, "");
                }
            }
        });

        userAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, TextContentActivity.class);
                it.putExtra("extra_texttype", 2);
                mContext.startActivity(it);
            }
        });

        // 账号和密码
        final EditText tvUserName = (EditText)loginView.findViewById(ResUtil.getViewId(mContext, "et_username"));
        final EditText tvPassword = (EditText)loginView.findViewById(ResUtil.getViewId(mContext, "et_password"));
        // 注册账号
        View gotoRegister_area = loginView.findViewById(ResUtil.getViewId(mContext, "gotoRegister_area"));
        gotoRegister_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
                cancelDialog();
				showRegisterDialog(loginLister);
			}
		});
        // 显示用户账号和密码
        tvUserName.setText(name);
        tvUserName.requestFocus();
        // Puts the cursor at the end of the filled-in name, or at 0 when there is none.
        tvUserName.setSelection(!NormalUtil.isEmpty(name) ? name.length() : 0);
        if (!NormalUtil.isEmpty(password)) {
            // The stored password is always the CipherUtil form, so it is decrypted with key
            // before it is shown.
            tvPassword.setText(CipherUtil.decrypt(password, key));
        } else {
            tvPassword.setText("");
        }

        // 找回密码
        TextView forgetPassword = (TextView) loginView.findViewById(ResUtil.getViewId(mContext, "findPassword_text"));
        forgetPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.cancel();
                showFindPasswordDialog(loginLister);
			}
		});

        // 免注册试玩
        RelativeLayout noReg_play = (RelativeLayout) loginView.findViewById(ResUtil.getViewId(mContext, "noReg_play"));
        // On emulators the trial row switches to the register form instead of starting a trial
        // account.
        if (NormalUtil.isEmulator(mContext)) {
            noReg_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    NormalUtil.showToast(mContext, "模拟器不支持一键试玩，请手动注册账号。");
                    showRegisterDialog(loginLister);
                }
            });
        } else {
            noReg_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!agreeCheck.isChecked()) {
                        NormalUtil.showToast(mContext, "请先阅读并且同意《示例用户协议》");
                    } else {
                        // The splash overlay is built on the login view before the FastAccount
                        // request goes out; message 19 hides its loading if the request fails.
                        splashPresenter = new SplashPresenter(mContext);
                        splashPresenter.initSplash(loginView);
                        splashPresenter.hiddenLoading(false);
                        showNoRegPlayDialog(loginLister);
                    }
                }
            });
        }

        // 登录按钮区域
        LinearLayout button_area = (LinearLayout) loginView.findViewById(ResUtil.getViewId(mContext, "button_area"));
        // 登录按钮
        ColorPressChangeButton btn_check = (ColorPressChangeButton) loginView.findViewById(ResUtil.getViewId(mContext, "btn_check"));

        // 登录按钮的监听
        OnClickListener btnClickListener = new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Editable username = tvUserName.getText();
                Editable password = tvPassword.getText();
                if (username != null && !NormalUtil.isEmpty(username.toString())) {
                    if (password != null && !NormalUtil.isEmpty(password.toString())) {
                        final String accountUserName = username.toString();
                        final String passWord = password.toString();

                        // The loading view is shown before validation, and each failed check below
                        // dismisses it again.
                        showLoadingView("正在登录中，请稍候...");

                        // 平台域名
                        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
                        if (!TextUtils.isEmpty(HomeUrl)) {
                            // 登录地址
                            String url = HomeUrl + "Login.aspx";

                            ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
                            if (appInfo != null) {
                                // 请求参数
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Account", accountUserName);
                                params.put("PassWord", passWord);
                                // The device serial is sent with every login, registration and SMS
                                // request in this class.
                                params.put("Serial", NormalUtil.getUniquePsuedo());
                                params.put("GameId", "" + appInfo.metaData.getInt("aiwu.GameId"));
                                params.put("Channel", "" + appInfo.metaData.getInt("aiwu.Channel"));

                                HttpClient.getInstance().post(url, params, new HttpResultLister() {

                                    @Override
                                    public void Error(Exception e) {
                                        dismissLoadingView();
                                        if (loginLister != null) {
                                            Message msg = new Message();
                                            HandleInfo h = new HandleInfo();
                                            msg.what = 3;
                                            h.ce = e;
                                            msg.obj = h;
                                            _handle.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void Success(int statusCode, String doc) {
                                        try {
                                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                                JSONObject value = new JSONObject(doc);
                                                int code = value.getInt("Code");
                                                switch (code) {
                                                    case 0:
                                                        // An empty TokenTemp skips all storing and the
                                                        // picker, leaving only the form close below.
                                                        String tokenTemp = value.getString("TokenTemp");
                                                        if (!NormalUtil.isEmpty(tokenTemp)) {
                                                            // The password is stored only in encrypted form;
                                                            // message 4 decrypts it before an automatic login.
                                                            final String userPassword = CipherUtil.encrypt(passWord, key);
                                                            final String userId = value.getString("UserId");

                                                            // 赋值给共享全局变量
                                                            ShareManager.setUserId(mContext, userId);
                                                            ShareManager.setTokenTemp(mContext, tokenTemp);
                                                            ShareManager.setUserName(mContext, accountUserName);
                                                            ShareManager.setUserPassword(mContext, userPassword);
                                                            ShareManager.setNeedRemeber(mContext, true);

                                                            // 更新本地文件里 帐号和密码
                                                            AutoDataStore.getInstance();
                                                            // The record is encrypt(name + AUTO_LOGIN_TAG +
                                                            // encrypted password). When the remember flag is
                                                            // off, showAutoLoginDialog reads it back and splits
                                                            // on the tag, so the password part is still
                                                            // encrypted at that point.
                                                            AutoDataStore.writeData(mContext, CipherUtil.encrypt(accountUserName
                                                                    + AUTO_LOGIN_TAG
                                                                    + userPassword, key));

                                                            // Unlike IdCard, isRealName is read without a has()
                                                            // check, so a Code 0 answer without it lands in the
                                                            // JSONException handler below.
                                                            boolean isRealName = value.getBoolean("isRealName");
                                                            ShareManager.setNoticeIsRealName(mContext, isRealName);

                                                            // Age is updated only when IdCard is present;
                                                            // otherwise the 0 set by init, or the value from an
                                                            // earlier login, stays.
                                                            if (value.has("IdCard")) {
                                                                // 根据身份证号获取年龄
                                                                ShareManager.setUserYear(mContext, TimeUtils.getAge(value.getString("IdCard")));
                                                            }

                                                            String phoneNumber = value.getString("PhoneNumber");

                                                            // 账号列表
                                                            String accountstr = value.getString("Accounts");
                                                            // Accounts arrives as a JSON array inside a string.
                                                            // An empty array leaves childList as it was.
                                                            JSONArray jsonArray = new JSONArray(accountstr);
                                                            if (jsonArray.length() > 0) {
                                                                childList.clear();
                                                                for(int i = 0; i < jsonArray.length(); i++) {
                                                                    String jsonObj = jsonArray.getString(i);
                                                                    JSONObject jsonOb = new JSONObject(jsonObj);
                                                                    ChildEntity childEntity = new ChildEntity();
                                                                    childEntity.setAccountId(jsonOb.getLong("AccountId"));
                                                                    childEntity.setAccountName(jsonOb.getString("AccountName"));
                                                                    childList.add(childEntity);
                                                                }
                                                            }

                                                            ChildClass childClass = new ChildClass();
                                                            childClass.childEntities = childList;
                                                            childClass.loginListener = loginLister;
                                                            childClass.phoneNumber = phoneNumber;
                                                            Message message = new Message();
                                                            message.what = 15;
                                                            message.obj = childClass;
                                                            _handle.sendMessage(message);
                                                        }
                                                        // The form closes for every Code 0 answer.
                                                        if (alertDialog != null) {
                                                            alertDialog.cancel();
                                                        }
                                                        break;

                                                    // 120 keeps the form open. The password field is
                                                    // cleared through runOnUiThread, because this
                                                    // callback touches a view, and the server message is
                                                    // toasted.
                                                    case 120:
                                                        dismissLoadingView();
                                                        mContext.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tvPassword.setText("");
                                                            }
                                                        });
                                                        if (value.has("Message")) {
                                                            Message msg = new Message();
                                                            msg.what = 0;
                                                            msg.obj = value.getString("Message");
                                                            _handle.sendMessage(msg);
                                                        }
                                                        break;

                                                    // Any other code forgets the remembered password and
                                                    // reports Failure through message 3, using the
                                                    // server message or a generic one.
                                                    default:
                                                        dismissLoadingView();
                                                        ShareManager.setNeedRemeber(mContext, false);
                                                        ShareManager.setUserPassword(mContext, "");
                                                        if (loginLister != null) {
                                                            Message msg = new Message();
                                                            HandleInfo h = new HandleInfo();
                                                            msg.what = 3;
                                                            if (value.has("Message")) {
                                                                h.message = value.getString("Message");
                                                            } else {
                                                                h.message = "登录失败";
                                                            }
                                                            msg.obj = h;
                                                            _handle.sendMessage(msg);
                                                        }
                                                        break;
                                                }
                                            } else {
                                                // A non-200 status is handled like a rejected login:
                                                // the remembered password is forgotten and Failure
                                                // is reported.
                                                dismissLoadingView();
                                                ShareManager.setNeedRemeber(mContext, false);
                                                ShareManager.setUserPassword(mContext, "");
                                                if (loginLister != null) {
                                                    Message msg = new Message();
                                                    HandleInfo h = new HandleInfo();
                                                    msg.what = 3;
                                                    h.message = "登录失败";
                                                    msg.obj = h;
                                                    _handle.sendMessage(msg);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            dismissLoadingView();
                                            e.printStackTrace();
                                            if (loginLister != null) {
                                                Message msg = new Message();
                                                HandleInfo h = new HandleInfo();
                                                msg.what = 3;
                                                h.message = "登录失败";
                                                msg.obj = h;
                                                _handle.sendMessage(msg);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Without ApplicationInfo there is no GameId or Channel, so the
                                // login is abandoned with an empty Failure.
                                dismissLoadingView();
                                if (loginLister != null) {
                                    loginLister.Failure("");
                                }
                            }
                        }
                    } else {
                        NormalUtil.showToast(mContext, "密码不能为空");
                        dismissLoadingView();
                    }
                } else {
                    NormalUtil.showToast(mContext, "账号不能为空");
                    dismissLoadingView();
                }
            }
        };

        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(tvUserName);
        editTexts.add(tvPassword);
        // setInputListener also receives the agreement box, which the find-password form does not
        // have.
        NormalUtil.setInputListener(mContext, button_area, agreeCheck, editTexts, btn_check, btnClickListener);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tvUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        });
		alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(loginView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().setPadding(10, 10, 10, 10);
	}

    /**
     * Opens the first login screen. isNoLogging is reset so showAutoLoginDialog can run again
     * later. When Init enabled password-free login, it shows a chooser with QQ, WeChat,
     * password-free and password buttons plus one-tap trial; otherwise it goes straight to
     * showLoginDialog. A dialog showing in the alertDialog field is cancelled first.
     */
    private void showMainLoginDialog(LoginListener loginLister) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        isNoLogging = true;
        if (mContext != null) {
            if (canNoPassLogin) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
                alertDialog.setCanceledOnTouchOutside(false);
                // Back on this first screen goes to the Activity's onBackPressed and is consumed.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        boolean flag = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            mContext.onBackPressed();
                            flag = true;
                        }
                        return flag;
                    }
                });
                final View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_login_main"), null);
                final SmoothCheckBox agreeCheck = (SmoothCheckBox) view.findViewById(ResUtil.getViewId(mContext, "agreeCheck"));
                agreeCheck.setChecked(false);

                TextView agreement = (TextView) view.findViewById(ResUtil.getViewId(mContext, "UserAgreement"));
                agreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TextContentActivity.class);
                        intent.putExtra("extra_texttype", 2);
                        mContext.startActivity(intent);
                    }
                });
                LinearLayout qqLoginArea = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "qqlogin_area"));
                LinearLayout wxLoginArea = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "wxlogin_area"));

                qqLoginArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreeCheck.isChecked()) {
                            NormalUtil.showToast(mContext, "请先阅读并且同意《星禾用户协议》");
                            return;
                        }

                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("loginType", Constant.TYPE_QQ_LOGIN);
                        extras.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));

                        // metaData.getInt returns 0 when the GameId key is absent, so the extra is
                        // then 0.
                        Object gameId = NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.GameId");
                        extras.put("GameId", gameId);
                        NormalUtil.goBtApp(mContext, extras, "QQ登录");
                    }
                });
                wxLoginArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreeCheck.isChecked()) {
                            NormalUtil.showToast(mContext, "请先阅读并且同意《星禾用户协议》");
                            return;
                        }

                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("loginType", Constant.TYPE_WX_LOGIN);
                        extras.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                        Object gameId = NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.GameId");
                        extras.put("GameId", gameId);
                        NormalUtil.goBtApp(mContext, extras, "微信登录");
                    }
                });

                RelativeLayout noRegPlayArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "noReg_play"));
                //模拟器上不提供一键试玩，改为注册
                if (NormalUtil.isEmulator(mContext)) {
                    noRegPlayArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog();
                            NormalUtil.showToast(mContext, "模拟器不支持一键试玩，请手动注册账号。");
                            showRegisterDialog(loginLister);
                        }
                    });
                } else {
                    noRegPlayArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!agreeCheck.isChecked()) {
                                NormalUtil.showToast(mContext, "请先阅读并且同意《星禾用户协议》");
                                return;
                            }

                            splashPresenter = new SplashPresenter(mContext);
                            splashPresenter.initSplash(view);
                            splashPresenter.hiddenLoading(false);

                            showNoRegPlayDialog(loginLister);
                        }
                    });
                }
                LinearLayout layout = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "layout_login_no_psw"));
                // Shadow under the password-free button area; its offsets and radius are in dp
                // converted through NormalUtil.dip2px.
                ShadowHelper.setShadow(layout, 0, NormalUtil.dip2px(mContext, 5.0F), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5.0F), 0, 10);

                view.findViewById(ResUtil.getViewId(mContext, "btn_login_no_psw")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreeCheck.isChecked()) {
                            NormalUtil.showToast(mContext, "请先阅读并且同意《星禾用户协议》");
                            return;
                        }
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("loginType", Constant.TYPE_NO_PWD_LOGIN);
                        extras.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                        Object gameId = NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.GameId");
                        extras.put("GameId", gameId);
                        NormalUtil.goBtApp(mContext, extras, "免密登录", 7, "1.1");

                    }
                });

                view.findViewById(ResUtil.getViewId(mContext, "btn_login_psw")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog();
                        showLoginDialog(loginLister);
                    }
                });

                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(view);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10, 10, 10, 10);
            } else {
                // Without password-free login, the password form is the whole first screen.
                showLoginDialog(loginLister);
            }
        } else {
            // Without a context no dialog can be built, so the listener is told it is not
            // initialised.
            if (loginLister != null) {
                loginLister.Failure("未初始化");
            }
        }
    }

    /**
     * Phone registration form: phone number, SMS code and password. The send-code button opens the
     * captcha dialog with CheckExists "1", and submit posts Register.aspx with the phone as both
     * Account and PhoneNumber. Code 0 sends message 9, which logs in with the new phone and
     * password; other answers go to message 3. The listeners refer to the alertDialog field, which
     * this method sets to the new dialog further down, after they are attached.
     */
    private void showMobileDialog(final LoginListener regLister) {
        if (mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_mobile_register"), null);

            TextView agreement = (TextView) view.findViewById(ResUtil.getViewId(mContext, "UserAgreement"));
            SmoothCheckBox agreeCheck = (SmoothCheckBox) view.findViewById(ResUtil.getViewId(mContext, "agreeCheck"));

            agreeCheck.setChecked(false);
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TextContentActivity.class);
                    intent.putExtra("extra_texttype", 2);
                    mContext.startActivity(intent);
                }
            });

            final EditText tvUserName = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_username"));
            final EditText tvVCode = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_vcode"));
            final EditText tvPassword = (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_password"));
            RelativeLayout loginState = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "loginState_area"));
            // The tab switches back to account registration.
            loginState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    showRegisterDialog(regLister);

                }
            });
            sendVCode = (TextView) view.findViewById(ResUtil.getViewId(mContext, "btn_send_vcode"));

            //判断发送时间
            if (sendSMSTime > 0 && isColdTime) {
                sendVCode.setText("剩余(" + sendSMSTime + "秒");
                sendVCode.setEnabled(false);
            }
            sendVCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty branch: clicks during the countdown do nothing.
                    if (sendSMSTime > 0 && isColdTime) {

                    } else {
                        Editable editable = tvUserName.getText();
                        if (editable != null && !NormalUtil.isEmpty(editable.toString())) {
                            showMobileVCodeDialog(regLister, editable.toString(), "1");

                        } else {
                            NormalUtil.showToast(mContext, "手机号不能为空");
                        }
                    }
                }
            });
            LinearLayout rootView = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "button_area"));
            ColorPressChangeButton btnCheck = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(mContext, "btn_check"));
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading is shown before validation, and each failed check dismisses it
                    // again.
                    showLoadingView("正在为您注册账号，请稍候...");

                    Editable etName = tvUserName.getText();
                    Editable etVCode = tvVCode.getText();
                    Editable etPasswd = tvPassword.getText();
                    if (etName != null && !NormalUtil.isEmpty(etName.toString())) {
                        if (etVCode != null && !NormalUtil.isEmpty(etVCode.toString())) {
                            if (etPasswd != null && !NormalUtil.isEmpty(etPasswd.toString())) {
                                final String userPhoneNum = etName.toString();
                                final String userPassword = etPasswd.toString();
                                String vCode = etVCode.toString();

                                // Only the password length is checked here: at least 6 characters.
                                if (userPassword.length() < 6) {
                                    NormalUtil.showToast(mContext, "密码不得少于6位");
                                    dismissLoadingView();
                                } else {
                                    //请求服务器注册
                                    String url = Constant.getInstance().HomeUrl(_handle);
                                    if (TextUtils.isEmpty(url)) {

                                    } else {
                                        url = url + "Register.aspx";
                                        Map<String, String> map = new HashMap<>();
                                        map.put("Account", userPhoneNum);
                                        map.put("PassWord", userPassword);
                                        map.put("PhoneNumber", userPhoneNum);
                                        map.put("Serial", NormalUtil.getUniquePsuedo());
                                        map.put("VerifyCode", vCode);
                                        HttpClient.getInstance().post(url, map, new HttpResultLister() {
                                            @Override
                                            public void Success(int Code, String result) {
                                                try {
                                                    if (Code == 200) {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        if (jsonObject.has("Code")) {
                                                            int code = jsonObject.getInt("Code");
                                                            if (code == 0) {
                                                                //注册成功
                                                                UserInfoEntity userInfoEntity = new UserInfoEntity();
                                                                // The plain password travels in the entity to
                                                                // message 9, which logs in with it and stores it
                                                                // encrypted.
                                                                userInfoEntity.setAccount(userPhoneNum);
                                                                userInfoEntity.setPassword(userPassword);

                                                                Message msg = new Message();
                                                                msg.obj = userInfoEntity;
                                                                msg.what = 9;
                                                                _handle.sendMessage(msg);
                                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                                    alertDialog.cancel();
                                                                }
                                                            } else {
                                                                //注册失败
                                                                dismissLoadingView();
                                                                if (loginLister != null) {
                                                                    Message msg = new Message();
                                                                    msg.what = 3;
                                                                    HandleInfo handleInfo = new HandleInfo();
                                                                    if (jsonObject.has("Message")) {
                                                                        handleInfo.message = jsonObject.getString("Message");
                                                                    } else {
                                                                        handleInfo.message = "注册失败";
                                                                    }
                                                                    msg.obj = handleInfo;
                                                                    _handle.sendMessage(msg);

                                                                }

                                                            }
                                                        }
                                                    } else {
                                                        // A non-200 status reports a generic registration
                                                        // failure through message 3.
                                                        dismissLoadingView();

                                                        if (loginLister != null) {
                                                            Message msg = new Message();
                                                            msg.what = 3;
                                                            HandleInfo handleInfo = new HandleInfo();
                                                            handleInfo.message = "注册异常，请重试";
                                                            msg.obj = handleInfo;
                                                            _handle.sendMessage(msg);

                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    dismissLoadingView();

                                                    if (loginLister != null) {
                                                        Message msg = new Message();
                                                        msg.what = 3;
                                                        HandleInfo handleInfo = new HandleInfo();
                                                        handleInfo.ce = e;
                                                        msg.obj = handleInfo;
                                                        _handle.sendMessage(msg);

                                                    }
                                                }

                                            }

                                            @Override
                                            public void Error(Exception e) {
                                                dismissLoadingView();
                                                if (loginLister != null) {
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    HandleInfo handleInfo = new HandleInfo();
                                                    handleInfo.ce = e;
                                                    msg.obj = handleInfo;
                                                    _handle.sendMessage(msg);

                                                }
                                            }
                                        });

                                    }
                                }
                            } else {
                                NormalUtil.showToast(mContext, "密码不能为空");
                                dismissLoadingView();
                            }
                        } else {
                            NormalUtil.showToast(mContext, "验证码不能为空");
                            dismissLoadingView();
                        }
                    } else {
                        NormalUtil.showToast(mContext, "手机号不能为空");
                        dismissLoadingView();
                    }
                }

            };
            List<EditText> list = new ArrayList<>();
            list.add(tvUserName);
            list.add(tvVCode);
            list.add(tvPassword);
            NormalUtil.setInputListener(mContext, rootView, agreeCheck, list, btnCheck, listener);

            RelativeLayout backLoginArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "backLogin_area"));
            View splitLine = view.findViewById(ResUtil.getViewId(mContext, "splitLine"));
            RelativeLayout registerAreaView = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "noReg_play"));
            backLoginArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    showLoginDialog(regLister);
                }
            });
            // On emulators the trial row and its divider are hidden and lose their click handler.
            if (NormalUtil.isEmulator(mContext)) {
                splitLine.setVisibility(View.GONE);
                registerAreaView.setVisibility(View.GONE);
                registerAreaView.setOnClickListener(null);
            } else {
                registerAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreeCheck.isChecked()) {
                            NormalUtil.showToast(mContext, "请先阅读并且同意《星禾用户协议》");
                            return;
                        }
                        alertDialog.cancel();
                        showNoRegPlayDialog(regLister);

                    }
                });
            }

            // Created after the click listeners above; they read the field when clicked and so
            // reach this dialog.
            alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                            tvUserName, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            alertDialog.show();

            // On key-down, Back cancels and reopens the login form and returns false, and DEL
            // removes the focused field's last character by hand. Every key except Back returns
            // true and is consumed, so the EditText does not delete a second character.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    boolean flag = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            alertDialog.cancel();
                            showLoginDialog(regLister);
                            return flag;
                        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                            //删除键：手动删去获得焦点的输入框的最后一个字符
                            if (tvUserName.isFocused()) {
                                Editable editable = tvUserName.getText();
                                if (editable != null) {
                                    String name = editable.toString();
                                    if (!NormalUtil.isEmpty(name)) {
                                        editable.delete(name.length() - 1, name.length());
                                    }
                                }
                            }
                            if (tvVCode.isFocused()) {
                                Editable editable = tvVCode.getText();
                                if (editable != null) {
                                    String name = editable.toString();
                                    if (!NormalUtil.isEmpty(name)) {
                                        editable.delete(name.length() - 1, name.length());
                                    }
                                }
                            }
                            if (tvPassword.isFocused()) {
                                Editable editable = tvPassword.getText();
                                if (editable != null) {
                                    String name = editable.toString();
                                    if (!NormalUtil.isEmpty(name)) {
                                        editable.delete(name.length() - 1, name.length());
                                    }
                                }
                            }
                        }
                    }
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        flag = true;
                    }
                    return flag;
                }
            });

            alertDialog.setCanceledOnTouchOutside(false);
            Window window = alertDialog.getWindow();
            window.setContentView(view);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//加上这句话之后就能弹出键盘
            window.getDecorView().setPadding(10, 10, 10, 10);
        } else {
            if (regLister != null) {
                regLister.Failure("未初始化");
            }
        }
    }

	/**
	 * 获取手机验证码
	 *
	 */
	private void showMobileVCodeDialog(final LoginListener regLister, final String mobileNum, final String vCodeType) {
		// 创建自定义样式dialog
		final AlertDialog vCodeDialog = new AlertDialog.Builder(mContext,
				ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
		// Captcha step before an SMS code is sent. The image is fetched when the dialog opens and
		// again on each tap. Submitting posts Action SendSmsCode with the phone, serial, the typed
		// captcha and CheckExists, which the find-password form sets to "0" and the register form
		// to "1". The server message is always toasted; when it contains the success phrase,
		// message 1 starts the 60-second resend countdown on the form's send button. This dialog
		// is local and leaves alertDialog alone, so the form underneath stays open.
		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_mobile_vcode_register"),
					null);
			final EditText tvVCode = (EditText) layout.findViewById(ResUtil.getViewId(mContext, "et_vcode"));
			final ImageView vCodeImageView = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "img_vcode"));
			final BorderTextView preLoad = (BorderTextView) layout.findViewById(ResUtil
					.getViewId(mContext, "pre_vCode_load"));
			preLoad.setBorderColor(Color.parseColor("#ababab"));
			// 设置验证码图片
			setImageBitMap(vCodeImageView, preLoad, mobileNum, regLister);
			// Tapping the image loads a fresh captcha.
			vCodeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setImageBitMap(vCodeImageView, preLoad, mobileNum, regLister);
				}
			});
			Button button = (Button) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
			Button cancelButton = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
			// 确定发送验证码
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Editable eCode = tvVCode.getText();
					// The phone number was checked by the calling form; this repeats the check
					// before the captcha text is read.
					if (NormalUtil.isEmpty(mobileNum)) {
						NormalUtil.showToast(mContext, "手机号不能为空");
					} else {
						if (NormalUtil.isEmpty(eCode.toString())) {
							NormalUtil.showToast(mContext, "验证码不能为空");
						} else {
							// 获取发送请求的URL
							String homeUrl = Constant.getInstance().HomeUrl(_handle);
							if (!TextUtils.isEmpty(homeUrl)) {
								// 拼接请求接口
								String URl = homeUrl + "Post.aspx";
								// 传递请求参数
								Map<String, String> params = new HashMap<String, String>();
								params.put("Action", "SendSmsCode");
								params.put("PhoneNumber", mobileNum);
								params.put("Serial", NormalUtil.getUniquePsuedo());
								params.put("ImageVerifyCode", eCode.toString());
								params.put("CheckExists", vCodeType);
								HttpClient.getInstance().post(URl, params, new HttpResultLister() {
									@Override
									public void Error(Exception error) {
										if (loginLister != null) {
											Message msg = new Message();
											msg.what = 3;
											HandleInfo bean = new HandleInfo();
											bean.ce = error;
											msg.obj = bean;
											_handle.sendMessage(msg);
										}

									}

									@Override
									public void Success(int requestcode, String data) {
										try {
											if (requestcode == 200) {
												JSONObject json = new JSONObject(data);
												// 判断是否返回提示信息
												if (json.has("Message")) {
													// Any non-null Message value is toasted through
													// message 0, whether or not the code was sent.
													Object mes = json.get("Message");
													if (mes != null) {
														Message msg = new Message();
														msg.what = 0;
														msg.obj = mes;
														_handle.sendMessage(msg);
														// 判断验证码是否发送成功
														if (mes.toString().contains("发送成功")) {
															// Message 1 is sent only when the message text
															// reports a successful send, so a failed send leaves
															// the button enabled.
															_handle.sendEmptyMessage(1);
														}
													}
												}
											} else {
												// A non-200 status reports a generic failure through
												// message 3, even when loginLister is null; message
												// 3 then calls it without a check.
												Message msg = new Message();
												msg.what = 3;
												HandleInfo bean = new HandleInfo();
												bean.message = "发送失败";
												msg.obj = bean;
												_handle.sendMessage(msg);
											}
										} catch (Exception e) {
											if (loginLister != null) {
												Message msg = new Message();
												msg.what = 3;
												HandleInfo bean = new HandleInfo();
												bean.ce = e;
												msg.obj = bean;
												_handle.sendMessage(msg);
											}
										}

									}
								});
								// The captcha dialog closes as soon as the request is queued;
								// after a wrong captcha the user opens it again from the form.
								if (vCodeDialog != null) {
									vCodeDialog.cancel();
								}
							}
						}
					}
				}
			});
			// 取消
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (vCodeDialog != null) {
						vCodeDialog.cancel();
					}
				}
			});
			vCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(tvVCode, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			vCodeDialog.show();
			Window window = vCodeDialog.getWindow();
			window.setContentView(layout);
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.getDecorView().setPadding(10, 10, 10, 10);
		} else {
			if (regLister != null) {
				regLister.Failure("未初始化");
			}
		}

	}

	/**
	 * 玩家实名认证提示，游戏时间超过一个小时（3600秒）时提示实名认证或退出游戏，只提示一次
	 */
	private void showNoRealNamePlayTimeDialog(int time) {
		// Limit for users without real name. Once the pulse reports 3600 seconds or more, it
		// offers real-name verification or exit. A successful verification only dismisses the
		// dialog and sets the real-name flag; exit clears user id, token and remember flag and
		// ends the process with System.exit(0). Through isOutTimeDialogExit it is shown once.
		if (!isOutTimeDialogExit && 3600 <= time) {
			isOutTimeDialogExit = true;
			NormalUtil
					.showCustomDialog(
							mContext,
							"健康系统温馨提示",
							"您当前暂未实名认证！今日累计游戏时间已经超过1个小时，根据健康系统规则，您今日将无法继续游戏。请先实名认证后继续游戏！",
							"实名认证", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, int which) {
									UserCenterPresenter.getInstance(mContext).showRealNameDialog(mContext,
											new UserCenterLister() {

												@Override
												public void RefreshRealName() {
													dialog.dismiss();
													ShareManager.setNoticeIsRealName(mContext, true);
												}
											}, false, false);
								}
							}, "退出游戏", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									ShareManager.setUserId(mContext, "");
									ShareManager.setToken(mContext, "");
									ShareManager.setNeedRemeber(mContext, false);
									System.exit(0);
								}
							}, false, false, null, null);

		}
	}

    /**
	 * 免注册登录实现
	 *
	 */
    private void showNoRegPlayDialog(LoginListener listener) {
		// 获取当前设备的唯一标识
		String Serial = NormalUtil.getUniquePsuedo();
		// One-tap trial login. Asks get.aspx for a FastAccount using the device serial, GameId and
		// Channel. Codes 0 and 1 with a TokenTemp lead to message 11, the countdown login for that
		// account. Without a TokenTemp, the account and code go to message 2, the screen where the
		// trial account is registered (code 0) or logged in (code 1). Other codes with a Message
		// report Failure through message 3, and a network error also sends 19 to hide the splash
		// loading.
		try {
			// The drawing cache of the Activity's decor view is turned on here. A failure is
			// reported to listener.Error, and the request still goes out.
			mContext.getWindow().getDecorView().setDrawingCacheEnabled(true);
			mContext.getWindow().getDecorView().buildDrawingCache();
		} catch (Exception e) {
			if (listener != null) {
				listener.Error(e);
			}
		}
		ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
		// 获取游戏首页地址
		String homeUrl = Constant.getInstance().HomeUrl(_handle);
		if (!TextUtils.isEmpty(homeUrl)) {
			// 拼接请求接口
			String URl = homeUrl + "get.aspx";
			// 传递请求参数
			Map<String, String> params = new HashMap<String, String>();
			params.put("Action", "FastAccount");
			params.put("Serial", Serial);
			params.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");
			params.put("Channel", appInfo.metaData.getInt("aiwu.Channel") + "");
			Set<String> keyset = params.keySet();
			String[] keys = keyset.toArray(new String[keyset.size()]);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				String pamam = params.get(key);
				sb.append(key).append("=").append(pamam);
				if (i != keys.length - 1) {
					sb.append("&");
				}
			}
			HttpClient.getInstance().post(URl, params, new HttpResultLister() {
				@Override
				public void Error(Exception error) {
					_handle.sendEmptyMessage(19);
					if (loginLister != null) {
						Message msg = new Message();
						msg.what = 3;
						HandleInfo bean = new HandleInfo();
						bean.ce = error;
						msg.obj = bean;
						_handle.sendMessage(msg);
					}
				}

				@Override
				public void Success(int requestcode, String data) {
					try {
						if (requestcode == 200 && !NormalUtil.isEmpty(data)) {
							String aAccount = "";
							String aAccounts = "";
							String token = "";
							boolean isDefaultPassWord = false;
							boolean isRealNameT = false;
							String phoneNumber = "";
							JSONObject json = new JSONObject(data);
							if (json.has("Code")) {
								int jsonCode = json.getInt("Code");
								switch (jsonCode) {
									case 0:
									case 1:
										if (json.has("TokenTemp")) {
											token = json.getString("TokenTemp");
										}
										if (json.has("Account")) {
											aAccount = json.getString("Account");
										}
										if (json.has("Accounts")) {
											aAccounts = json.getString("Accounts");
										}
										if (json.has("isRealName")) {
											isRealNameT = json.getBoolean("isRealName");
											ShareManager.setNoticeIsRealName(mContext, isRealNameT);
										}
										if (json.has("PhoneNumber")) {
											phoneNumber = json.getString("PhoneNumber");
										} else {
											phoneNumber = "";
										}
										if (json.has("IdCard")) {
											ShareManager
													.setUserYear(mContext, TimeUtils.getAge(json.getString("IdCard")));
										}
										if (json.has("isDefaultPassWord")) {
											isDefaultPassWord = json.getBoolean("isDefaultPassWord");
										}
										// 免注册账户
										if (!NormalUtil.isEmpty(token)) {
											alertDialog.cancel();
											UserInfoEntity entry = new UserInfoEntity();
											entry.setAccount(aAccount);
											entry.setToken(token);
											entry.setAccounts(aAccounts);
											entry.setRealName(isRealNameT);
											entry.setPhoneNum(phoneNumber);
											// When the server reports the default password, the
											// entity carries the fixed default so that message 10
											// stores it for later automatic logins.
											if (isDefaultPassWord) {
												entry.setPassword("12345678");
											}
											Message msg = new Message();
											msg.obj = entry;
											msg.what = 11;
											_handle.sendMessage(msg);
										} else {
											// 未设置免注册账号提示
											Message msg = new Message();
											msg.what = 2;
											// Format is account|code, which message 2 splits on |:
											// account ab12cd with Code 1 becomes ab12cd|1.
											msg.obj = aAccount + "|" + jsonCode;
											_handle.sendMessage(msg);
										}
										break;
									default:
										// 服务器返回的错误提示
										if (json.has("Message")) {
											String message = json.getString("Message");
											Message msg = new Message();
											msg.what = 3;
											HandleInfo bean = new HandleInfo();
											bean.message = message;
											msg.obj = bean;
											_handle.sendMessage(msg);
										}
										break;
								}
							}
						}
					} catch (Exception e) {
						if (loginLister != null) {
							Message msg = new Message();
							msg.what = 3;
							HandleInfo bean = new HandleInfo();
							bean.ce = e;
							msg.obj = bean;
							_handle.sendMessage(msg);
						}
					}

				}
			});
		}
	}

	/**
	 * 显示免注册登录提示框
	 *
	 * @param entity
	 */
	private void showNoRegPlayLoginDialog(UserInfoEntity entity) {
		// Shows the automatic login screen for a trial account, and first sends message 10, which
		// counts autoLoginTime down and then stores the account and opens the sub-account flow.
		// The button cancels the countdown by removing messages 4 and 10, resets the counter and
		// returns to showMainLoginDialog. Without ApplicationInfo, loginLister gets Failure
		// instead.
		if (NormalUtil.getAppInfo(mContext) == null) {
			loginLister.Failure("未配置Application");
		} else {
			if (mContext != null) {
				Message msg = new Message();
				msg.what = 10;
				msg.obj = entity;
				_handle.sendMessage(msg);
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_auto_login"), null);
				TextView _autoLoginAccount = (TextView) layout.findViewById(ResUtil.getViewId(mContext,
						"autologin_Account"));
				// Shows the trial account name with a logging-in note while the countdown runs.
				_autoLoginAccount.setText("账号:" + entity.getAccount() + "登录中...");
				autoLoginCheckButton = (ColorPressChangeButton) layout
						.findViewById(ResUtil.getViewId(mContext, "btn_check"));
				RelativeLayout autoLoginLayout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext,
						"bottom_area"));
				ShadowHelper.setShadow(autoLoginLayout, 0, NormalUtil.dip2px(mContext, 5), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5), 0, 10);
				// This key listener goes on the dialog that alertDialog holds at this point,
				// before the field is replaced below; the new dialog gets its own listener.
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean isConsume = false;
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							autoLoginTime = 3;
							_handle.removeMessages(4);
							_handle.removeMessages(10);
						} else if (keyCode != KeyEvent.KEYCODE_BACK) {
							isConsume = true;
						}
						return isConsume;
					}
				});
				// 取消自动登录，显示登录主界面
				autoLoginCheckButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						autoLoginTime = 3;
						_handle.removeMessages(4);
						_handle.removeMessages(10);
						alertDialog.cancel();
						showMainLoginDialog(loginLister);
					}
				});
				alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog"))
						.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				// Back on key-down removes the pending countdown messages and returns false, so
				// the dialog's default Back handling still runs; all other keys are consumed.
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean isConsume = false;
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							// 取消所有倒计时事件
							_handle.removeMessages(4);
							_handle.removeMessages(10);
						} else if (keyCode != KeyEvent.KEYCODE_BACK) {
							isConsume = true;
						}
						return isConsume;

					}
				});
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(layout);
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				window.getDecorView().setPadding(10, 10, 10, 10);
			}
		}

	}

    /**
     * Shows the notice from the last Init response after a login, through message 7 and then
     * message 6, so a cover image is loaded first. Forced notices show every time. Others show on
     * the first run, then only between releaseTime and endTime, and at most displaySum times per
     * postTime, counted in ShareManager. hasNotice is cleared at the end, so each Init response
     * produces at most one notice.
     */
    private void showNoticeAfterLogin(){
        if(hasNotice){
            if(isForce){
                String pos_text = "";
                DialogInterface.OnClickListener pos_listener = null;
                if(!NormalUtil.isEmpty(jumpUrl)){//有跳转网址时才进行跳转
                    pos_listener =new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!NormalUtil.isEmpty(jumpUrl)){
                                Intent intent = new Intent(mContext,WebActivity.class);
                                intent.putExtra("extra_title", Title);
                                intent.putExtra("extra_url", jumpUrl);
                                mContext.startActivity(intent);
                                dialog.cancel();
                            }else{
                                dialog.cancel();
                            }
                        }
                    };
                    pos_text ="查看详情";
                }else{
                    pos_text = "朕知道了";
                }
                // A forced notice records releaseTime as the last alert time and leaves the
                // counter alone.
                ShareManager.setNoticeAlertTime(mContext,releaseTime);
                DialogEntity dialogEntity = new DialogEntity();
                dialogEntity.setContent(Content);
                dialogEntity.setTitle(Title);
                dialogEntity.setImageUrl(Cover);
                dialogEntity.setDialogImage(null);
                dialogEntity.setPositivetext(pos_text);
                dialogEntity.setPositiveListener(pos_listener);
                Message message = new Message();
                message.obj = dialogEntity;
                message.what = 7;
                _handle.sendMessage(message);
            }else{

                String timeStr = ShareManager.getNoticeAlertTime(mContext);
                if(NormalUtil.isEmpty(timeStr)){//如果保存的时间为空，表示是第一次提示

                    String pos_text = "";
                    DialogInterface.OnClickListener pos_listener = null;
                    if(!NormalUtil.isEmpty(jumpUrl)){//有跳转网址时才进行跳转
                        pos_text ="查看详情";
                        pos_listener =new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(!NormalUtil.isEmpty(jumpUrl)){
                                    Intent intent = new Intent(mContext,WebActivity.class);
                                    intent.putExtra("extra_title", Title);
                                    intent.putExtra("extra_url", jumpUrl);
                                    mContext.startActivity(intent);
                                    dialog.cancel();
                                }else{
                                    dialog.cancel();
                                }

                            }
                        };
                    }else{
                        pos_text = "朕知道了";
                    }
                    View.OnClickListener neg_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    // The first showing stores releaseTime and a count of 1.
                    ShareManager.setNoticeAlertTime(mContext,releaseTime);
                    ShareManager.setNoticeAlertNum(mContext,1);
                    DialogEntity dialogEntity = new DialogEntity();
                    dialogEntity.setContent(Content);
                    dialogEntity.setTitle(Title);
                    dialogEntity.setImageUrl(Cover);
                    dialogEntity.setDialogImage(null);
                    dialogEntity.setPositivetext(pos_text);
                    dialogEntity.setPositiveListener(pos_listener);
                    Message message = new Message();
                    message.obj = dialogEntity;
                    message.what = 7;
                    _handle.sendMessage(message);
                }else{//如果保存的时间不为空，则判断是否在显示时间内

                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        // Stored times may contain slashes; they are turned into dashes to match
                        // the parse format.
                        timeStr = timeStr.replace("/","-");
                        // A parse error in any of the times is only logged, and nothing is shown.
                        Date startTimeDate= dateFormat.parse(releaseTime);
                        Date endTimeDate= null;
                        if(!NormalUtil.isEmpty(endTime)){
                            endTimeDate = dateFormat.parse(endTime);
                        }else{
                            // Without endTime a fixed far-future end is used, so the notice does
                            // not expire.
                            endTimeDate = dateFormat.parse("2099-01-01 00:00:00");
                        }
                        Date postTimeDate= dateFormat.parse(noticePostTime);
                        Date timeAfter = null;
                        if(!NormalUtil.isEmpty(timeStr))
                             timeAfter= dateFormat.parse(timeStr);
                        Date nowTime = new Date(System.currentTimeMillis());
                        // Outside the window from releaseTime to endTime, nothing is shown and the
                        // counter is kept.
                        if(nowTime.getTime()<=endTimeDate.getTime()&&nowTime.getTime()>=startTimeDate.getTime()){
                            if(timeAfter==null||timeAfter.getTime()<postTimeDate.getTime()){//说明已经更新过公告了，次数要重置为0
                                ShareManager.setNoticeAlertNum(mContext,0);
                            }
                            // A stored count of 0 or less is raised to 1 before 1 is added, so the
                            // next showing counts as the second. With displaySum 3 and a stored
                            // count of 1, sum becomes 2 and the notice shows; the next logins give
                            // 3, which shows, and 4, which does not.
                            int sum = ShareManager.getNoticeAlertNum(mContext);
                            if(sum<=0)
                                sum = 1;
                            sum = sum + 1;

                            if(sum<=displaySum){
                                String pos_text = "";
                                DialogInterface.OnClickListener pos_listener = null;
                                if(!NormalUtil.isEmpty(jumpUrl)){//有跳转网址时才进行跳转
                                    pos_text ="查看详情";
                                    pos_listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(!NormalUtil.isEmpty(jumpUrl)){
                                                Intent intent = new Intent(mContext,WebActivity.class);
                                                intent.putExtra("extra_title", Title);
                                                intent.putExtra("extra_url", jumpUrl);
                                                mContext.startActivity(intent);
                                            }
                                            dialog.cancel();
                                        }
                                    };
                                }else{
                                    pos_text = "朕知道了";
                                }
                                // Stores postTime rather than releaseTime, so a later post with a
                                // newer postTime resets the count through the check above.
                                ShareManager.setNoticeAlertTime(mContext,noticePostTime);
                                ShareManager.setNoticeAlertNum(mContext,sum);
                                DialogEntity dialogEntity = new DialogEntity();
                                dialogEntity.setContent(Content);
                                dialogEntity.setTitle(Title);
                                dialogEntity.setImageUrl(Cover);
                                dialogEntity.setDialogImage(null);
                                dialogEntity.setPositivetext(pos_text);
                                dialogEntity.setPositiveListener(pos_listener);
                                Message message = new Message();
                                message.obj = dialogEntity;
                                message.what = 7;
                                _handle.sendMessage(message);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        hasNotice = false;
    }
    /**
     * Confirmation screen for a trial account that still needs a step. fastAccountCode "0" means a
     * new account: the fixed default password is filled in, submit posts Register.aspx, and
     * message 9 then logs in. "1" means an existing account: submit posts Login.aspx with GameId
     * and Channel, and on success stores the session as showLoginDialog does and sends message 15.
     * Any other code refuses to submit. Both requests send RType "1", and one second after
     * showing, message 17 saves a screenshot of the form to external storage.
     */
    private void showNoRegPlayRegisitDialog(final String userAccount, final String fastAccountCode){

        final View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                ResUtil.getLayoutId(mContext, "aiwu_sdk_user_noregplay_register"), null);

        TextView UserAgreemntText = (TextView)view.findViewById(ResUtil.getViewId(mContext, "UserAgreement"));
        final SmoothCheckBox agreeCheck = (SmoothCheckBox)view.findViewById(ResUtil.getViewId(mContext, "agreeCheck"));
        agreeCheck.setChecked(false);
        UserAgreemntText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TextContentActivity.class);
                intent.putExtra("extra_texttype",2);
                mContext.startActivity(intent);
            }
        });

        final EditText etAccount =
                (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_username"));
        final EditText etPassword =
                (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_password"));

        // The screenshot button saves the whole form, including the filled-in account and password
        // fields.
        final View screenShot = view.findViewById(ResUtil.getViewId(mContext, "btn_screenshot"));
        screenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShotView(view);
            }
        });

        etAccount.setText(userAccount);
        if(fastAccountCode.equals("0")){
            etPassword.setText("12345678");
        }

        RelativeLayout smsLoginText =
                (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "backLogin_text"));
        // The back row returns to the chooser rather than to the password form.
        smsLoginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.cancel();
                showMainLoginDialog(loginLister);
            }
        });

        final TextView btnRegPlay = (BorderTextView) view.findViewById(ResUtil.getViewId(mContext, "btn_beginplay"));
        btnRegPlay.setEnabled(true);
        btnRegPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!agreeCheck.isChecked()){
                    NormalUtil.showToast(mContext,"请先阅读并且同意《爱吾用户协议》");
                    return;
                }

                // Loading is shown before validation, and each failed check dismisses it again.
                showLoadingView("一键注册中，请稍候...");
                Editable username = etAccount.getText();
                Editable password = etPassword.getText();
                if (username == null || NormalUtil.isEmpty(username.toString())) {
                    NormalUtil.showToast(mContext,"账号不能为空");
                    dismissLoadingView();
                    return;
                }
                if (password == null
                        || NormalUtil.isEmpty(password.toString())) {
                    NormalUtil.showToast(mContext,"密码不能为空");
                    dismissLoadingView();
                    return;
                }
                final String userAccount = username.toString();
                final String userPassword = password.toString();
                // Account and password must each be at least 6 characters.
                if(userAccount.length()<6){
                    NormalUtil.showToast(mContext,"账号不得少于6位");
                    dismissLoadingView();
                    return;
                }
                if(userPassword.length()<6){
                    NormalUtil.showToast(mContext,"密码不得少于6位");
                    dismissLoadingView();
                    return;
                }
                ApplicationInfo appInfo =  NormalUtil.getAppInfo(mContext);
                Map<String, String> params = new HashMap<String, String>();
                String HomeUrl = Constant.getInstance().HomeUrl(_handle);

                if(TextUtils.isEmpty(HomeUrl)){
                    return;
                }
                String urlPath = "Register.aspx";
                // Only the two known codes pick an endpoint; a Login needs GameId and Channel, a
                // Register does not.
                switch (fastAccountCode){
                    case "0": {
                        urlPath = "Register.aspx";
                        break;
                    }
                    case "1": {
                        urlPath = "Login.aspx";
                        params.put("GameId", appInfo.metaData.getInt("aiwu.GameId")+"");
                        params.put("Channel", appInfo.metaData.getInt("aiwu.Channel")+"");
                        break;
                    }
                    default:{
                        NormalUtil.showToast(mContext,"未正确获取快速注册账号，请重新注册!");
                        dismissLoadingView();
                        return;
                    }
                }

                String registerURL = HomeUrl+urlPath;
                params.put("Serial", NormalUtil.getUniquePsuedo());
                params.put("Account", userAccount);
                params.put("PassWord", userPassword);
                params.put("RType","1");

                HttpClient.getInstance().post(registerURL, params, new HttpResultLister() {
                    @Override
                    public void Error(Exception e) {
                        dismissLoadingView();
                        if (loginLister != null) {
                            Message message = new Message();
                            message.what = 3;
                            HandleInfo info = new HandleInfo();
                            info.ce = e;
                            message.obj=info;
                            _handle.sendMessage(message);
                        }
                    }

                    @Override
                    public void Success(int statusCode, String result) {
                        try {
                            if (statusCode == 200) {
                                JSONObject jResult = new JSONObject(result);
                                if(jResult.has("Code")){
                                    int code = jResult.getInt("Code");
                                    if (code == 0) {
                                        // In register mode the new credentials go to message 9,
                                        // which shows its own loading view and logs in with them.
                                        if(fastAccountCode.equals("0")){
                                            UserInfoEntity user = new UserInfoEntity();
                                            user.setAccount(userAccount);
                                            user.setPassword(userPassword);
                                            Message message = new Message();
                                            message.obj = user;
                                            message.what = 9;
                                            _handle.sendMessage(message);
                                            if(alertDialog!=null)
                                                alertDialog.cancel();
                                        }
                                        // In login mode the session is stored exactly as in
                                        // showLoginDialog, except that no AutoDataStore record is
                                        // written.
                                        if(fastAccountCode.equals("1")){
                                            String token = jResult.getString("TokenTemp");
                                            if(!NormalUtil.isEmpty(token)){
                                                String userId = jResult.getString("UserId");
                                                ShareManager.setUserId(mContext,userId);
                                                ShareManager.setTokenTemp(mContext, token);
                                                ShareManager.setUserName(mContext,userAccount);
                                                String saveNum = CipherUtil.encrypt(userPassword,key);
                                                ShareManager.setUserPassword(mContext,saveNum);
                                                ShareManager.setNeedRemeber(mContext,true);
                                                boolean isRealName = jResult.getBoolean("isRealName");
                                                ShareManager.setNoticeIsRealName(mContext,isRealName);
                                                if(jResult.has("IdCard")){
                                                    ShareManager.setUserYear(mContext,TimeUtils.getAge(jResult.getString("IdCard")));
                                                }

                                                String PhoneNumber= jResult.getString("PhoneNumber");
                                                String accountObj = jResult.getString("Accounts");
                                                JSONArray accountArray = new JSONArray(accountObj);
                                                if(accountArray.length()>0){
                                                    childList.clear();
                                                    for (int i = 0; i < accountArray.length(); i++) {
                                                        String childObj = accountArray.getString(i);
                                                        JSONObject childJson = new JSONObject(childObj);
                                                        ChildEntity ce = new ChildEntity();
                                                        ce.setAccountId(childJson.getLong("AccountId"));
                                                        ce.setAccountName(childJson.getString("AccountName"));
                                                        childList.add(ce);
                                                    }
                                                }

                                                ChildClass cc = new ChildClass();
                                                cc.childEntities = childList;
                                                cc.loginListener = loginLister;
                                                cc.phoneNumber = PhoneNumber;

                                                Message message = new Message();
                                                message.what = 15;
                                                message.obj = cc;
                                                _handle.sendMessage(message);
                                                if(alertDialog!=null)
                                                    alertDialog.cancel();
                                            }
                                        }
                                    }
                                    // 120 only toasts. Other non-zero codes with a Message report
                                    // Failure through message 3 in login mode ("1") and only toast
                                    // in register mode ("0").
                                    if(code==120){
                                        if(jResult.has("Message")){
                                            final Message message = new Message();
                                            message.what = 0;
                                            message.obj = jResult.getString("Message");
                                            _handle.sendMessage(message);
                                        }
                                    }else if (code != 0 && jResult.has("Message")) {
                                        Message message = new Message();
                                        message.obj = jResult.getString("Message");
                                        message.what = 0;
                                        if (loginLister != null&&!fastAccountCode.equals("0")) {
                                            Message failureMessage = new Message();
                                            failureMessage.what = 3;
                                            HandleInfo info = new HandleInfo();
                                            info.message = jResult.getString("Message");
                                            failureMessage.obj = info;
                                            _handle.sendMessage(failureMessage);
                                        } else {
                                            _handle.sendMessage(message);
                                        }
                                    }
                                }
                            } else {
                                // A non-200 status forgets the remembered password and reports a
                                // generic failure.
                                ShareManager.setNeedRemeber(mContext, false);
                                ShareManager.setUserPassword(mContext, "");
                                if (loginLister != null) {
                                    Message message = new Message();
                                    message.what = 3;
                                    HandleInfo info = new HandleInfo();
                                    info.message = "出现异常，请重试";
                                    message.obj = info;
                                    _handle.sendMessage(message);
                                }
                            }
                            // The loading view is dismissed after every parsed answer. On Code 0,
                            // message 9 or 15 takes over from here.
                            dismissLoadingView();
                        } catch (JSONException e) {
                            dismissLoadingView();
                            if (loginLister != null) {
                                Message message = new Message();
                                message.what = 3;
                                HandleInfo info = new HandleInfo();
                                info.ce = e;
                                message.obj = info;
                                _handle.sendMessage(message);
                            }
                        }
                    }
                });
            }
        });

        alertDialog = new android.app.AlertDialog.Builder(mContext,ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog")).create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etAccount, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        alertDialog.show();

        // On key-down, Back cancels and returns to the chooser, and DEL deletes the focused
        // field's last character by hand. Back always returns false; every other key returns true
        // and is consumed.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isKey = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        alertDialog.cancel();
                        isKey = false;
                        showMainLoginDialog(loginLister);
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (etAccount.isFocused()) {
                            Editable text = etAccount.getText();
                            if (text != null) {
                                String oldAccount = text.toString();
                                if (!NormalUtil.isEmpty(oldAccount)) {
                                    text.delete(oldAccount.length() - 1,
                                            oldAccount.length());
                                }
                            }
                        }
                        if (etPassword.isFocused()) {
                            Editable text = etPassword.getText();
                            if (text != null) {
                                String oldPassword = text.toString();
                                if (!NormalUtil.isEmpty(oldPassword)) {
                                    text.delete(oldPassword.length() - 1,
                                            oldPassword.length());
                                }

                            }
                        }
                    }
                }
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    isKey = false;
                }
                return isKey;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().setPadding(10,10,10,10);

        Message message = new Message();
        message.what = 17;
        message.obj = view;
        // Delayed one second so the form is laid out and screenShotView gets a non-zero size.
        _handle.sendMessageDelayed(message,1000);

    }

    /*
    温馨提示对话框
     */
    private void showNoticeDialog(Context context, String head, String message, Bitmap bm, String bt_Left, final DialogInterface.OnClickListener listenerLeft) {
        // Generic notice dialog with a title, optional text, optional image and one button.
        // Without a listener the button only cancels; with one, it calls the listener with this
        // dialog and BUTTON_POSITIVE, leaving the closing to that listener. The dialog is local
        // and leaves the alertDialog field alone; tapping outside or Back closes it.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_notice_dialog"), null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;//默认返回 false
            }
        });

        LinearLayout buttonArea = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "button_area"));
        TextView dialog_title = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "dialog_title"));
        ImageView dialog_image = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "dialog_image"));
        RelativeLayout btn_cancel = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
        dialog_title.setText(head);
        dialog_title.setSelected(true);
        final TextView dialog_content = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "dialog_content"));
        ColorPressChangeButton btn_check = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));

        ShadowHelper.setShadow(buttonArea, 0, NormalUtil.dip2px(mContext, 5.0F), Color.parseColor(Constant.SHADOW_COLOR),
                NormalUtil.dip2px(mContext, 5.0F), 0, 10);
        if (NormalUtil.isEmpty(message)) {
            dialog_content.setVisibility(View.GONE);
        } else {
            dialog_content.setVisibility(View.VISIBLE);
            // replaceAll treats a backslash in the replacement as an escape, so the replacement
            // yields a plain newline: a<br>b becomes two lines.
            dialog_content.setText(message.replaceAll("<br>", "\\\n"));
            ViewTreeObserver observer = dialog_content.getViewTreeObserver();
            // Runs before every draw. Text that wraps to more than one line is left-aligned and a
            // single line is centred; returning true lets the draw go on.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (dialog_content.getLineCount() > 1)
                        dialog_content.setGravity(Gravity.LEFT);
                    else
                        dialog_content.setGravity(Gravity.CENTER);
                    return true;
                }
            });
        }

        // Without a bitmap the image view is hidden, as happens when message 7 found no cover URL.
        if (bm == null) {
            dialog_image.setVisibility(View.GONE);
        } else {
            dialog_image.setVisibility(View.VISIBLE);
            dialog_image.setImageBitmap(bm);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) alertDialog.dismiss();
            }
        });

        btn_check.setText(bt_Left);
        if (listenerLeft != null) {
            btn_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确定
                    listenerLeft.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
                }
            });
        } else {
            btn_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        }
        Window window = alertDialog.getWindow();
        // An empty ColorDrawable replaces the window background, so only the inflated layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(layout);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    private void showNoticeMobile() {
        // Asks a user without a bound phone to bind one. Binding opens the user-center dialog.
        // Skipping cancels and moves on to showNoticeAfterLogin. The third option stores
        // NextNotice, which makes message 14 go straight to the notice from then on.
        NormalUtil.showCustomDialog(mContext, "绑定手机号", "您的账号还没有绑定手机号，为了您的账号安全，强烈建议您马上绑定手机号，以免账号丢失。", "去绑定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserCenterPresenter.getInstance(mContext).showBindMobileDialog(mContext, null);
                    }
                }, "暂时不绑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        showNoticeAfterLogin();
                    }
                }, true, true, "不再提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ShareManager.setNextNotice(mContext, true);
                    }
                });
    }

    private void showOutTimeDialog(double TimeCount, int outTimesStrategy) {
        // Daily limit for real-name minors: it shows once the played seconds reach TimeCount
        // hours. With TimeCount 1.0 the threshold is 3600, so 3700 seconds shows the dialog and
        // 1800 does not. Confirming clears user id, token and remember flag and exits the process.
        // It shows once through isOutTimeDialogExit.
        if (!isOutTimeDialogExit && !(TimeCount * 60 * 60 > outTimesStrategy)) {
            isOutTimeDialogExit = true;
            NormalUtil.showCustomDialog(mContext, "健康系统温馨提示", "您今日累计游戏时间已经超过" + TimeCount + "个小时，根据健康系统规则，您今日将无法继续游戏。请合理安排游戏时间，劳逸结合。\n点击确定即可退出游戏。"
                    , "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShareManager.setUserId(mContext, "");
                            ShareManager.setToken(mContext, "");
                            ShareManager.setNeedRemeber(mContext, false);
                            System.exit(0);

                        }
                    }, null, null, false, false, null, null);

        }

    }

    /**
     * 显示进行实名认证
     *
     * @param _lisetener
     * @param childEntities
     */
    private void showRealNameTipDialog(final LoginListener _lisetener, final List<ChildEntity> childEntities, final String phoneNumber) {
        // Blocks a user without real name. A successful verification sets the flag and sends
        // message 15, which now opens the sub-account picker. Cancelling verification also sends
        // 15, which finds the flag still false and comes back here through message 23, so the
        // prompt repeats until the user verifies or exits.
        NormalUtil.showCustomDialog(mContext, "实名认证提醒", "您的游戏帐号尚未实名认证！\n按照相关法律规定，您需要实名认证后才可以进入游戏！", "去实名认证",

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserCenterPresenter.getInstance(mContext).showRealNameDialog(mContext, new UserCenterLister() {
                            @Override
                            public void RefreshRealName() {
                                dialog.dismiss();
                                ShareManager.setNoticeIsRealName(mContext, true);
                                ChildClass childClass = new ChildClass();
                                childClass.childEntities = childEntities;
                                childClass.loginListener = _lisetener;
                                childClass.phoneNumber = phoneNumber;
                                Message msg = new Message();
                                msg.what = 15;
                                msg.obj = childClass;
                                _handle.sendMessage(msg);
                            }

                            @Override
                            public void cancelRealNameAuthentication() {
                                ChildClass childClass = new ChildClass();
                                childClass.childEntities = childEntities;
                                childClass.loginListener = _lisetener;
                                childClass.phoneNumber = phoneNumber;
                                Message msg = new Message();
                                msg.what = 15;
                                msg.obj = childClass;
                                _handle.sendMessage(msg);
                            }
                        }, false, false);
                    }
                }, "退出游戏", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit clears the session fields and ends the whole process, not only the
                        // Activity.
                        ShareManager.setUserId(mContext, "");
                        ShareManager.setToken(mContext, "");
                        ShareManager.setNeedRemeber(mContext, false);
                        System.exit(0);
                    }
                }, false, false, null, null);

    }

    private void showRegisterDialog(final LoginListener regLister) {

        // Account registration form. Both fields need at least 6 characters. Submit posts
        // Register.aspx with RType "0" and, on Code 0, message 9 logs in with the new credentials;
        // other codes report Failure through message 3. The tab row switches to showMobileDialog,
        // and the trial row starts showNoRegPlayDialog. On emulators the trial row is hidden.
        if (mContext != null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout;
            layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_register"), null);
            TextView user_agreement = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "UserAgreement"));
            final SmoothCheckBox agreeCheck = (SmoothCheckBox) layout.findViewById(ResUtil.getViewId(mContext, "agreeCheck"));
            agreeCheck.setChecked(false);
            user_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TextContentActivity.class);
                    // 跳转时传值，text
                    intent.putExtra("extra_texttype", 2);
                    mContext.startActivity(intent);
                }
            });
            final EditText tvUserName = (EditText) layout.findViewById(ResUtil.getViewId(mContext, "et_username"));
            final EditText tvPassword = (EditText) layout.findViewById(ResUtil.getViewId(mContext, "et_password"));
            RelativeLayout loginStateArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "loginState_area"));
            loginStateArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    showMobileDialog(regLister);

                }
            });
            LinearLayout buttonArea = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "button_area"));
            ColorPressChangeButton btn_center = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
            View.OnClickListener btn_center_click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable userNameText = tvUserName.getText();
                    Editable passwordText = tvPassword.getText();
                    if (userNameText == null || NormalUtil.isEmpty(userNameText.toString())) {
                        NormalUtil.showToast(mContext, "账号不能为空");
                    } else if (passwordText == null || NormalUtil.isEmpty(passwordText.toString())) {
                        NormalUtil.showToast(mContext, "密码不能为空");
                    } else {
                        final String userAccount = userNameText.toString();
                        final String userPassword = passwordText.toString();

                        if (userAccount.length() < 6) {
                            NormalUtil.showToast(mContext, "账号不得少于6位");
                        } else if (userPassword.length() < 6) {
                            NormalUtil.showToast(mContext, "密码不得少于6位");
                        } else {
                            // Here loading is shown only after validation, so a rejected input
                            // needs no dismiss.
                            showLoadingView("正在为您注册账号，请稍候...");
                            String url = Constant.getInstance().HomeUrl(_handle);
                            if (!TextUtils.isEmpty(url)) {
                                url += "Register.aspx";
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Account", userAccount);
                                map.put("PassWord", userPassword);
                                map.put("Serial", NormalUtil.getUniquePsuedo());
                                // RType "0" marks an ordinary registration; the trial screen sends
                                // "1".
                                map.put("RType", "0");
                                HttpClient.getInstance().post(url, map, new HttpResultLister() {
                                    @Override
                                    public void Success(int statusCode, String result) {
                                        // The loading view is dismissed before the answer is read;
                                        // message 9 shows a new one for the login that follows.
                                        dismissLoadingView();
                                        if (statusCode == 200) {
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                if (json.has("Code")) {
                                                    if (json.getInt("Code") == 0) {// 表示注册成功
                                                        UserInfoEntity entity = new UserInfoEntity();
                                                        entity.setAccount(userAccount);
                                                        entity.setPassword(userPassword);
                                                        Message msg = new Message();
                                                        msg.obj = entity;
                                                        msg.what = 9;
                                                        _handle.sendMessage(msg);
                                                        if (alertDialog != null)
                                                            alertDialog.cancel();
                                                    } else {
                                                        if (loginLister != null) {
                                                            Message msg = new Message();
                                                            msg.what = 3;
                                                            HandleInfo info = new HandleInfo();
                                                            if (json.has("Message"))
                                                                info.message = json.getString("Message");
                                                            else
                                                                info.message = "注册失败";
                                                            msg.obj = info;
                                                            _handle.sendMessage(msg);
                                                        }
                                                    }
                                                }

                                            } catch (Exception e) {
                                                if (loginLister != null) {
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    HandleInfo info = new HandleInfo();
                                                    info.ce = e;
                                                    msg.obj = info;
                                                    _handle.sendMessage(msg);
                                                }
                                            }
                                        } else {
                                            try {
                                                if (loginLister != null) {
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    HandleInfo info = new HandleInfo();
                                                    info.message = "注册失败";
                                                    msg.obj = info;
                                                    _handle.sendMessage(msg);
                                                }

                                            } catch (Exception e) {
                                                if (loginLister != null) {
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    HandleInfo info = new HandleInfo();
                                                    info.ce = e;
                                                    msg.obj = info;
                                                    _handle.sendMessage(msg);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void Error(Exception e) {
                                        dismissLoadingView();
                                        if (loginLister != null) {
                                            Message msg = new Message();
                                            msg.what = 3;
                                            HandleInfo info = new HandleInfo();
                                            info.ce = e;
                                            msg.obj = info;
                                            _handle.sendMessage(msg);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }
            };
            List<EditText> inputList = new ArrayList<>();
            inputList.add(tvUserName);
            inputList.add(tvPassword);
            NormalUtil.setInputListener(mContext, buttonArea, agreeCheck, inputList, btn_center, btn_center_click);

            RelativeLayout backLogin_area = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "backLogin_area"));
            View splitLine = layout.findViewById(ResUtil.getViewId(mContext, "splitLine"));
            RelativeLayout noRegPlay = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "noReg_play"));
            backLogin_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    showLoginDialog(regLister);
                }
            });
            // On emulators the trial row and its divider are hidden and lose their click handler.
            if (NormalUtil.isEmulator(mContext)) {
                noRegPlay.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                noRegPlay.setOnClickListener(null);
            } else {
                noRegPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!agreeCheck.isChecked()) {
                            NormalUtil.showToast(mContext, "请先阅读并且同意《示例用户协议》");
                        } else {
                            alertDialog.cancel();
                            showNoRegPlayDialog(regLister);
                        }
                    }
                });
            }

            // Created after the listeners above; they read the field when clicked and so reach
            // this dialog.
            alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager inputManager =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(tvUserName, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            alertDialog.show();
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 按下 Back 系統键时
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // 关闭 AlertDialog
                            alertDialog.cancel();
                            showLoginDialog(regLister);
                        }
                        else if (KeyEvent.KEYCODE_DEL == keyCode) {
                            if (tvUserName.isFocused()) {
                                Editable editable = tvUserName.getText();
                                if (editable != null) {
                                    String str = editable.toString();
                                    if (!NormalUtil.isEmpty(str))
                                        editable.delete(str.length() - 1, str.length());
                                }
                            }
                            if (tvPassword.isFocused()) {
                                Editable editable = tvPassword.getText();
                                if (editable != null) {
                                    String str = editable.toString();
                                    if (!NormalUtil.isEmpty(str))
                                        editable.delete(str.length() - 1, str.length());
                                }
                            }
                        }
                    }
                    // Back is never consumed; every other key, including the hand-handled DEL, is.
                    if (keyCode == KeyEvent.KEYCODE_BACK) return false;
                    else return true;
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            Window window = alertDialog.getWindow();
            window.setContentView(layout);

            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            window.getDecorView().setPadding(10, 10, 10, 10);
        } else {
            if (regLister != null) {
                regLister.Failure("未初始化");

            }
        }
    }

    /**
     * Tells a minor that play is outside the allowed window. Its single button clears user id,
     * token and remember flag and exits. It shows once, sharing isOutTimeDialogExit with the other
     * limit dialogs.
     */
    private void showSpecialTimeHintDialog() {
        if (!isOutTimeDialogExit){
            isOutTimeDialogExit = true;
            NormalUtil.showCustomDialog(mContext, "健康系统温馨提示", "未成年玩家，只可在周五、周六、周日以及法定节假日的20:00-21:00登录游戏，其他时间无法登录游戏", "退出游戏"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShareManager.setUserId(mContext, "");
                            ShareManager.setToken(mContext, "");
                            ShareManager.setNeedRemeber(mContext, false);
                            System.exit(0);
                        }
                    }, null, null, false, false, null, null);
        }
    }

    /**
     * Update prompt driven by isUpdate and isForceUpdate from Init. Choosing to update opens the
     * game's page in one of two store apps when a new enough version is installed and finishes the
     * Activity; otherwise it offers to install or update the store through the browser, with exit
     * as the alternative. In a forced update, declining exits. In a normal one, declining, or
     * having turned reminders off, continues with showAutoLoginDialog(isManual true), which skips
     * this check so it cannot loop. Without an update it goes straight to the automatic login.
     */
    private void showUpdateGame(final LoginListener loginLister) {
        if (isUpdate) {

            if (isForceUpdate) {

                NormalUtil.showCustomDialog(mContext, "强制下载更新提醒", "检测到该游戏存在强制更新，是否去青木游戏平台更新游戏？", "前往更新"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // the installed version of the market app decides where the update is opened
                                if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") >= 2310) {

                                    ApplicationInfo applicationInfo = NormalUtil.getAppInfo(mContext);

                                    if (applicationInfo != null) {
                                        applicationInfo.metaData.getInt("aiwu.GameId");
                                    }
                                    ComponentName componentName = new ComponentName(
                                            "com.norvinor.market",
                                            "com.norvinor.market.main.ui.AppDetailActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    // The first store app receives the Init AppId under
                                    // sdk_game_id; the second receives the GameId meta-data under
                                    // gameId.
                                    intent.putExtra("sdk_game_id", ShareManager.getGameAppId(mContext));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                    mContext.startActivity(intent);
                                    mContext.finish();
                                } else if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.btmarket") > 5) {
                                    ApplicationInfo applicationInfo = NormalUtil.getAppInfo(mContext);

                                    int gameId = 0;
                                    if (applicationInfo != null) {
                                        gameId = applicationInfo.metaData.getInt("aiwu.GameId");
                                    }
                                    ComponentName componentName = new ComponentName(
                                            "com.norvinor.btmarket",
                                            "com.norvinor.btmarket.ui.gameDetail.GameDetailActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    intent.putExtra("gameId", gameId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                    mContext.startActivity(intent);
                                    mContext.finish();
                                } else {
                                    // Neither store app can take the request. An installed but
                                    // older first app gets the update prompt, a missing one the
                                    // download prompt; cancelling either exits the game.
                                    if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") > 0) {
                                        NormalUtil.showCustomDialog(mContext, "下载提醒", "您手机上的青木游戏宝盒版本过低，请先更新青木游戏宝盒", "前往更新"
                                                , new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        mContext.startActivity(intent);
                                                    }
                                                }, "取消下载", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        System.exit(0);
                                                    }
                                                }, true, true, null, null);
                                    } else {
                                        NormalUtil.showCustomDialog(mContext, "下载提醒", "您的手机未安装青木游戏宝盒，请先下载最新的青木游戏宝盒", "前往下载"
                                                , new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        mContext.startActivity(intent);
                                                    }
                                                }, "取消下载", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        System.exit(0);
                                                    }
                                                }, true, true, null, null);
                                    }
                                }
                            }
                        }, "不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining a forced update ends the process.
                                System.exit(0);
                            }
                        }, false, false, null, null);
            } else {
                // Non-forced prompts respect the stored choice not to be reminded again.
                if (ShareManager.getUpdateNextCanNotice(mContext)) {
                    NormalUtil.showCustomDialog(mContext, "下载提醒", "检测到该游戏存在更新，是否去青木游戏平台更新游戏？", "前往更新"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") >= 2310) {

                                        ApplicationInfo applicationInfo = NormalUtil.getAppInfo(mContext);

                                        if (applicationInfo != null) {
                                            applicationInfo.metaData.getInt("aiwu.GameId");
                                        }
                                        ComponentName componentName = new ComponentName(
                                                "com.norvinor.market",
                                                "com.norvinor.market.main.ui.AppDetailActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(componentName);
                                        intent.putExtra("sdk_game_id", ShareManager.getGameAppId(mContext));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                        mContext.startActivity(intent);
                                        mContext.finish();
                                    } else if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.btmarket") > 5) {
                                        ApplicationInfo applicationInfo = NormalUtil.getAppInfo(mContext);

                                        int gameId = 0;
                                        if (applicationInfo != null) {
                                            gameId = applicationInfo.metaData.getInt("aiwu.GameId");
                                        }
                                        ComponentName componentName = new ComponentName(
                                                "com.norvinor.btmarket",
                                                "com.norvinor.btmarket.ui.gameDetail.GameDetailActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(componentName);
                                        intent.putExtra("gameId", gameId);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                        mContext.startActivity(intent);
                                        mContext.finish();
                                    } else {
                                        if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") > 0) {
                                            NormalUtil.showCustomDialog(mContext, "下载提醒", "您手机上的青木游戏宝盒版本过低，请先更新青木游戏宝盒", "前往更新"
                                                    , new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            mContext.startActivity(intent);
                                                        }
                                                    }, "取消下载", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            System.exit(0);
                                                        }
                                                    }, true, true, null, null);
                                        } else {
                                            NormalUtil.showCustomDialog(mContext, "下载提醒", "您的手机未安装青木游戏宝盒，请先下载最新的青木游戏宝盒", "前往下载"
                                                    , new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            mContext.startActivity(intent);
                                                        }
                                                    }, "取消下载", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            System.exit(0);
                                                        }
                                                    }, true, true, null, null);
                                        }
                                    }
                                }
                            }, "不更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Declining a normal update proceeds to the login, with
                                    // isManual true so the update check is not repeated.
                                    showAutoLoginDialog(mContext, loginLister, true);
                                }
                            }, true, true, "不再提醒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShareManager.setUpdateNextNoNotice(mContext);
                                }
                            });
                } else {
                    showAutoLoginDialog(mContext, loginLister, true);
                }
            }
        } else {
            showAutoLoginDialog(mContext, loginLister, true);
        }
    }

    /**
     * Logs the user out. With the LogoutForce meta-data at 1 or absent (getInt defaults to 1
     * here), it clears user id and token at once and reports Success(200). Any other value shows a
     * two-button confirm dialog. Only the right button clears the session and reports 200; the
     * left button and the close icon only dismiss. A null activity keeps the previous context.
     */
    public void Logout(Activity mContext, String title, String leftText, String rightText) {
        if (mContext != null) {
            this.mContext = mContext;
        }
        if (this.mContext != null) {
            if (NormalUtil.getAppInfo(this.mContext).metaData.getInt("aiwu.LogoutForce", 1) == 1) {
                ShareManager.setUserId(this.mContext, "");
                ShareManager.setToken(this.mContext, "");
                if (logoutListener != null) {

                    logoutListener.Success(200, "退出成功");
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(ResUtil.getLayoutId(this.mContext, "aiwu_sdk_notice_dialog"), null);

                final AlertDialog alertDialog = new AlertDialog.Builder(this.mContext, ResUtil.getStyleId(this.mContext, "aiwu_sdk_myCorDialog1")).create();
                // show is skipped for a finishing Activity, but the window is still configured
                // below.
                if (!this.mContext.isFinishing()) {
                    alertDialog.show();
                }
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                });

                // The single-button area is hidden and the two-button row shown, with the content
                // area hidden, so only the title and the two choices remain.
                LinearLayout buttonArea = dialogView.findViewById(ResUtil.getViewId(this.mContext, "button_area"));
                buttonArea.setVisibility(View.GONE);
                LinearLayout twoButtonArea = dialogView.findViewById(ResUtil.getViewId(this.mContext, "twoButtonArea"));
                twoButtonArea.setVisibility(View.VISIBLE);

                ImageView splitLine1 = dialogView.findViewById(ResUtil.getViewId(this.mContext, "splitLine1"));
                splitLine1.setVisibility(View.GONE);

                RelativeLayout leftButtonArea = dialogView.findViewById(ResUtil.getViewId(this.mContext, "leftButtonArea"));
                Button leftButton = dialogView.findViewById(ResUtil.getViewId(this.mContext, "leftButton"));
                RelativeLayout rightButtonArea = dialogView.findViewById(ResUtil.getViewId(this.mContext, "rightButtonArea"));
                Button rightButton = dialogView.findViewById(ResUtil.getViewId(this.mContext, "rightButton"));

                TextView dialog_title = dialogView.findViewById(ResUtil.getViewId(this.mContext, "dialog_title"));
                ImageView im_close = dialogView.findViewById(ResUtil.getViewId(this.mContext, "im_close"));
                im_close.setColorFilter(Color.WHITE);
                if (NormalUtil.isEmpty(title)) {
                    dialog_title.setVisibility(View.GONE);
                } else {
                    dialog_title.setText(title);
                }

                RelativeLayout dialog_content_area = dialogView.findViewById(ResUtil.getViewId(this.mContext, "dialog_content_area"));
                dialog_content_area.setVisibility(View.GONE);

                im_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });

                if (!NormalUtil.isEmpty(leftText)) {
                    leftButton.setText(leftText);
                }

                if (!NormalUtil.isEmpty(rightText)) {
                    rightButton.setText(rightText);
                }
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        // The outer class's context is named explicitly because the method
                        // parameter has the same name.
                        ShareManager.setUserId(LoginPresenter.this.mContext, "");
                        ShareManager.setToken(LoginPresenter.this.mContext, "");
                        if (logoutListener != null) {
                            logoutListener.Success(200, "退出成功");
                        }
                    }
                });
                Window window = alertDialog.getWindow();
                ColorDrawable colorDrawable = new ColorDrawable();
                window.setBackgroundDrawable(colorDrawable);
                window.setContentView(dialogView);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10, 10, 10, 10);

            }

        }
    }

    /**
     * Reports Success(201) to the logout listener. It is called after the server rejects the
     * account check (Code 110), so 201 separates those logouts from the 200 of Logout.
     */
    public void LogoutForUserCenter() {
        if (logoutListener != null) {
            logoutListener.Success(201, "退出成功");
        }
    }

    /**
     * Ignores null, so a registered listener cannot be removed through this method.
     */
    public void SetLogoutListener(LogoutListener logoutListener) {
        if (logoutListener != null) {
            this.logoutListener = logoutListener;
        }
    }

    /**
     * Sends message 20 instead of touching the dialog, so the HTTP callbacks can call it.
     */
    protected void dismissLoadingView() {
        _handle.sendEmptyMessage(20);
    }

    /**
     * Day of week in GMT+8 with Calendar numbering: Sunday 1, Monday 2, up to Saturday 7.
     */
    public int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    // handles the result of a login or binding done in the market app
    public void getLoginInfoBack(int requestCode, int resultCode, Intent data) {
        // Handles an Activity result with login data from the external app. Result 20 stores
        // UserId, TokenTemp, the real-name flag and the age from IdCard, rebuilds childList with
        // every entry marked fromThird, and sends message 15. An empty IdCard sets the age to 0
        // and sends message 24 for an immediate pulse. Results 21 and 22 only switch the float
        // menu's bind icon.
        if (requestCode == Constant.BT_MARKET_REQUEST_CODE && resultCode == 20) {
            data.getIntExtra("Code", 0);

            data.getLongExtra("UserId", 0);
            String Token = data.getStringExtra("Token");
            String TokenTemp = data.getStringExtra("TokenTemp");
            boolean isRealName = data.getBooleanExtra("isRealName", false);
            String PhoneNumber = data.getStringExtra("PhoneNumber");
            String IdCard = data.getStringExtra("IdCard");
            String Accounts = data.getStringExtra("Accounts");

            // The remember flag is turned off for every result 20, so an external login is never
            // auto-logged in through ShareManager.
            ShareManager.setNeedRemeber(mContext, false);

            if (!NormalUtil.isEmpty(TokenTemp)) {
                ShareManager.setNeedRemeber(mContext, false);
                ShareManager.setUserId(mContext, data.getLongExtra("UserId", 0) + "");
                ShareManager.setTokenTemp(mContext, TokenTemp);
                ShareManager.setNoticeIsRealName(mContext, isRealName);
                int userYear = TimeUtils.getAge(IdCard);
                ShareManager.setUserYear(mContext, userYear);

                try {
                    JSONArray childArray = new JSONArray(Accounts);
                    if (childArray.length() > 0) {
                        childList.clear();
                        for (int i = 0; i < childArray.length(); i++) {
                            String childData = childArray.getString(i);
                            JSONObject dataJson = new JSONObject(childData);
                            ChildEntity childEntity = new ChildEntity();
                            childEntity.setAccountId(dataJson.getLong("AccountId"));
                            childEntity.setAccountName(dataJson.getString("AccountName"));
                            // fromThird lets selectAccountLoginEvent reset the device id and retry
                            // once when the server answers 110 for this entry.
                            childEntity.setFromThird(true);
                            childList.add(childEntity);
                        }
                    }
                    ChildClass childClass = new ChildClass();
                    childClass.childEntities = childList;
                    childClass.loginListener = loginLister;
                    childClass.phoneNumber = PhoneNumber;
                    Message msg = new Message();
                    msg.what = 15;
                    msg.obj = childClass;
                    _handle.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs whether or not TokenTemp was present.
            if (NormalUtil.isEmpty(IdCard)){
                ShareManager.setUserYear(mContext,0);
                Message message=new Message();
                message.what=24;
                _handle.sendMessage(message);
            }
        }
        if (requestCode == Constant.BT_MARKET_REQUEST_CODE && resultCode == 21) {
            FloatMenuPresenter.getInstance().changeBindIcon(1);
        }
        if (requestCode == Constant.BT_MARKET_REQUEST_CODE && resultCode == 22) {
            FloatMenuPresenter.getInstance().changeBindIcon(2);
        }

    }
	
	/**
	 * Single dispatcher for the numbered messages that every flow sends to _handle; dialogs,
	 * toasts and listener calls happen here. Codes: 0 and -1 toast obj; 1 SMS countdown; 2 trial
	 * screen; 3 LoginListener report; 4 and 10 login countdowns; 5 toast then login form; 6 and 7
	 * notice; 8 update check; 9 login after registration; 11 trial countdown screen; 12 auto-login
	 * failure; 13 and 14 after login; 15 and 23 picker or real-name tip; 16 picker refresh; 17
	 * screenshot; 18 captcha; 19 and 20 hide loading; 21, 22 and 24 pulses and limits; 180 special
	 * time; -2 finish.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 180:
			showSpecialTimeHintDialog();
			break;
		case -2:
			ActivityUtil.finishActivity(mContext);
			break;
		case -1:
		case 0:
			// obj must be non-null. Message.what defaults to 0, so messages sent without a code
			// also end up here.
			NormalUtil.showToast(mContext, msg.obj.toString());
			break;
		case 1:		// verification code resend countdown
			if(sendVCode != null)
			{
				// Starting from 60, each tick shows the new value. The tick that reaches 0 resets
				// the counter to 60, re-enables the button and removes the tick it had just
				// scheduled, so the button stays disabled for 60 ticks.
				if(sendSMSTime > 0)
				{
					isColdTime = true;
					sendSMSTime -= 1;
					sendVCode.setText(""+ sendSMSTime +"");
					sendVCode.setEnabled(false);
					_handle.sendEmptyMessageDelayed(1, 1000);
				}
				if(sendSMSTime == 0)
				{
					isColdTime = false;
					sendSMSTime = 60;
					sendVCode.setEnabled(true);
					sendVCode.setText("");
					_handle.removeMessages(1);
				}
			}
			break;
		case 2: {
			// obj is account|code from showNoRegPlayDialog; ab12cd|0 opens the screen in register
			// mode.
			String[] checkResult = msg.obj.toString().split("\\|");
			if(alertDialog != null && alertDialog.isShowing())
			{
				alertDialog.cancel();
			}
			showNoRegPlayRegisitDialog(checkResult[0], checkResult[1]);
			break;
		}
		// Reports each field set on the HandleInfo to loginLister, which is called without a null
		// check and so must already have been set by showAutoLoginDialog. A success carrying a
		// dialog cancels that dialog first.
		case 3: {
			HandleInfo info = (HandleInfo) msg.obj;
			if(info != null)
			{
				if(!NormalUtil.isEmpty(info.success))
				{
					if(info.alertDialog!=null && info.alertDialog.isShowing())
					{
						info.alertDialog.cancel();
					}
					loginLister.Success(info.successCode, info.success);
				}
				if(!NormalUtil.isEmpty(info.message))
				{
					NormalUtil.showToast(mContext, info.message);
					loginLister.Failure(info.message);
				}
				if(info.ce != null)
				{
					loginLister.Error(info.ce);
				}
			}
			break;
		}
		case 4:		// auto-login countdown, then login with the remembered account
			// With autoLoginTime at 3, the button shows 3, 2 and 1 one second apart. The fourth
			// tick finds 0, resets it to 3 and logs in, about three seconds after the first tick.
			if(autoLoginTime > 0)
			{
				if(autoLoginCheckButton !=null)
					autoLoginCheckButton.setText(""+autoLoginTime+")");
				autoLoginTime--;
				_handle.sendEmptyMessageDelayed(4, 1000);
				break;
			}
			autoLoginTime = 3;
			isNoLogging = true;
			// Only a remembered account is logged in; without one the countdown simply ends.
			boolean needRefresh = ShareManager.getNeedReRemeber(mContext);
			if(needRefresh)
			{
				String username = ShareManager.getUserName(mContext);
				String password = ShareManager.getUserPassword(mContext);
				String path = Constant.getInstance().HomeUrl(_handle);
				if (TextUtils.isEmpty(path))
					break;
				path += "Login.aspx";
				
				ApplicationInfo info = NormalUtil.getAppInfo(mContext);
				if(info != null)
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("Account", username);
					// The stored password is always encrypted, so it is decrypted here for the
					// request.
					params.put("PassWord", CipherUtil.decrypt(password, key));
					params.put("Serial", NormalUtil.getUniquePsuedo());
					params.put("GameId", ""+info.metaData.getInt("aiwu.GameId"));
					params.put("Channel",
							"" + info.metaData.getInt("aiwu.Channel"));
					try {
						
						HttpClient.getInstance().post(path, params, new HttpResultLister() {
							
							@Override
							public void Success(int statusCode, String result) {
								try {
									
									if(statusCode == 200)
									{
										JSONObject jsonObject = new JSONObject(result);
										if(jsonObject.has("Code"))
										{
											int ceode = jsonObject.getInt("Code");
											switch (ceode) {
											case 0:
												String token = jsonObject.getString("TokenTemp");
												if(!NormalUtil.isEmpty(token))
												{
													String userId = jsonObject.getString("UserId");
													
													ShareManager.setUserId(mContext, userId);
													// A successful automatic login keeps the remember
													// flag on and stores the new TokenTemp, but leaves
													// the stored name and password alone.
													ShareManager.setNeedRemeber(mContext, true);
													ShareManager.setTokenTemp(mContext, token);
													
													boolean isRealName = jsonObject.getBoolean("isRealName");
													ShareManager.setNoticeIsRealName(mContext, isRealName);
													if(jsonObject.has("IdCard"))
													{
														String IdCard = jsonObject.getString("IdCard");
														ShareManager.setUserYear(mContext, TimeUtils.getAge(IdCard));
													}
													
													String phone = jsonObject.getString("PhoneNumber");
													String childAccount = jsonObject.getString("Accounts");
													
													JSONArray jsonArray = new JSONArray(childAccount);
													if(jsonArray.length() > 0 )
													{
														childList.clear();
														for(int i = 0; i <jsonArray.length(); i++)
														{
															String jsonString = jsonArray.getString(i);
															JSONObject childObject = new JSONObject(jsonString);
															
															ChildEntity entity = new ChildEntity();
															entity.setAccountId(childObject.getLong("AccountId"));
															entity.setAccountName(childObject.getString("AccountName"));
															
															childList.add(entity);
														}
													}
													
													ChildClass child = new ChildClass();
													child.childEntities = childList;
													child.loginListener = loginLister;
													child.phoneNumber = phone;
													
													Message message = new Message();
													message.what = 15;
													message.obj = child;
													_handle.sendMessage(message);
												}
												break;
											// 120 goes to message 5, which toasts the message and
											// reopens the login form.
											case 120:
												if(jsonObject.has("Message"))
												{
													Message message = new Message();
													message.what = 5;
													message.obj = jsonObject.getString("Message");
													_handle.sendMessage(message);
												}
												break;
											// Every other failure, whether a bad code, a non-200
											// status, bad JSON or a network error, sends message
											// 12, which forgets the password and shows the
											// chooser.
											default:
												_handle.sendEmptyMessage(12);
												break;
											}
										}
									}else{
										_handle.sendEmptyMessage(12);
									}
									
								} catch (JSONException e) {
									_handle.sendEmptyMessage(12);
									e.printStackTrace();
								}
							}

							@Override
							public void Error(Exception e) {
								_handle.sendEmptyMessage(12);
							}
						});
						// The automatic login screen closes as soon as the request is queued;
						// message 15 or 12 continues from there.
						if(alertDialog != null) alertDialog.cancel();
					}catch(Exception ex)
					{
						// An exception while queueing the request falls back to the chooser.
						showMainLoginDialog(loginLister);
					}
				}else{
					if(null != loginLister)
						loginLister.Failure("");
				}
			}
			_handle.removeMessages(4);
			break;
		case 5:
			if(alertDialog != null)
			{
				alertDialog.cancel();
			}
			NormalUtil.showToast(mContext, msg.obj.toString());
			
			// The login form is reopened only when a listener is set to report to.
			if(loginLister != null) showLoginDialog(loginLister);
			break;
		case 6: {
			DialogEntity dialogEntity = (DialogEntity) msg.obj;
			showNoticeDialog(mContext,
					dialogEntity.getTitle(), dialogEntity.getContent(), 
					dialogEntity.getDialogImage(), dialogEntity.getPositivetext(), dialogEntity.getPositiveListener());
			break;
		}
		case 7: {	// load the notice image first if there is one
			final DialogEntity dialogEntity = (DialogEntity) msg.obj;
			if(!NormalUtil.isEmpty(dialogEntity.getImageUrl()))
			{
				// When the cover image fails to load, the notice is not shown at all.
				HttpClient.getInstance().loadBitmap(dialogEntity.getImageUrl(), new HttpBitmapLister() {
					
					@Override
					public void Success(Bitmap bitmap) {
						dialogEntity.setDialogImage(bitmap);
						Message message = new Message();
						message.obj = dialogEntity;
						message.what = 6;
						_handle.sendMessage(message);
					}
					
					@Override
					public void Error(Exception e) {
						
					}
				});
			}else{
				// Without a cover URL the dialog is shown at once, with no image.
				dialogEntity.setDialogImage(null);
				
				Message message = new Message();
				message.obj = dialogEntity;
				message.what = 6;
				_handle.sendMessage(message);
			}
			break;
		}
		case 8: {	// update check, at most once a day
			String resultJson = msg.obj.toString();
			
			// 86,400,000 ms is 24 hours. The check time is stored before parsing, so an answer
			// that fails or holds no update also waits a full day.
			if (System.currentTimeMillis() - ShareManager.getAppUpdate(mContext) <= 24 * 60 * 60 * 1000) {
				break;
			} else {
				ShareManager.setAppUpdate(mContext);
			}
			
			int lastVersion = 0;
			String _appId = "", _versionName = "", _updateInfo = "";

			if (resultJson != null) {
				// The answer is read as text rather than as JSON. Quotes and braces are removed,
				// then each comma-separated part is split on ':' and kept only when there are
				// exactly two pieces. {"VersionCode":12,"AppId":"345"} gives lastVersion 12 and
				// _appId 345; a value containing ':' or ',' is dropped or cut.
				resultJson = resultJson.replace("\"", "");
				resultJson = resultJson.replace("{", "");
				resultJson = resultJson.replace("}", "");

				String[] arr = resultJson.split(",");
				// Fewer than two characters left after stripping means there is nothing to parse.
				if (resultJson.length() < 2)
					break;

				for (String aString : arr) {
					// versioncode is tested before the plain code branch, which would otherwise
					// also match it.
					if (aString.toLowerCase().contains("versioncode")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							lastVersion = Integer.parseInt(item[1]);
						}
					} else if (aString.toLowerCase().contains("appid")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							_appId = item[1];
						}
					} else if (aString.toLowerCase().contains("versionname")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							_versionName = item[1];
						}
					} else if (aString.toLowerCase().contains("code")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							String code = item[1];
						}
					} else if (aString.toLowerCase().contains("updateinfo")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							_updateInfo = item[1];
						}
					}
				}
				
				// Shows only when both versions are known and the server's is higher: 12 against
				// an installed 10 shows, 10 against 10 does not.
				if(lastVersion > packageCode && lastVersion !=0 && packageCode != 0)
				{
					String content = "";
					
					if(_updateInfo!=null&&_updateInfo.length()>0) content = _updateInfo;
					else content = "\u8bf7\u5230\u7231\u543e\u4e0b\u8f7d\u6700\u65b0\u7248\u3002";
					
					final String updateAppId = _appId;
					NormalUtil.showCustomDialog(mContext, "\u53d1\u73b0\u65b0\u7248\u672c\uff1a" + _versionName,content, "", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, "", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A store app above version 5 is opened at its launcher with the app
							// id as an int extra; otherwise a store page is opened in the browser
							// with the id in its path.
							if(NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") > 5){
			                	Intent intent = new Intent("android.intent.action.MAIN");
			                	intent.addCategory(Intent.CATEGORY_LAUNCHER);
			                	ComponentName cn = new ComponentName("com.norvinor.market", "com.norvinor.market.ui.activity.SplashActivity");
			                	intent.setComponent(cn);
			                	
			                	intent.putExtra("extra_forappupdate", Integer.parseInt(updateAppId));
			                	mContext.startActivity(intent);
			                }else{
			                	Uri uri = Uri.parse("https://m.appstore.example/Android/View/" + updateAppId +"/");
								Intent intent=new Intent();
								intent.setAction("android.intent.action.VIEW");
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(uri);
								mContext.startActivity(intent);
			                }
						}
					}, true, true, null, null);
				}
			}
			
			break;
		}
		case 9:		// registered: log in with the new account
			dismissLoadingView();
			// Nothing happens without a listener, so registration results never log in silently.
			if(loginLister != null){
				_handle.removeMessages(20); // 新的加载框会替换旧的，排队中的关闭消息不能再关掉它
				showLoadingView("\u6ce8\u518c\u6210\u529f\uff0c\u6b63\u5728\u767b\u5f55");
				
				final UserInfoEntity infoEntity = (UserInfoEntity) msg.obj;
				String path = Constant.getInstance().HomeUrl(_handle);
				if (TextUtils.isEmpty(path))
					break;
				path += "Login.aspx";
				
				ApplicationInfo info = NormalUtil.getAppInfo(mContext);
				if(info != null)
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("Account", infoEntity.getAccount());
					params.put("PassWord", infoEntity.getPassword());
					params.put("Serial", NormalUtil.getUniquePsuedo());
					params.put("GameId",
							""+info.metaData.getInt("aiwu.GameId"));
					params.put("Channel",
							"" + info.metaData.getInt("aiwu.Channel"));
					HttpClient.getInstance().post(path, params, new HttpResultLister() {
						
						@Override
						public void Success(int statusCode, String result) {
							try {
								if(statusCode == 200)
								{
									JSONObject jsonObject = new JSONObject(result);
									if(jsonObject.has("Code"))
									{
										int ceode = jsonObject.getInt("Code");
										switch (ceode) {
										case 0:
											String token = jsonObject.getString("TokenTemp");
											if(!NormalUtil.isEmpty(token))
											{
												String userId = jsonObject.getString("UserId");
												// The plain password from the entity is encrypted
												// once for ShareManager and placed inside the
												// AutoDataStore record, matching showLoginDialog.
												String password = CipherUtil.encrypt(infoEntity.getPassword(), key);
												ShareManager.setUserId(mContext, userId);
												ShareManager.setNeedRemeber(mContext, true);
												ShareManager.setTokenTemp(mContext, token);
												ShareManager.setUserName(mContext, infoEntity.getAccount());
												ShareManager.setUserPassword(mContext, password);
												AutoDataStore.getInstance();
												AutoDataStore.writeData(mContext, CipherUtil.encrypt(infoEntity.getAccount()+AUTO_LOGIN_TAG+password, key));
												boolean isRealName = jsonObject.getBoolean("isRealName");
												ShareManager.setNoticeIsRealName(mContext, isRealName);
												if(jsonObject.has("IdCard"))
												{
													String IdCard = jsonObject.getString("IdCard");
													ShareManager.setUserYear(mContext, TimeUtils.getAge(IdCard));
												}
												
												String phone = jsonObject.getString("PhoneNumber");
												String childAccount = jsonObject.getString("Accounts");
												
												JSONArray jsonArray = new JSONArray(childAccount);
												if(jsonArray.length() > 0 )
												{
													childList.clear();
													for(int i = 0; i <jsonArray.length(); i++)
													{
														String jsonString = jsonArray.getString(i);
														JSONObject childObject = new JSONObject(jsonString);
														
														ChildEntity entity = new ChildEntity();
														entity.setAccountId(childObject.getLong("AccountId"));
														entity.setAccountName(childObject.getString("AccountName"));
														
														childList.add(entity);
													}
												}
												
												ChildClass child = new ChildClass();
												child.childEntities = childList;
												child.loginListener = loginLister;
												child.phoneNumber = phone;
												
												Message message = new Message();
												message.what = 15;
												message.obj = child;
												_handle.sendMessage(message);
											}
											break;
										case 120:
											// 120 dismisses the loading view and toasts, leaving
											// the user where they are.
											dismissLoadingView();
											if(jsonObject.has("Message"))
											{
												Message message = new Message();
												message.what = 0;
												message.obj = jsonObject.getString("Message");
												_handle.sendMessage(message);
											}
											break;
										default:
											dismissLoadingView();
											// Any other code forgets the remembered password and
											// reports Failure through message 3.
											ShareManager.setNeedRemeber(mContext, false);
											ShareManager.setUserPassword(mContext, "");
											if(loginLister != null)
											{
												Message message = new Message();
												message.what = 3;
												HandleInfo info = new HandleInfo();
												if(jsonObject.has("Message"))
												{
													info.message = jsonObject.getString("Message");
												}else{
													info.message = "登录失败";
												}
												message.obj = info;
												_handle.sendMessage(message);
											}
											break;
										}
									}
								}else{
									dismissLoadingView();
									if(loginLister != null)
									{
										Message message = new Message();
										message.what = 3;
										HandleInfo info = new HandleInfo();
										info.message = "登录失败";
										message.obj = info;
										_handle.sendMessage(message);
									}
								}
							} catch (JSONException e) {
								dismissLoadingView();
								if(loginLister != null)
								{
									Message message = new Message();
									message.what = 3;
									HandleInfo info = new HandleInfo();
									info.ce = e;
									message.obj = info;
									_handle.sendMessage(message);
								}
								e.printStackTrace();
							}
						}
						
						@Override
						public void Error(Exception e) {
							dismissLoadingView();
							if(loginLister != null)
							{
								Message message = new Message();
								message.what = 3;
								HandleInfo info = new HandleInfo();
								info.ce = e;
								message.obj = info;
								_handle.sendMessage(message);
							}
						}
					});
				}else{
					// Without ApplicationInfo the login cannot send GameId and Channel, so it
					// reports an empty Failure.
					dismissLoadingView();
					if(null != loginLister)
					{
						loginLister.Failure("");
					}
				}
			}
			break;
		case 10:	// countdown, then log in with the given account data
			if(autoLoginTime > 0)
			{
				if(autoLoginCheckButton!=null)
					autoLoginCheckButton.setText(""+autoLoginTime+")");
				autoLoginTime--;
				// A new Message is built because the one being handled is still in use while it is
				// dispatched and cannot be sent again.
				Message message = new Message();
				message.obj = msg.obj;
				message.what = msg.what;
				_handle.sendMessageDelayed(message, 1000);
			}else{
				autoLoginTime = 3;
				try {
					UserInfoEntity entity = (UserInfoEntity) msg.obj;
					// The remember flag goes off, so next time showAutoLoginDialog skips the
					// ShareManager-remembered path for this trial account.
					ShareManager.setNeedRemeber(mContext, false);
					
					String username = ShareManager.getUserName(mContext);
					if(!TextUtils.isEmpty(username) )
					{
						// Logging in as a different account than the remembered one drops the
						// stored password. Only the fixed default password is stored, encrypted.
						if(!username.equals(entity.getAccount()))
						{
							ShareManager.setUserPassword(mContext, "");
						}
					}
					ShareManager.setUserName(mContext, entity.getAccount());
					if(!NormalUtil.isEmpty(entity.getPassword())){
						if(entity.getPassword().equals("12345678"))
						{
							ShareManager.setUserPassword(mContext, CipherUtil.encrypt(entity.getPassword(), key));
						}
					}
					// The trial TokenTemp from FastAccount replaces any earlier one before the
					// sub-accounts are loaded.
					ShareManager.setTokenTemp(mContext, entity.getToken());
					
					boolean isRealName = entity.isRealName();
					ShareManager.setNoticeIsRealName(mContext, isRealName);
					
					String phone = entity.getPhoneNum();
					String childAccount = entity.getAccounts();
					
					// The Accounts string must be a JSON array, or the catch below skips message
					// 15.
					JSONArray jsonArray = new JSONArray(childAccount);
					if(jsonArray.length() > 0 )
					{
						childList.clear();
						for(int i = 0; i <jsonArray.length(); i++)
						{
							String jsonString = jsonArray.getString(i);
							JSONObject childObject = new JSONObject(jsonString);
							
							ChildEntity childEntity = new ChildEntity();
							childEntity.setAccountId(childObject.getLong("AccountId"));
							childEntity.setAccountName(childObject.getString("AccountName"));
							
							childList.add(childEntity);
						}
					}
					
					ChildClass child = new ChildClass();
					child.childEntities = childList;
					child.loginListener = loginLister;
					child.phoneNumber = phone;
					
					Message message = new Message();
					message.what = 15;
					message.obj = child;
					_handle.sendMessage(message);
					
				} catch (Exception e) {
					// Errors are only logged, and the countdown screen below is still cancelled.
					e.printStackTrace();
				}
				
				if(alertDialog != null)
				{
					alertDialog.cancel();
				}
			}
			// Also removes any pending tick of the message 4 countdown.
			_handle.removeMessages(4);
			break;
		case 11:
			showNoRegPlayLoginDialog((UserInfoEntity) msg.obj);
			break;
		case 12:	// auto-login failed: forget the password and ask again
			
			if(loginLister != null){
				// The toast explains the failure before the stored password is dropped and the
				// chooser opens.
				NormalUtil.showToast(mContext, "\u81ea\u52a8\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u8d26\u53f7\u5bc6\u7801");
				
				ShareManager.setNeedRemeber(mContext, false);
				ShareManager.setUserPassword(mContext, "");
				showMainLoginDialog(loginLister);
			}
			
			break;
		case 13: {
			showNoticeAfterLogin();
			dismissLoadingView();
			// obj is the hasNotice value from selectAccountLoginEvent and becomes isGame for the
			// float ball.
			Boolean isCheck = (Boolean) msg.obj;
			initFloatandSpeed(isCheck);
			break;
		}
		case 14: {
			// The bind-phone prompt shows unless the user chose never to be reminded; its skip
			// button leads on to the notice.
			if(ShareManager.getNextNotice(mContext))
			{
				showNoticeAfterLogin();
			}else{
				showNoticeMobile();
			}
			dismissLoadingView();
			Boolean checkNotice = (Boolean) msg.obj;
			initFloatandSpeed(checkNotice);
			break;
		}
		case 15: {	// show the sub-account list, or the real-name tip first
			if(alertDialog != null && alertDialog.isShowing())
			{
				alertDialog.dismiss();
			}
			ChildClass child = (ChildClass) msg.obj;
			
			// With real name the picker opens; without it message 23 shows the real-name prompt,
			// whose outcome sends message 15 again.
			if(ShareManager.getNoticeIsRealName(mContext)) showChildLoginDialog(mContext, child.loginListener ,
					child.childEntities, child.phoneNumber);
			else{
				Message message = new Message();
				message.what = 23;
				message.obj = child;
				_handle.sendMessage(message);
			}
			break;
		}
		case 16: {
			// The adapter gets the list with the new sub-account at index 0.
			List<ChildEntity> children = (List<ChildEntity>) msg.obj;
			if(aiwuSdkChildAdapter != null)
			{
				aiwuSdkChildAdapter.setList(children);
			}
			NormalUtil.showToast(mContext, "");
			break;
		}
		case 17: {
			View view = (View) msg.obj;
			// A null view is ignored; otherwise the screenshot is written as described in
			// screenShotView.
			if(view!=null) screenShotView(view);
			break;
		}
		case 18: {
			VCodeInfo info = (VCodeInfo) msg.obj;
			if(info != null)
			{
				// Swaps the loading placeholder for the captcha image.
				info.imageView.setImageBitmap(info.bitmap);
				info.textView.setVisibility(View.GONE);
				info.imageView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 19:
			// Hides the splash loading after a FastAccount request fails.
			if(splashPresenter != null)
			{
				splashPresenter.hiddenLoading(true);
			}
			break;
		case 20:
			if(mLoadingView != null)
			{
				mLoadingView.cancel();
			}
			// Stops the loading image's animation only when one is attached and has started.
			if(spaceshipImage != null && spaceshipImage.getAnimation()!=null && spaceshipImage.getAnimation().hasStarted())
			{
				spaceshipImage.clearAnimation();
			}
			break;
		case 21: {	// play-time pulse, repeated every pluseTime seconds
			ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);

			Map<String, String> params = new HashMap<String, String>();
			String path = Constant.getInstance().HomeUrl(_handle);
			if (TextUtils.isEmpty(path))
				break;
			path += "Pulse.aspx";
			
			params.put("GameId",
					""+appInfo.metaData.getInt("aiwu.GameId"));
			// The pulse sends the session Token saved by selectAccountLoginEvent, not TokenTemp.
			params.put("Token", ShareManager.getToken(mContext));
			params.put("PulseTime",""+pluseTime);
			params.put("Serial",NormalUtil.getUniquePsuedo());
			
			HttpClient.getInstance().post(path, params, new HttpResultLister() {
				
				@Override
				public void Success(int statusCode, String result) {
					if (statusCode == 200) {
						
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A missing Code counts as -1 and is ignored. Code 0 carries the
							// played seconds as an int in Message, which goes to message 22.
							int code = jsonObject.has("Code") ? jsonObject.getInt("Code") : -1;

							switch (code) {
							case 0:
								
								if(jsonObject.has("Message"))
								{
									int time = jsonObject.getInt("Message");
									Message message = new Message();
									message.what = 22;
									message.obj = time;
									_handle.sendMessage(message);
								}
								break;
							default:
								break;
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				
				@Override
				public void Error(Exception e) {
					
				}
			});
			// Rescheduled before the answer arrives and regardless of it, so pulses continue every
			// pluseTime seconds until message 21 is removed.
			_handle.sendEmptyMessageDelayed(21, pluseTime*1000);
			break;
		}
		case 22: {	// play-time limits for minors and users without real name
			int time = (Integer) msg.obj;
			if(ShareManager.getNoticeIsRealName(mContext))
			{
				// Adults have no limit. Minors outside the allowed window get the special-time
				// dialog, and inside it the one-hour limit of showOutTimeDialog.
				if(ShareManager.getUserYear(mContext) >= 18) break;
				if(!checkInSpecialTime())
				{
					showSpecialTimeHintDialog();
				}else{
					showOutTimeDialog(1.0, time);
				}
			}else{
				// Users without real name are limited by the 3600-second check alone, whatever
				// their age.
				showNoRealNamePlayTimeDialog(time);
			}
			break;
		}
		case 23: {
			// The picker is closed before the real-name prompt, so only one dialog is in front.
			if(accountListDialog != null && accountListDialog.isShowing()) accountListDialog.dismiss();
			ChildClass child = (ChildClass) msg.obj;
			showRealNameTipDialog(child.loginListener , child.childEntities , child.phoneNumber);
			break;
		}
		case 24:	// one pulse when the user's age is not known yet
			// Same request as message 21, but sent once and only while the age is still 0.
			if(ShareManager.getUserYear(mContext) !=0)
			{
				break;
			}else{
				ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);

				Map<String, String> params = new HashMap<String, String>();
				String path = Constant.getInstance().HomeUrl(_handle);
				if (TextUtils.isEmpty(path))
					break;
				path += "Pulse.aspx";
				
				params.put("GameId",
						""+appInfo.metaData.getInt("aiwu.GameId"));
				params.put("Token", ShareManager.getToken(mContext));
				params.put("PulseTime",""+pluseTime);
				params.put("Serial",NormalUtil.getUniquePsuedo());
				
				HttpClient.getInstance().post(path, params, new HttpResultLister() {
					
					@Override
					public void Success(int statusCode, String result) {
						if (statusCode == 200) {
							
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.has("Code") ? jsonObject.getInt("Code") : -1;

								switch (code) {
								case 0:
									
									if(jsonObject.has("Message"))
									{
										int time = jsonObject.getInt("Message");
										Message message = new Message();
										message.what = 22;
										message.obj = time;
										_handle.sendMessage(message);
									}
									break;
								default:
									break;
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
					
					@Override
					public void Error(Exception e) {
						
					}
				});
			}
			
			break;
		default:
			break;
		}
	}

    /**
     * Binds the Activity and, on entering the game, prepares the session. The real-name flag and
     * age are reset, storage permission is requested and _handle is created, which every later
     * message needs. With the NeedUpdate meta-data at 1, it also records the installed versionCode
     * and asks the update service about this package; a 200 answer goes to message 8. With
     * isEnterGame false only the context is stored.
     */
    public void init(Activity activity, boolean isEnterGame) {
        this.mContext = activity;
        if (!isEnterGame) {
            return;
        }
        //取消实名和年龄设置
        ShareManager.setNoticeIsRealName(mContext,false);
        ShareManager.setUserYear(mContext,0);
        checkPermission();
        // WeakHandler calls handleMessage on this presenter.
        _handle = new WeakHandler<>(this);
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        // The update check runs only when the manifest explicitly sets NeedUpdate to 1.
        if (!appInfo.metaData.containsKey("NeedUpdate")
                || appInfo.metaData.getInt("NeedUpdate") != 1) {
            return;
        }
        try {
            // packageCode must be set before message 8 compares versions; if reading it fails, it
            // stays 0 and no update is shown.
            packageCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
            Map<String,String> map = new HashMap<>();
            map.put("PackageName",mContext.getPackageName());
            HttpClient.getInstance().post("https://m.25game.com/Ajax/AppUpdate.aspx",map, new HttpResultLister() {
                @Override
                public void Error(Exception error) {}
                @Override
                public void Success(int code, String response) {
                    // Only a 200 answer is forwarded; errors and other statuses are dropped.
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
        // Reports the game role to Report.aspx with the session Token, GameId and the given
        // fields; the creation time is formatted as yyyy-MM-dd HH:mm:ss. Nothing is sent without a
        // context, a Token or a HomeUrl, and the answer is ignored.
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
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        String url = homeUrl + "Report.aspx";
        Map<String,String> map = new HashMap<>();
        map.put("Token",token);
        map.put("GameId",appInfo.metaData.getInt("aiwu.GameId")+"");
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
        // Fetches Init.aspx with GameId, Channel, device brand, version, model and serial. It
        // stores the switches that this class and ShareManager read later: notice fields, float
        // ball and speed-up options, discount, the real-name requirement, the game AppId, the
        // pulse interval, password-free login, update flags, holiday and isCeil. Missing keys keep
        // earlier values, except the discount (100 when not allowed) and isCeil (true when
        // absent). alertDialog is cancelled as soon as the request is queued.
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        String url = homeUrl + "Init.aspx";
        Map<String, String> map = new HashMap<>();
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        if (appInfo != null) {
            // Keys missing from the manifest are left out of the request instead of being sent as
            // 0.
            if (appInfo.metaData.containsKey("aiwu.GameId")) {
                map.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");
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
                            // Square brackets are stripped so that a one-element array holding the
                            // notice parses as a single object.
                            notice = notice.replace("[", "").replace("]", "");
                            JSONObject noticeObject = new JSONObject(notice);
                            // A missing isForce means the notice is not forced and follows the
                            // counting rules.
                            isForce = noticeObject.has("isForce") && noticeObject.getBoolean("isForce");
                            Title = noticeObject.has("Title") ? noticeObject.getString("Title") : "";
                            Content = noticeObject.has("Content") ? noticeObject.getString("Content") : "";
                            Cover = noticeObject.has("Cover") ? noticeObject.getString("Cover") : "";
                            releaseTime = noticeObject.has("releaseTime") ? noticeObject.getString("releaseTime").replace("/","-") : "";
                            endTime = noticeObject.has("endTime") ? noticeObject.getString("endTime").replace("/","-") : "";
                            noticePostTime = noticeObject.has("postTime") ? noticeObject.getString("postTime").replace("/","-") : "";
                            // A missing displaySum is 0; after the first showing, sum starts at 2,
                            // so such a notice does not appear again.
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
                        // VoucherData is split on |: a|b gives the hints a and b, and a alone
                        // gives a and an empty second hint.
                        String[] voucherHints = voucherData.split("\\|");
                        voucherHint1 = voucherHints[0];
                        voucherHint2 = voucherHints.length > 1 ? voucherHints[1] : "";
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
                    // SpeedUpType is read only when SpeedUp is true; otherwise the earlier value
                    // stays.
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
                        // pluseTime is read later by selectAccountLoginEvent, which starts pulses
                        // only when it is above 0.
                        pluseTime = obj.getInt("PulseTime");
                    }
                    if (obj.has("")) {//支付宝开关
                        AliPay = obj.getBoolean("");
                    }
                    if (obj.has("")) {//微信开关
                        WeiXinPay = obj.getBoolean("");
                    }
                    // Decides whether showMainLoginDialog shows the chooser or goes straight to
                    // the password form.
                    if (obj.has("canNoPassLogin")) {//是否允许免密登录
                        canNoPassLogin = obj.getBoolean("canNoPassLogin");
                    }
                    // isUpdate and isForceUpdate are read by showAutoLoginDialog, so this request
                    // has to complete before it for the update prompts to appear.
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
                    // isCeil defaults to true when the key is absent.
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
                    HandleInfo info  = new HandleInfo();
                    info.ce = error;
                    message.obj = info;
                    _handle.sendMessage(message);
                }
            }
        });
        // Any open dialog is cancelled when the request is queued, not when the answer arrives;
        // errors from cancel are ignored.
        if (alertDialog != null) {
            try {
                alertDialog.cancel();
            } catch (Exception e) {

            }
        }
    }

    public void showAutoLoginDialog(Activity activity, LoginListener listener, boolean isManual) {
        // Entry point of the login flow; the listener given here becomes loginLister for all later
        // reports. isNoLogging allows one run at a time until some path resets it. Update checks
        // come first: a forced update always, a normal one only when reminders are on and isManual
        // is false. Then a ShareManager-remembered account starts the message 4 countdown screen.
        // Otherwise, with network, the AutoDataStore record restores the name and encrypted
        // password into ShareManager and starts the same countdown. All other cases lead to
        // showMainLoginDialog, and an exception to Failure.
        try {
            if (!isNoLogging) {
                return;
            }
            isNoLogging = false;
            loginLister = listener;
            ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
            if(appInfo == null){
                // Without ApplicationInfo the flow stops with an empty Failure and the guard is
                // released.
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
            // isNoLogging is released straight away after an update prompt, because its buttons
            // call showAutoLoginDialog again.
            if (isUpdate && isForceUpdate) {//强制更新
                showUpdateGame(listener);
                isNoLogging = true;
            } else if (isUpdate && ShareManager.getUpdateNextCanNotice(mContext) && !isManual) {//检测更新
                showUpdateGame(listener);
                isNoLogging = true;
            } else {
                // The remembered flag means message 4 will log in with the stored name and
                // encrypted password after the countdown.
                if (ShareManager.getNeedReRemeber(mContext)) { //如果记住密码，则自已登录
                    _handle.sendEmptyMessage(4);
                    View layout = null;
                    final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if (inflater != null) {
                        layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_auto_login"), null);
                    }
                    if (layout != null) {
                        TextView accountText = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "autologin_Account"));
                        accountText.setText(ShareManager.getUserName(mContext) + "");
                        autoLoginCheckButton = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
                        RelativeLayout See_layout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "bottom_area"));// 获取控件对象
                        ShadowHelper.setShadow(See_layout, 0, NormalUtil.dip2px(mContext, 5), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5), 0, 10);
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
                        // setCancelable(false) makes the countdown button the only way off this
                        // screen, since Back and outside taps no longer close it.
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
                    // Without network the stored record is not used and the chooser opens.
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
                        // A record that is empty or lacks the separator falls back to the chooser.
                        if (TextUtils.isEmpty(ReRemeber) || !ReRemeber.contains(AUTO_LOGIN_TAG)) {
                            isNoLogging = true;
                            showMainLoginDialog(listener);
                            return;
                        }
                        // str[0] is the account name and str[1] the password, still encrypted with
                        // key; message 4 decrypts it.
                        String[] str = ReRemeber.split(AUTO_LOGIN_TAG);
                        // Turning the remember flag on makes message 4 log in with these values
                        // and lets later runs take the branch above.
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
                            TextView accountText = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "autologin_Account"));
                            accountText.setText(ShareManager.getUserName(mContext) + "");
                            autoLoginCheckButton = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
                            RelativeLayout See_layout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "bottom_area"));// 获取控件对象
                            ShadowHelper.setShadow(See_layout, 0, NormalUtil.dip2px(mContext, 5), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5), 0, 10);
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
            // The exception is logged and also passed to the listener as Failure text, and the
            // guard is released so a later call can retry.
            Log.e("",e.toString());
            isNoLogging = true;
            if (listener != null) {
                listener.Failure(e.toString());
            }
        }
    }

    //显示加载中
    protected void showLoadingView(String msg) {
        // Replaces any showing loading dialog with a new one carrying msg, with the text hidden
        // when msg is empty, and a looping image animation. spaceshipImage keeps the new image so
        // message 20 can stop it.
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
        // The image is tinted with a blue color resource looked up through ResUtil.
        spaceshipImage.setColorFilter(mContext.getResources().getColor(ResUtil.getColorId(mContext, "aiwu_sdk_blue_normal")));
        mLoadingView.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Shown immediately. Cancelling it goes through dismissLoadingView and message 20, so the
        // cancel happens in handleMessage.
        mLoadingView.show();
    }
}
