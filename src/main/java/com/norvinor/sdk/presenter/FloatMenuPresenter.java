/*
 * Runs an in-game floating ball and the user-centre dialogs it opens over a host Activity, as a
 * lazily created singleton. init stores the Activity, reads game id, channel and logout mode from
 * manifest metadata, creates the WeakHandler, and sizes the dialogs and the drop area.
 * initSinglePageFloatball then stores the feature flags and builds the FloatBallController wired
 * to onFloatBallClickListener. A ball tap inflates the main menu into popupLayout and requests the
 * user profile. That profile returns as message 4 to handleMessage, which fills the menu and
 * attaches most entry handlers. Most entries dismiss the menu and open a GravityDialogHelper
 * sub-dialog that shows the menu again when it closes, while HTTP callbacks post numbered messages
 * to _handle that update shared entities, adapters and views.
 */
package com.norvinor.sdk.presenter;

import android.text.TextUtils;
import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkChildManagerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkGiftAdapter;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.floating.FloatBallController;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.CustomImageView;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import com.norvinor.sdk.HtmlUtil;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.model.ArticleEntity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.view.ColorPressChangeButton;
import java.util.ArrayList;
import java.util.List;
import android.support.v4.content.ContextCompat;
import com.norvinor.sdk.activity.OrderCheckActivity;
import org.json.JSONArray;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.model.GiftEntity;
import com.norvinor.sdk.model.NoticeEntity;
import android.app.Service;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.model.VoucherEntity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.ComponentName;
import com.norvinor.sdk.activity.MonthlyCardActivity;
import com.norvinor.sdk.adapter.TableAdapter;
import com.norvinor.sdk.model.ValueNameDomain;
import java.util.regex.Pattern;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import com.norvinor.sdk.floatBall.floatball.FloatBallOptions;
import com.norvinor.sdk.init.DensityUtil;

/** 浮内部的各种对话框的处理器 */
public class FloatMenuPresenter implements WeakHandler.HandlerCallback{
    /**
     * Tenths of the screen width given to each dialog through setWidth(screenWidth * screenValue /
     * 10). init sets 9 in portrait, and in landscape 6 when ScreenUtil.getScreenSize is at most
     * 1800, otherwise 5. For a 2400-pixel-wide screen with 5 that gives 1200 pixels. Integer
     * division truncates, so 1081 * 9 / 10 gives 972.
     */
    private int screenValue = 6;
    /**
     * Singleton slot filled on the first getInstance call. onDestory sets it back to null, so the
     * next getInstance call builds a fresh presenter that needs init again.
     */
    private static FloatMenuPresenter _instance=null;
    /**
     * Created in init as a WeakHandler that calls back into handleMessage. Request callbacks post
     * numbered messages here rather than changing most views themselves. It stays null until init
     * runs, and most callbacks call it without a null check, so init has to come before any
     * request.
     */
    public Handler _handle;

    /**
     * Heading of the VIP dialog. showVIPDialog creates it hidden, and message 0 makes it visible
     * when either rebate text or a VIP price table is present.
     */
    private TextView gift_title;

    /**
     * Window manager of the host Activity, set in init and again in showSpeedMenuView. hideSpeed
     * removes the speed-up view through it.
     */
    private WindowManager manager = null;
    /**
     * Drop-area layout inflated only by the first init call. It is reused as the content of
     * hiddenAreaPopupLayout on every drag.
     */
    private View hiddenAreaView = null;
    /**
     * Rows of the main menu are bound again on each ball tap, and the QQ and WeChat rows are bound
     * in initBindAccount. Handlers attached by message 4 therefore reach only the newest menu.
     */
    RelativeLayout aiwuInstallApp_area,aiwuMoneyDetail_area,aiwuAixinDetail_area, QQBindArea, weixinBindArea;
    private RelativeLayout ll_fanli;
    /**
     * popupLayout is the main menu and is replaced on every ball tap. Sub-dialogs dismiss it and
     * call show on it again when they close. hiddenAreaPopupLayout is created on the first drag
     * and then kept.
     */
    private GravityDialogHelper popupLayout,hiddenAreaPopupLayout;
    /**
     * Host Activity given to init. It is used for inflation, preferences, toasts and starting
     * activities, so every method here assumes init has run.
     */
    private Activity mContext;

    /**
     * Accumulates notice pages across requestNoticeList calls: page 1 replaces the list, later
     * pages append, and message 18 hands the whole list to the adapter. The object itself is
     * created once and reused by every notice dialog.
     */
    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
    /**
     * Stops a second notice request while one is outstanding. It is set before posting and cleared
     * in both Success and Error.
     */
    private boolean mRequestingNoticeList = false;

    CustomImageView userIcon;
    TextView isReal;

    ColorRelativeLayout isRealArea;
    RelativeLayout bindMobileArea;

    /**
     * True while the drop area is on screen during a drag. This lets ACTION_MOVE call
     * showWithGravity only once per drag, and tells ACTION_UP that there is something to dismiss.
     */
    private boolean hiddenAreaIsShow = false;
    /**
     * Whether the ball was last inside the drop rectangle. The drop-area icon is swapped only when
     * this value changes, not on every move event.
     */
    private boolean isInArea = false;
    /**
     * Bounds of the drop rectangle in window pixels, computed in init from the screen size.
     * onTouchEvent compares the ball's LayoutParams x and y against them.
     */
    private float leftX = 0, rightX = 0, topY = 0, bottomY = 0;
    /**
     * Read from manifest metadata in init and sent with most requests. logoutForce defaults to 1,
     * which makes the logout row sign out without asking.
     */
    private int GameId = 0, Channel = 0, logoutForce = 0;
    /**
     * Unread-notice flag returned by isHasNotice. initSinglePageFloatball also hands it to the
     * FloatBallController.
     */
    private boolean hasNotice = false;
    private TextView moneyInfo;
    /**
     * One record list shared by the heart record and recharge record dialogs. Each dialog empties
     * it on dismiss, so the other starts from an empty list. Message 12 reads this field directly,
     * not msg.obj.
     */
    private MoneyLogList moneyLogList = new MoneyLogList();
    /**
     * List views of the notice and article dialogs. They are kept as fields because the scroll
     * listeners measure the last visible child against the list height.
     */
    private ListView mNoticeListView, mArticleListView;
    /**
     * Custom amount field of the recharge dialog. editclick watches it, and taps on preset tiles
     * empty it.
     */
    private EditText otherEditText;
    /**
     * Eight preset recharge tiles. Each tile's tag holds the yuan amount that onClickListener
     * copies into globalmoney; the defaults run from 6 to 10000, and PayRatio data can replace
     * them.
     */
    private TextView money1Text, money2Text, money3Text, money4Text, money5Text, money6Text,money7Text,money8Text;
    /**
     * Balance label in the menu. Message 4 sets it from the profile, and message 5 rewrites it
     * after a manual refresh.
     */
    TextView aiwuMoney;
    /**
     * Empty-state placeholders. tvEmpty is shared by both record dialogs, while noticeEmpty and
     * articleEmpty belong to their own lists. Messages 12, 18 and 19 toggle them.
     */
    private LinearLayout tvEmpty, noticeEmpty, articleEmpty;
    /**
     * True while the menu's profile request is in flight, and onFloatBallClick ignores taps
     * meanwhile. It is cleared on the failure paths of requestUserInfo and at the end of message
     * 4.
     */
    private boolean isRequestUserCenterInfo = false;
    private TextView tv_fanli;

    ImageView account_right_arrow;
    RelativeLayout agreementArea;
    private AiwuSdkMoneyRecordAdapter aiwuRecrdAdapter;
    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;
    private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;
    private AiwuSdkGiftAdapter aiwuSdkGiftAdapter;
    private AiwuSdkVoucherAdapter aiwuSdkVoucherAdapter;
    private ListView aixinListView;
    ViewGroup articleArea;
    ImageView bindQQIcon;
    ImageView bindWeiXinIcon;
    TextView currentUserChildText;
    ImageView editNickNameIcon;
    /**
     * Layout parameters of the speed-up overlay. They are built on first use and only resized to
     * the current screen afterwards.
     */
    private WindowManager.LayoutParams floatMenuParams;
    /**
     * Speed-up overlay view, created once with the SpeedUp value and then reused. It is added to
     * and removed from the Activity window through manager.
     */
    private FloatSpeedUpMenu floatSpeedUpMenu;
    /**
     * Icon inside the drop area. It is switched between the in-area and out-of-area drawables as
     * the ball crosses the rectangle.
     */
    private ImageView hiddenImageView;
    private LinearLayout ll_vipprice;
    private ImageView loadView;
    RelativeLayout logout;
    /**
     * Controller of the ball itself, built in initSinglePageFloatball. It is used to show and
     * remove the ball, reset its image and run a ball click.
     */
    private FloatBallController mFloatBallController;
    private boolean mRequestingArticleList;
    /**
     * Guard shared by requestAixinRecord and requestMoneyRecord, so only one record request of
     * either kind runs at a time. It is cleared on a 200 reply or in Error.
     */
    private boolean mRequestingMoneyLog;
    RelativeLayout mobileBindArea;
    ImageView bindMobileIcon;
    ImageView mobileicon;
    TextView monthlyCardHint1View;
    TextView monthlyCardHint2View;
    TextView monthlyCardOperationView;
    View monthlyCardView;
    RelativeLayout noticeArea;
    TextView noticeNum;
    RelativeLayout noticeNumArea;
    RelativeLayout parentArea;
    ImageView qqicon;
    private ListView rechargeListView;
    ImageView refreshMoney;
    /**
     * Loading overlay of whichever list or VIP dialog opened last, since each dialog creates its
     * own. Messages 0, 6, 7, 12, 13, 18, 19 and 20 hide it.
     */
    private SplashPresenter splashPresenter;
    TextView userAccount;
    RelativeLayout userAccountArea;
    RelativeLayout userAccountChildManager;
    RelativeLayout userCustomer;
    LinearLayout userGift;
    /**
     * Profile parsed by requestUserInfo and stored by message 4, and null until the first profile
     * arrives. initBindAccount, the nickname and account refreshers and changeBindIcon dereference
     * it, so a profile has to be loaded before they run.
     */
    private UserInfoEntity userInfoEntity;
    RelativeLayout userMoneyArea;
    TextView userNickName;
    RelativeLayout userPasswordArea;
    LinearLayout userRebate;
    LinearLayout userRecharge;
    LinearLayout userSpeedUp;
    LinearLayout userVoucher;
    TextView user_mobile;
    private View vipArea;
    private TableLayout vipTableLayout;
    /**
     * Month-card hint texts given before the ball is created. Message 4 puts hint1 back on the
     * first line when the profile reports no remaining card days.
     */
    private String voucherHint1;
    private String voucherHint2;
    ImageView weixinicon;
    /**
     * Receiver of child-account switch results, delivered through message 15. While it is null,
     * tapping a child account does nothing.
     */
    private LoginListener loginLister = null;
    /**
     * Feature switches read on every ball tap to hide the gift, voucher, rebate and speed-up
     * entries. SpeedUp is also the value passed to FloatSpeedUpMenu.
     */
    private boolean Gift = false;
    private boolean Voucher = false;
    private boolean Strategy = false;
    private int SpeedUp = 0;
    /**
     * Lets the speed-up warning appear at most once per presenter. If the never-remind choice is
     * stored, the warning is skipped entirely.
     */
    private boolean showNotice = true;
    /**
     * Accumulated article pages, filled by requestArticleList and handed to the adapter by message
     * 19. Item clicks index into this list by list position.
     */
    private ArticleListEntity articleListEntity = new ArticleListEntity();
    /**
     * Amount to pay in whole yuan; 0 means nothing is chosen and the pay button refuses. Preset
     * taps, the custom-field watcher and the PayRatio reply all write it.
     */
    private int globalmoney = 6;
    /**
     * Hearts per yuan shown next to a custom amount. The first PayRatio entry's Money replaces the
     * default, so with 100.0, 12 yuan shows (int)(12 * 100.0) = 1200 hearts.
     */
    private double Proportion = 100.0;
    /**
     * Normal and selected tile text colours, loaded in InitRecharge. resetTextSelect and the tile
     * handlers depend on InitRecharge having run first.
     */
    private int textTitleColor = 0;
    private int blueNormalColor = 0;
    //点击事件
    private FloatBallController.FloatBallListener onFloatBallClickListener = new FloatBallController.FloatBallListener() {
        // Inflates a fresh menu on every tap and rebinds all view fields, so the message 4 that
        // follows fills this menu. Optional entries follow the feature flags. Rows that need no
        // profile get their handlers here, and the profile request starts before the dialog is
        // shown.
        @Override
        public void onFloatBallClick() {
            //防止快速点击
            if (NormalUtil.isFastClick()) {
                return;
            }
            // A profile request still in flight means the previous menu is not filled yet, so this
            // tap is dropped.
            if (isRequestUserCenterInfo) {
                return;
            }
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_layout_dialog_default"), null);//menu布局
            userIcon = (CustomImageView) layout.findViewById(ResUtil.getViewId(mContext, "user_icon"));
            ///用户认证状态
            isRealArea = (ColorRelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "isReal_area"));
            //用户昵称
            userNickName = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "user_nickname"));
            //认证
            isReal = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "isReal"));
            //用户爱钱金额
            userMoneyArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "userMoneyArea"));
            //用户爱钱金额
            aiwuMoney = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "aiwuMoney"));
            refreshMoney = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "refresh_money"));
            //用户手机
            user_mobile = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "user_mobile"));
            ///用户昵称编辑
            editNickNameIcon = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "edit_nickname"));
            //用户账号
            userAccountArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "userAccountArea"));
            userAccount = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "userAccount"));
            account_right_arrow = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "account_right_arrow"));
            //公告
            noticeArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "noticeArea"));
            noticeNumArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "noticeNumArea"));
            noticeNum = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "noticeNum"));
            //文章
            articleArea = (ViewGroup) layout.findViewById(ResUtil.getViewId(mContext, "articleArea"));
            userAccountChildManager = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "user_account_child_manager"));
            currentUserChildText = (TextView) layout.findViewById(ResUtil.getViewId(mContext, "current_account_child"));
            // The current child account name comes from stored preferences, not from the profile
            // reply.
            currentUserChildText.setText(ShareManager.getUserChildAccountName(mContext));
            //充值
            userRecharge = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "userRecharge"));
            //返利
            userRebate = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "userRebate"));
            //礼包
            userGift = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "userGift"));
            //优惠券
            userVoucher = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "userVoucher"));
            userSpeedUp = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "userSpeedUp"));
            //月卡福利
            monthlyCardView = layout.findViewById(ResUtil.getViewId(mContext, "rl_monthly_card"));
            monthlyCardHint1View = layout.findViewById(ResUtil.getViewId(mContext, "tv_month_card_hint1"));
            monthlyCardHint2View = layout.findViewById(ResUtil.getViewId(mContext, "tv_month_card_hint2"));
            monthlyCardOperationView = layout.findViewById(ResUtil.getViewId(mContext, "tv_monthly_card_operation"));
            //客服
            userCustomer = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "userCustomer"));
            //阴影
            LinearLayout first_area = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "first_area"));
            LinearLayout second_area = (LinearLayout) layout.findViewById(ResUtil.getViewId(mContext, "second_area"));
            // ARGB shadow colour with alpha 0x85, shared by both white cards together with the
            // same 5dp values.
            int color = Color.parseColor("#85CCCCCC");
            ShadowHelper.setShadow(first_area, Color.WHITE, NormalUtil.dip2px(mContext, 5f),
                    color, NormalUtil.dip2px(mContext, 5f), 0, 10);
            ShadowHelper.setShadow(second_area, Color.WHITE, NormalUtil.dip2px(mContext, 5f),
                    color, NormalUtil.dip2px(mContext, 5f), 0, 10);
            // SpeedUp 0 hides the speed-up entry, and Gift or Voucher false hides its entry.
            // Message 4 still attaches click handlers to hidden entries.
            if (SpeedUp == 0) {
                userSpeedUp.setVisibility(View.GONE);
            }
            if (!Gift) {
                userGift.setVisibility(View.GONE);
            }
            if (!Voucher){
                userVoucher.setVisibility(View.GONE);
            }
            // The hint views start with the configured texts. Message 4 replaces the first line
            // when the profile reports remaining card days.
            monthlyCardHint1View.setText(voucherHint1);
            monthlyCardHint2View.setText(voucherHint2);
            // Only the rebate entry gets its handler here, because the VIP dialog needs no profile
            // data.
            if (!Strategy) {
                userRebate.setVisibility(View.GONE);
            }else{
                userRebate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVIPDialog();
                    }
                });
            }
            //退出
            logout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "account_logout"));
            // Sign-out clears the stored user id, token and remember flag before LoginPresenter
            // runs its logout, then closes the menu. With logoutForce 1, which is also the default
            // when metadata omits it, this happens at once; any other value asks for confirmation
            // first.
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoutForce == 1) {
                        ShareManager.setUserId(mContext, "");
                        ShareManager.setToken(mContext, "");
                        ShareManager.setNeedRemeber(mContext, false);
                        LoginPresenter.getInstance().LogoutForUserCenter();
                        if (popupLayout != null) {
                            popupLayout.dismiss();
                        }
                    } else {
                        NormalUtil.showCustomDialog(mContext, "温馨提示", "确定要退出当前账号吗?", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShareManager.setUserId(mContext, "");
                                ShareManager.setToken(mContext, "");
                                ShareManager.setNeedRemeber(mContext, false);
                                LoginPresenter.getInstance().LogoutForUserCenter();
                                if (popupLayout != null) {
                                    popupLayout.dismiss();
                                }
                            }
                        }, "取消", null, true, true, null, null);
                    }
                }
            });
            //立即安装
            aiwuInstallApp_area = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "installAppArea"));
            //绑定手机
            bindMobileArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "bindMobileArea"));
            mobileicon = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "mobileicon"));
            qqicon = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "qqicon"));
            weixinicon = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "weixinicon"));
            //爱玩币详情
            aiwuMoneyDetail_area = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "aiwuMoneyDetail_area"));
            //爱心详情
            aiwuAixinDetail_area = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "aiwuAixinDetail_area"));
            //家长监管详情
            parentArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "parentArea"));
            // The parental-control and agreement rows open the same text activity, told apart by
            // extra_texttype 1 and 2. Both leave the menu open behind the activity.
            parentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TextContentActivity.class);
                    intent.putExtra("extra_texttype", 1); //爱玩家长
                    mContext.startActivity(intent);
                }
            });
            ////玩家协议
            agreementArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "agreementArea"));
            agreementArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TextContentActivity.class);
                    intent.putExtra("extra_texttype", 2); //用户协议
                    mContext.startActivity(intent);
                }
            });
            ///密码修改
            userPasswordArea = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext, "user_password_area"));
            userPasswordArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Password change is handled entirely by UserCenterPresenter, and nothing in
                    // this menu is refreshed afterwards.
                    UserCenterPresenter.getInstance(mContext).showChangePasswordDialog(mContext);
                }
            });

            // The profile request starts after every view field is bound, so message 4 finds all
            // the views it writes to even if the reply is fast.
            requestUserInfo();
            // The balance row and its refresh appear only when stored preferences allow discounts.
            if (!ShareManager.getCanDiscount(mContext)) {
                userMoneyArea.setVisibility(View.GONE);
            } else {
                userMoneyArea.setVisibility(View.VISIBLE);
                userMoneyArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh icon spins until message 5 arrives. The Success branches and
                        // Error below post message 5, with the Money string only on Code 0.
                        Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext,
                                "aiwu_sdk_loading_anim"));
                        refreshMoney.startAnimation(rotateAnimation);
                        //请求余额
                        Map<String, String> maps = new HashMap<String, String>();
                        String httpUrl = Constant.getInstance().HomeUrl(_handle);
                        if (TextUtils.isEmpty(httpUrl)) {
                            return;
                        }
                        httpUrl = httpUrl + "Get.aspx";
                        maps.put("Action", "Money");
                        maps.put("Token", ShareManager.getToken(mContext));
                        maps.put("Serial", NormalUtil.getUniquePsuedo());
                        maps.put("GameId", GameId + "");
                        // Money action with token, device serial and game id. Code 0 returns the
                        // new balance as a string in Money.
                        HttpClient.getInstance().post(httpUrl, maps, new HttpResultLister() {
                            @Override
                            public void Success(int status, String responseString) {
                                if (status == 200) {
                                    try {
                                        JSONObject json = new JSONObject(responseString);
                                        int code = json.getInt("Code");
                                        if (code == 0) {
                                            String Money = json.getString("Money");
                                            if (_handle != null) {
                                                Message msg = new Message();
                                                msg.what = 5;
                                                msg.obj = Money;
                                                _handle.sendMessage(msg);
                                            }
                                        } else {
                                            // An empty message 5 stops the spin without changing
                                            // the label, and the server Message, if any, is
                                            // toasted.
                                            _handle.sendEmptyMessage(5);
                                            NormalUtil.showToast(mContext, json.optString("Message"));
                                        }

                                    } catch (JSONException e) {
                                        // A malformed reply also stops the spin through an empty
                                        // message 5.
                                        _handle.sendEmptyMessage(5);
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void Error(Exception e) {
                                _handle.sendEmptyMessage(5);
                                NormalUtil.showToast(mContext, e.getMessage());
                            }
                        });
                    }
                });
            }

            // 设置好参数之后再show
            popupLayout = GravityDialogHelper.create(mContext, layout);
            popupLayout.setUseDefaultBackground(false);
            // Width is a fraction of the screen width, for example 1920 * 6 / 10 = 1152 pixels in
            // landscape.
            popupLayout.setWidth(ScreenUtil.getScreenWidth(mContext)*screenValue/10, false);
            popupLayout.show();

        }

        // Shows the drop area while the ball is dragged. If the ball is released inside the drop
        // rectangle, it offers to hide the ball. The ball position is the controller's window
        // LayoutParams x and y, compared against the bounds computed in init.
        @Override
        public void onTouchEvent(MotionEvent event, WindowManager.LayoutParams mLayoutParams) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    //获取Layout
                    if (hiddenAreaPopupLayout == null) {
                        hiddenAreaPopupLayout = GravityDialogHelper.create(mContext, hiddenAreaView);
                    }
                    if (!hiddenAreaIsShow) {
                        hiddenAreaIsShow = true;
                        hiddenAreaPopupLayout.showWithGravity(GravityDialogHelper.bottomGravity);
                    }
                    // Entering requires x between leftX and rightX and y between topY and bottomY,
                    // inclusive. The icon then switches to the in-area drawable.
                    if (!isInArea) {
                        if (mLayoutParams.x >= leftX &&
                                mLayoutParams.x <= rightX && mLayoutParams.y >= topY && mLayoutParams.y <= bottomY) {
                            //表示进入可删除区域
                            isInArea = true;
                            hiddenImageView.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_in_hidden"));
                        }
                    }
                    // Leaving is tested against leftX, rightX and topY. On leaving, the icon goes
                    // back to the out-of-area drawable.
                    if (isInArea) {
                        if (mLayoutParams.x < leftX ||
                                mLayoutParams.x > rightX || mLayoutParams.y < topY) {
                            //表示离开可删除区域
                            isInArea = false;
                            hiddenImageView.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_out_hidden"));
                        }
                    }
                    break;
                // Release or cancel hides the drop area first, then repeats the full rectangle
                // test on the final position. The icon is reset so the next drag starts from the
                // out-of-area image.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (hiddenAreaPopupLayout != null) {
                        if (hiddenAreaIsShow) {
                            hiddenAreaIsShow = false;
                            hiddenAreaPopupLayout.dismiss();
                        }
                    }
                    //是否在删除区域
                    if (mLayoutParams.x >= leftX &&
                            mLayoutParams.x <= rightX && mLayoutParams.y >= topY && mLayoutParams.y <= bottomY) {
                        hiddenImageView.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_out_hidden"));
                        // Confirming removes the ball's views through the controller. Cancelling
                        // leaves the ball where it was dropped.
                        NormalUtil.showCustomDialog(mContext, "提醒", "是否隐藏悬浮球?", "隐藏", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mFloatBallController != null) {
                                    mFloatBallController.removeViews();
                                }
                            }
                        }, "取消", null, true, true, null, null);
                        return;
                    }
                    break;
            }
        }

        /**
         * 获取用户信息
         */
        public void requestUserInfo() {
            // Marks the request in flight, so ball taps are ignored, then posts the UserInfo
            // action with the stored token, device serial and game id. Code 0 becomes a
            // UserInfoEntity sent as message 4. Other codes send the server Message as message 14,
            // and 110 also logs out. An empty home URL, a JSON error or Error clears the flag
            // instead.
            isRequestUserCenterInfo = true;
            String token = ShareManager.getToken(mContext);
            Map<String, String> maps = new HashMap<String, String>();
            final String httpUrl = Constant.getInstance().HomeUrl(_handle);
            if (TextUtils.isEmpty(httpUrl)) {
                isRequestUserCenterInfo = false;
                return;
            }
            String url = httpUrl + "Get.aspx";
            maps.put("Action", "UserInfo");
            maps.put("Token", token);
            maps.put("Serial", NormalUtil.getUniquePsuedo());
            maps.put("GameId", GameId + "");
            HttpClient.getInstance().post(url, maps, new HttpResultLister() {

                @Override
                public void Success(int status, String responseString) {
                    try {
                        if (status == 200) {
                            JSONObject json = new JSONObject(responseString);
                            int code = json.getInt("Code");
                            // Any non-zero code re-enables taps. Code 110 additionally ends the
                            // login session through LoginPresenter.
                            if (code != 0) {
                                isRequestUserCenterInfo = false;
                                String message = "";
                                if (json.has("Message")) {
                                    message = json.getString("Message");
                                }
                                Message msg = new Message();
                                msg.what = 14;
                                msg.obj = message;
                                _handle.sendMessage(msg);
                                if(code==110){
                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                }
                            } else {
                                // Each field is copied only when its key is present, so absent
                                // keys keep UserInfoEntity's defaults. A value of the wrong type
                                // makes getBoolean or getInt throw a JSONException into the catch
                                // below, which clears the flag.
                                UserInfoEntity obj = new UserInfoEntity();
                                if (json.has("Account")) {
                                    String Account = json.getString("Account");
                                    obj.setAccount(Account);
                                }

                                if (json.has("NickName")) {
                                    String NickName = json.getString("NickName");
                                    obj.setNickName(NickName);
                                }
                                if (json.has("FullName")) {
                                    String FullName = json.getString("FullName");
                                    obj.setFullName(FullName);
                                }
                                // The id card also yields an age through TimeUtils.getAge, which
                                // is stored in preferences each time the menu loads a profile.
                                if (json.has("IdCard")) {
                                    String IdCard = json.getString("IdCard");
                                    obj.setIdCard(IdCard);
                                    //保存用户年龄
                                    ShareManager.setUserYear(mContext, TimeUtils.getAge(obj.getIdCard()));
                                }

                                if (json.has("PhoneNumber")) {
                                    String PhoneNumber = json.getString("PhoneNumber");
                                    obj.setPhoneNum(PhoneNumber);
                                }
                                if (json.has("Money")) {
                                    String Money = json.getString("Money");
                                    obj.setMoney(Money);
                                }
                                if (json.has("Avartar")) {
                                    String Avartar = json.getString("Avartar");
                                    obj.setAvatar(Avartar);
                                }
                                if (json.has("QQStatus")) {
                                    boolean QQStatus = json.getBoolean("QQStatus");
                                    obj.setQQStatus(QQStatus);
                                }
                                if (json.has("WeixinStatus")) {
                                    boolean WeixinStatus = json.getBoolean("WeixinStatus");
                                    obj.setWeixinStatus(WeixinStatus);
                                }
                                if (json.has("NoticeCount")) {
                                    int NoticeCount = json.getInt("NoticeCount");
                                    obj.setNoticeCount(NoticeCount);
                                }
                                if (json.has("ArticleCount")) {
                                    int ArticleCount = json.getInt("ArticleCount");
                                    obj.setArticleCount(ArticleCount);
                                }
                                if (json.has("SurplusDate")) {
                                    int SurplusDate = json.getInt("SurplusDate");
                                    obj.setSurplusDate(SurplusDate);
                                }

                                // The flag stays set here. Message 4 clears it only after filling
                                // the menu.
                                Message msg = new Message();
                                msg.obj = obj;
                                msg.what = 4;
                                _handle.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        isRequestUserCenterInfo = false;
                        e.printStackTrace();
                    }

                }

                @Override
                public void Error(Exception e) {
                    isRequestUserCenterInfo = false;
                }
            });
        }

    };

    /**
     * Refresh callbacks handed to the UserCenterPresenter dialogs opened from the menu. Each one
     * writes the result back into the menu views and, where the entity is used, into
     * userInfoEntity. A callback does nothing when its view was never bound.
     */
    private UserCenterLister userCenterLister = new UserCenterLister() {

        @Override
        public void RefreshBindMobile(final String mobile) {
            if (user_mobile != null) {
                if (!NormalUtil.isEmpty(mobile)) {
                    user_mobile.setText(mobile);
                    user_mobile.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserCenterPresenter.getInstance(mContext)
                                    .showUnBindingMobileDialog(mContext, mobile, FloatMenuPresenter.this.userCenterLister);
                        }
                    });
                } else {
                    user_mobile.setText("未绑定手机");
                    user_mobile.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserCenterPresenter.getInstance(mContext)
                                    .showBindMobileDialog(mContext, FloatMenuPresenter.this.userCenterLister);
                        }
                    });
                }
            }
        }

        @Override
        public void RefreshNickName(String nickName) {
            if (userNickName != null) {
                userNickName.setText(nickName);
                // Keeps the cached profile in step, so the next nickname dialog opens with the new
                // name.
                userInfoEntity.setNickName(nickName);
            }
        }

        @Override
        public void RefreshRealName() {
            // Records real-name verification in preferences and removes the click handler, so the
            // verification dialog cannot be opened again from this menu.
            if (isReal != null && isRealArea != null) {
                ShareManager.setNoticeIsRealName(mContext, true);
                isReal.setText("已实名");
                isRealArea.setOnClickListener(null);
                isRealArea.setColor(Color.parseColor("#006cff"));
            }
        }

        @Override
        public void RefreshUserAccount(String account) {
            if (userAccount != null) {
                userAccount.setText(account);
                // The new account name is saved as the user name and the remember flag is cleared.
                ShareManager.setNeedRemeber(mContext, false);
                ShareManager.setUserName(mContext, account);
                userInfoEntity.setAccount(account);
            }
        }
    };

    /**
     * Refresh callback for the phone row of the bind dialog. It tints or clears both the
     * bind-dialog icon and the menu icon, and rewires the row. The follow-up dialogs it opens
     * receive userCenterLister, so a second change made from there refreshes the menu's phone
     * label rather than these icons.
     */
    private UserCenterLister bindLisenter = new UserCenterLister() {

        @Override
        public void RefreshBindMobile(final String mobile) {
            // Empty means the phone was unbound: the icons lose their red tint and the row opens
            // the bind dialog. Otherwise the icons turn red and the row opens unbinding for that
            // number.
            if (NormalUtil.isEmpty(mobile)) {
                mobileicon.clearColorFilter();
                bindMobileIcon.clearColorFilter();
                mobileBindArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mContext)
                                .showBindMobileDialog(mContext, userCenterLister);
                    }
                });
            } else {
                mobileicon.setColorFilter(Color.parseColor("#FF4040"));
                bindMobileIcon.setColorFilter(Color.parseColor("#FF4040"));
                mobileBindArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mContext)
                                .showUnBindingMobileDialog(mContext, mobile, userCenterLister);
                    }
                });
            }
        }
    };

    /**
     * Client of the article detail WebView. After each page finishes, resetWebViewHeight fits the
     * view to its content, and link clicks are routed below.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The 100 ms delay lets the content lay out before it is measured. resetWebViewHeight
            // keeps retrying while the measured height is still zero.
            resetWebViewHeight(view, 100L);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Non-web schemes are handed to other apps
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } else {
                    // Web links load in the same view. Returning true below tells the WebView not
                    // to load the URL itself. An exception, such as no app for a scheme, is
                    // swallowed.
                    view.loadUrl(url);
                }
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Preset tile handler. It clears every tile, selects this one, copies its tag into globalmoney
     * and shows the amount, then empties the custom field.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            resetTextSelect();
            TextView textView = (TextView) v;
            textView.setSelected(true);
            // Tags are Integers set in InitRecharge or replaced from PayRatio data; a tile tagged
            // 50 makes globalmoney 50.
            int money = Integer.parseInt(v.getTag().toString());
            globalmoney = money;
            moneyInfo.setText(Html.fromHtml("应付金额:<font color=\"#1872e6\">￥</font><font color=\"#1872e6\"><big>"
                    + globalmoney + "</big></font>元"));
            textView.setTextColor(blueNormalColor);
            // Emptying the field runs editclick. parseInt of the empty string throws inside its
            // try, so afterTextChanged leaves the label as set here.
            otherEditText.setText("");
        }
    };

    /**
     * Watches the custom amount field and keeps globalmoney and the amount label, including the
     * heart count, in step with what is typed.
     */
    private TextWatcher editclick = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                String text = editable.toString();
                // The first typed character clears the preset tiles, so only the custom amount
                // counts as selected.
                if (text.length() == 1) {
                    resetTextSelect();
                }
                globalmoney = Integer.parseInt(text);
                // Keep the custom amount between 1 and 30000
                if (globalmoney > 30000) {
                    // An oversize amount is replaced: typing 50000 leaves 30000. setText re-enters
                    // this watcher with the capped text, which passes both checks, so the
                    // recursion stops after one level.
                    NormalUtil.showToast(mContext, "充值金额过大，请土豪慢慢来");
                    globalmoney = 30000;
                    otherEditText.setText("30000");
                }
                // Typing 0 becomes 1 in the same way. An empty field never reaches this point
                // because parseInt has already thrown.
                if (globalmoney < 1) {
                    NormalUtil.showToast(mContext, "至少充值1元");
                    globalmoney = 1;
                    otherEditText.setText("1");
                }
                // The label shows yuan and hearts: with Proportion 100.0, 25 yuan shows 2500
                // hearts. The int cast drops any fraction left by a non-integral ratio.
                moneyInfo.setText(Html.fromHtml("应付金额:<font color=\"#1872e6\">￥</font><font color=\"#1872e6\"><big>"
                        + globalmoney + "</big></font>元(<font color=\"#1872e6\"><big>"
                        + (int) (globalmoney * Proportion)
                        + "</big></font>爱心)"));
            } catch (Exception e) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Deleting one character at position 0 with nothing inserted zeroes the amount and
            // blanks the label. Deleting the only digit of "7" leaves it that way. Deleting the 2
            // of "25" zeroes it, and afterTextChanged then restores it as 5.
            if (before == 1 && start == 0 && count == 0 && globalmoney > 0) {
                globalmoney = 0;
                moneyInfo.setText("应付金额:");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Opens the heart record list. The menu is dismissed, a record dialog is shown with a loading
     * overlay, and page 1 is requested; later pages load on scroll. Closing it empties the shared
     * moneyLogList, drops the adapter so a late message 12 is ignored, and reshows the menu.
     */
    private void InitAiXinRecord() {
        if (popupLayout != null)
            popupLayout.dismiss();

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View aiwuDialog = layoutInflater
                .inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_money_record"), null);

        RelativeLayout closebutton = (RelativeLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "btn_back"));

        aixinListView = (ListView) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "moneyLogList"));

        tvEmpty = (LinearLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "tv_empty"));

        // Adapter type 1 distinguishes heart records from the recharge records of
        // InitRechargeRecord, which uses type 0 with the same layout.
        aiwuRecrdAdapter = new AiwuSdkMoneyRecordAdapter(mContext, 1);

        aixinListView.setAdapter(aiwuRecrdAdapter);

        final GravityDialogHelper aixinDialog = GravityDialogHelper
                .create(mContext, aiwuDialog);

        aixinDialog.setDismissListener(new GravityDialogHelper.DismissListener() {

            @Override
            public void onDismiss() {
                if (moneyLogList != null && moneyLogList.getMoneyList() != null)
                    moneyLogList.getMoneyList().clear();
                // With the adapter null, message 12 skips its update, so a reply arriving after
                // the dialog closed does not touch the old list.
                aiwuRecrdAdapter = null;
                if (popupLayout != null)
                    popupLayout.show();
            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aixinDialog.dismiss();
            }
        });

        AbsListView.OnScrollListener onS = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item reaches the bottom
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // The bottom test needs the last child's bottom to equal the list height
                    // exactly, so it fires only when the list is scrolled fully to the end.
                    View lastItemView = aixinListView.getChildAt(aixinListView.getChildCount() - 1);
                    if (lastItemView != null && lastItemView.getBottom() == aixinListView.getHeight()) {
                        // mTotalSize holds the server's RowCount. With RowCount 3 and page 2
                        // loaded, page 3 is requested and page 4 is not. mRequestingMoneyLog drops
                        // repeats while a page is loading.
                        if ((moneyLogList.getmPageIndex() + 1) <= moneyLogList.getmTotalSize())
                            requestAixinRecord(moneyLogList.getmPageIndex() + 1);
                    }
                }
            }
        };
        aixinListView.setOnScrollListener(onS);

        aixinDialog.setUseDefaultBackground(false);
        aixinDialog.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
        aixinDialog.show();
        // A new overlay for this dialog. hiddenLoading(false) shows it until a list message or
        // message 13 hides it.
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(aiwuDialog);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestAixinRecord(1);
    }

    /**
     * 初始资讯
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void InitArticle() {
        // Opens the news list and prepares one detail dialog with a configured WebView. Tapping an
        // article fills the detail and swaps the two dialogs. Closing the detail reshows the list,
        // and the list's back button reshows the menu.
        if (popupLayout != null)
            popupLayout.dismiss();

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View aiwuDialog = layoutInflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_article_list"), null);

        RelativeLayout closebutton = (RelativeLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "btn_back"));

        mArticleListView = (ListView) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "gift_list"));

        articleEmpty = (LinearLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "tv_empty"));

        TextView title = (TextView) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "title"));
        title.setText("游戏资讯");

        aiwuSdkArticleAdapter = new AiwuSdkArticleAdapter(mContext);

        mArticleListView.setAdapter(aiwuSdkArticleAdapter);

        mArticleListView.setDividerHeight(0);

        // This dialog has no dismiss listener. Opening an article dismisses it, and that must not
        // bring the menu back, so the back button shows the menu itself.
        final GravityDialogHelper aixinDialog = GravityDialogHelper
                .create(mContext, aiwuDialog);

        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aixinDialog.dismiss();
                popupLayout.show();
            }
        });

        // Inflated once per InitArticle call and reused for every article opened from this list.
        View detailView = layoutInflater
                .inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_article_detail"), null);

        RelativeLayout detailCloseButton = (RelativeLayout) detailView.findViewById(ResUtil.getViewId(mContext, "btn_back"));

        final TextView tv_title = (TextView) detailView.findViewById(ResUtil.getViewId(mContext, "tv_title"));

        final TextView tv_nickname = (TextView) detailView.findViewById(ResUtil.getViewId(mContext, "tv_nickname"));

        final ImageView iv_avatar = (ImageView) detailView.findViewById(ResUtil.getViewId(mContext, "iv_avatar"));

        final TextView tv_time = (TextView) detailView.findViewById(ResUtil.getViewId(mContext, "tv_time"));

        final TextView tv_clicks = (TextView) detailView.findViewById(ResUtil.getViewId(mContext, "tv_clicks"));

        final WebView wv = (WebView) detailView.findViewById(ResUtil.getViewId(mContext, "wv"));
        // JavaScript, DOM storage, app cache and file access are on. Content lays out in a single
        // column without zoom, with a default font size of 14 and UTF-8 text.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
        wv.getSettings().setDefaultFontSize(14);
        wv.getSettings().setBlockNetworkImage(false);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // The calls apply in order, so this second call leaves script-opened windows enabled.
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);

        wv.getSettings().setBuiltInZoomControls(false); // 设置内置的缩放控件
        wv.getSettings().setSupportZoom(false); // 不支持缩放
        wv.getSettings().setDisplayZoomControls(false);
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv.setWebViewClient(mWebViewClient);

        // From Lollipop on, mixed-content mode is set to compatibility, so an HTTPS page may still
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        final GravityDialogHelper detailDialog = GravityDialogHelper
                .create(mContext, detailView);

        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so the click position indexes the article list
                // directly.
                if (articleListEntity != null && articleListEntity.getArticleList() != null &&
                        articleListEntity.getArticleList().size() > 0) {
                    ArticleEntity article = articleListEntity.getArticleList().get(position);
                    // A non-empty avatar URL is loaded asynchronously into the detail. Without
                    // one, or when loading fails, the empty avatar drawable is shown.
                    if (!article.getAvatar().isEmpty()) {
                        HttpClient.getInstance().loadBitmap(article.getAvatar(), new HttpBitmapLister() {
                            @Override
                            public void Error(Exception e) {
                                iv_avatar.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_sdk_ic_avatar_empty"));
                            }

                            @Override
                            public void Success(Bitmap bitmap) {
                                iv_avatar.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        iv_avatar.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_sdk_ic_avatar_empty"));
                    }
                    // The list is dismissed first and the detail shown next. Because the list has
                    // no dismiss listener, the menu stays hidden during the swap.
                    aixinDialog.dismiss();
                    detailDialog.setUseDefaultBackground(false);
                    detailDialog.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
                    detailDialog.show();
                    tv_title.setText(article.getTitle());
                    tv_nickname.setText(article.getNickname());
                    tv_time.setText(article.getPostDate());
                    tv_clicks.setText(article.getClicksStr() + "次阅读量");
                    // HtmlUtil wraps the article body into a page, which is loaded as UTF-8 HTML
                    // with no base URL. mWebViewClient resizes the WebView once loading finishes.
                    String content = HtmlUtil.buildHtml(article.getContent());
                    //设置文本
                    wv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            }
        });

        // Any way of closing the detail, including its back button, returns to the list.
        detailDialog.setDismissListener(new GravityDialogHelper.DismissListener() {

            @Override
            public void onDismiss() {
                aixinDialog.show();
            }
        });

        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item is fully visible
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastItemView = mArticleListView.getChildAt(mArticleListView.getChildCount() - 1);
                    // Unlike the other lists this uses <=, so a last item ending at or above the
                    // list bottom counts. No further page is requested once the entity is marked
                    // ended.
                    if (lastItemView != null && lastItemView.getBottom() <= mArticleListView.getHeight()) {
                        if (!articleListEntity.isEnd())
                            requestArticleList(articleListEntity.getmPageIndex() + 1);
                    }
                }
            }

        };
        mArticleListView.setOnScrollListener(onScrollListener);

        detailCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        aixinDialog.setUseDefaultBackground(false);
        aixinDialog.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
        aixinDialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(aiwuDialog);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestArticleList(1);
    }

	/**
	 * Payload of message 15 for loginLister. A non-empty success string goes to Success with
	 * successCode, after cancelling alertDialog if it is showing. A non-empty message is toasted
	 * and sent to Failure, and ce goes to Error. More than one of these may be set.
	 */
	public class HandleInfo {
		AlertDialog alertDialog;
		Exception ce;
		String message;
		String success;
		int successCode = 0;
	}

	/**
	 * 初始化子账号管理窗口
	 */
	private void InitChildManagerAccount() {
		// Opens the child account manager after closing the menu. showWhenDismiss is a one-element
		// array so the anonymous listeners can change it, and a successful switch sets it false so
		// that closing this dialog does not bring back the menu. A second layout with the sell and
		// recycle rows becomes the list header, and requestChildAccount fills the header and the
		// list.
		if (popupLayout != null) {
			popupLayout.dismiss();
		}
		// 关闭时是否重新显示悬浮菜单（切换账号成功后不再显示）
		final boolean[] showWhenDismiss = {true};
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view_base = inflater.inflate(
				ResUtil.getLayoutId(mContext, "aiwu_sdk_account_manager"), null);
		View view = inflater.inflate(
				ResUtil.getLayoutId(mContext, "aiwu_sdk_account_manager_head"), null);
		RelativeLayout btnBack = (RelativeLayout) view_base
				.findViewById(ResUtil.getViewId(mContext, "btn_back"));
		ListView mUserList = (ListView) view_base
				.findViewById(ResUtil.getViewId(mContext, "child_userList"));
		final TextView tv_account = (TextView) view
				.findViewById(ResUtil.getViewId(mContext, "child_title"));
		TextView btnAddChildAccount = (TextView)view_base.findViewById(ResUtil.getViewId(mContext, "addChildAccount"));
		RelativeLayout sellAccount = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "sellAccount"));
		RelativeLayout recycleAccount = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "recycleAccount"));
		RelativeLayout accountAreaRemark = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "account_area"));
		aiwuSdkChildManagerAdapter = new AiwuSdkChildManagerAdapter(mContext);
	    // The header is added before setAdapter, as ListView requires on older platform versions.
	    mUserList.addHeaderView(view);
	    mUserList.setAdapter(aiwuSdkChildManagerAdapter);
		tv_account.setText(ShareManager.getUserChildAccountName(mContext));
		// This local dialog shadows the popupLayout field. FloatMenuPresenter.this.popupLayout
		// below means the main menu.
		final GravityDialogHelper popupLayout = GravityDialogHelper.create(mContext, view_base);
		aiwuSdkChildManagerAdapter.setItemClickListener(new AiwuSdkChildManagerAdapter.ItemClickListener() {

			@Override
			public void ChangeAccount(final ChildEntity info) {

				// Without a login listener, tapping a child account does nothing.
				if (loginLister != null) {

					Map<String, String> params = new HashMap<>();
					// LoginAccount is called with the temporary token saved at login and the
					// chosen account id, not with the session token.
					params.put("TokenTemp", ShareManager.getTokenTemp(mContext));
					params.put("Serial", NormalUtil.getUniquePsuedo());
					params.put("GameId", GameId+"");
					params.put("AccountId", info.getAccountId()+"");
					String url = Constant.getInstance().HomeUrl(_handle);
					if(!TextUtils.isEmpty(url)) {
						String loginUrl = url + "LoginAccount.aspx";
						HttpClient.getInstance().post(loginUrl, params,
								new HttpResultLister() {

									@Override
									public void Success(int statusCode, String strResult) {

										if (statusCode == 200) {
											try {
												JSONObject json = new JSONObject(strResult);
												int code = json.getInt("Code");
												String token;
												String accountId;
												switch (code) {
													case 0:

														// Code 0 returns a new session token. It is stored
														// together with the chosen child's id and name
														// before anyone is notified.
														token = json.getString("Token");
														accountId = json.getString("AccountId");

														ShareManager.setToken(mContext, token);

														// Here info is still the tapped ChildEntity. The
														// HandleInfo declared a few lines below reuses the
														// name from its declaration onward.
														ShareManager.setUserChildAccountId(mContext,info.getAccountId());
														ShareManager.setUserChildAccountName(mContext,info.getAccountName());
														// Marks the switch, so the child dialog's dismiss
														// listener leaves the menu closed.
														showWhenDismiss[0] = false;
														// Message 16 closes this dialog and the menu. It is
														// queued before message 15, so both dialogs are gone
														// when loginLister.Success runs.
														Message msg1 = new Message();
														msg1.what = 16;
														msg1.obj = popupLayout;
														_handle.sendMessage(msg1);
														Message msg = new Message();
														msg.what = 15;
														HandleInfo info = new HandleInfo();
														info.successCode = 202;

														// Rebuilds a Code/Token/AccountId JSON string from
														// the reply and passes it to loginLister.Success
														// with successCode 202. Code is written as the
														// string "0".
														info.success = "{\"Code\":\"0\",\"Token\":\"" + token + "\",\"AccountId\":\"" + accountId + "\"}";
														msg.obj = info;
														_handle.sendMessage(msg);

														break;
													// Code 110 toasts the server message when there is
													// one and ends the session through LoginPresenter.
													// Other codes only toast.
													case 110:
														if (json.has("Message"))
														{
															Message msg2 = new Message();
															msg2.what = 14;
															msg2.obj = json.getString("Message");
															_handle.sendMessage(msg2);
														}
														LoginPresenter.getInstance().LogoutForUserCenter();
														break;
													default:
														if (json.has("Message"))
														{
															Message msg2 = new Message();
															msg2.what = 14;
															msg2.obj = json.getString("Message");
															_handle.sendMessage(msg2);
														}
														break;
												}

											} catch (Exception ce) {
												// Parse failures reach loginLister.Error through
												// message 15. A non-200 status only shows a toast.
												Message msg = new Message();
												msg.what = 15;
												HandleInfo info = new HandleInfo();
												info.ce = ce;
												msg.obj = info;
												_handle.sendMessage(msg);
											}
										} else {
											Message msg2 = new Message();
											msg2.what = 14;
											msg2.obj = "切换账号失败，请稍后再试";
											_handle.sendMessage(msg2);
										}

									}

									@Override
									public void Error(Exception ce) {

										Message msg = new Message();
										msg.what = 15;
										HandleInfo info = new HandleInfo();
										info.ce = ce;
										msg.obj = info;
										_handle.sendMessage(msg);
									}

								});
					}
				}
			}
		});

		popupLayout.setDismissListener(new GravityDialogHelper.DismissListener() {
			@Override
			public void onDismiss() {
				// Reshows the menu unless a switch succeeded.
				if (FloatMenuPresenter.this.popupLayout != null && showWhenDismiss[0]){
			   FloatMenuPresenter.this.popupLayout.show();
				}
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupLayout.dismiss();
			}
		});
		// Renames the current child account. It opens a one-field AlertDialog prefilled with the
		// stored name and sends EditSonAccount; success updates preferences and the header label.
		accountAreaRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Name and id are read once when the dialog opens, and the unchanged-name check
				// compares against this snapshot.
				final String userChildAccountName = ShareManager.getUserChildAccountName(mContext);
				final long accountId = ShareManager.getUserChildAccountId(mContext);
				View dialogContent = inflater.inflate(
						ResUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);
				TextView dialog_title = (TextView) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"dialog_title"));
				RelativeLayout second_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"second_area"));
				RelativeLayout third_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"third_area"));
				final EditText first_editview = (EditText) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"first_editview"));
				TextView noticeTip = (TextView)dialogContent.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
				LinearLayout bottomLayout = (LinearLayout) dialogContent.findViewById(ResUtil.getViewId(mContext, "button_area"));
				dialog_title.setText("修改小号名称");
				first_editview.setText(userChildAccountName);
				first_editview.requestFocus();
				//将光标移到文本最后
				first_editview.post(new Runnable() {
					@Override
					public void run() {
						// Setting the cursor is posted so it runs after the view has taken the
						// text. An empty stored name puts the cursor at 0.
						first_editview.setSelection(NormalUtil.isEmpty(userChildAccountName) ? 0 : userChildAccountName.length());
					}
				});
				noticeTip.setVisibility(View.GONE);
				first_editview.setHint("修改小号名称");
				first_editview.setInputType(InputType.TYPE_CLASS_TEXT);
				// Rename input is limited to 10 characters. The add-account dialog below sets no
				// filter.
				InputFilter[] filters = {new InputFilter.LengthFilter(10)};
				first_editview.setFilters(filters);
				second_area.setVisibility(View.GONE);
				third_area.setVisibility(View.GONE);

				final AlertDialog alertDialog = new AlertDialog.Builder(
						mContext,
						ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1"))
						.create();
				ColorPressChangeButton btnCheck = (ColorPressChangeButton) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "btn_check"));
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Empty input and an unchanged name are both rejected with a toast before
						// any request is made.
						if (first_editview.getText() != null
								&& !NormalUtil.isEmpty(first_editview.getText()
								.toString())) {
							String input = first_editview.getText().toString();
							if (input.equals(userChildAccountName)) {
								Message msg = new Message();
								msg.what = 14;
								msg.obj = "小号名称未修改";
								_handle.sendMessage(msg);
							} else {
								// EditSonAccount is sent with the temporary token, the current
								// child id, the new name, serial, game id and channel.
								Map<String, String> params = new HashMap<>();
								params.put("Action", "EditSonAccount");
								params.put("TokenTemp", ShareManager.getTokenTemp(mContext));
								params.put("AccountId", accountId + "");
								params.put("AccountName", input);
								params.put("Serial", NormalUtil.getUniquePsuedo());
								params.put("GameId", GameId+"");
								params.put("Channel", Channel+"");
								String url = Constant.getInstance().HomeUrl(_handle);
								if(!TextUtils.isEmpty(url)) {
									String loginUrl = url + "Post.aspx";
									HttpClient.getInstance().post(loginUrl, params,
											new HttpResultLister() {
												@Override
												public void Success(int statusCode, String strResult) {
													try {
														if (statusCode == 200) {
															JSONObject json = new JSONObject(strResult);
															// The reply is processed only when it carries
															// Message. A missing Code counts as -1 and takes the
															// default branch.
															if (json.has("Message")) {
																int code = json.has("Code") ? json.getInt("Code") : -1;
																switch (code) {
																	case 0:
																		Object message = json.get("Message");

																		if (message != null) {
																			// Code 0 saves the field's text as the child name.
																			// Message 11 then copies the stored name into the
																			// header label passed as tv_account and shows a
																			// toast.
																			ShareManager.setUserChildAccountName(mContext, first_editview.getText().toString());
																			Message changeNameMsg = new Message();
																			changeNameMsg.obj = tv_account;
																			changeNameMsg.what = 11;
																			_handle.sendMessage(changeNameMsg);
																			if (alertDialog.isShowing()) {
																				alertDialog.cancel();
																			}
																		}
																		break;
																	case 110:
																		Object message1 = json.get("Message");

																		if (message1 != null) {
																			Message msg2 = new Message();
																			msg2.what = 14;
																			msg2.obj = message1;
																			_handle.sendMessage(msg2);
																		}
																		LoginPresenter.getInstance().LogoutForUserCenter();
																		break;
																	default:
																		Object message0 = json.get("Message");

																		if (message0 != null) {
																			Message msg2 = new Message();
																			msg2.what = 14;
																			msg2.obj = message0;
																			_handle.sendMessage(msg2);
																		}
																		break;
																}
															}
														} else {
															// Non-200 statuses, parse errors and network errors
															// all end with the same retry toast.
															Message msg = new Message();
															msg.what = 14;
															msg.obj = "修改失败，请重新再试";
															_handle.sendMessage(msg);
														}
													} catch (Exception ce) {
														Message msg = new Message();
														msg.what = 14;
														msg.obj = "修改失败，请重新再试";
														_handle.sendMessage(msg);
													}
												}

												@Override
												public void Error(Exception ce) {
													Message msg = new Message();
													msg.what = 14;
													msg.obj = "修改失败，请重新再试";
													_handle.sendMessage(msg);
												}

											});
								}
							}
						} else {
							Message msg = new Message();
							msg.what = 14;
							msg.obj = "请填写小号名称";
							_handle.sendMessage(msg);
						}
					}
				};

				List<EditText> etLists = new ArrayList<EditText>();
				etLists.add(first_editview);
				NormalUtil.setInputListener(mContext, bottomLayout,
						etLists, btnCheck, onClickListener);
				RelativeLayout btn_cancel = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext,
								"btn_cancel"));
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (alertDialog != null && alertDialog.isShowing()){
							alertDialog.cancel();
						}
					}
				});
				// When the dialog appears, the soft keyboard is asked to show for the field.
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public  void onShow(DialogInterface dialogInterface) {
						InputMethodManager imm = (InputMethodManager) first_editview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				// show() comes before setContentView on the dialog's window, so the custom view
				// replaces the default AlertDialog content. Clearing FLAG_ALT_FOCUSABLE_IM then
				// lets the EditText raise the soft keyboard.
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				Window dialogWindow = alertDialog.getWindow();
				dialogWindow.setContentView(dialogContent);
				dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				dialogWindow.getDecorView().setPadding(10,10,10,10);
			}
		});
		// Adds a child account by sending AddSonAccount with the typed name. Code 0 closes the
		// dialog, appends the new account through message 9 when AccountId is positive, and saves
		// any new TokenTemp.
		btnAddChildAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final AlertDialog alertDialog;
				View dialogContent = inflater.inflate(
						ResUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);
				TextView dialog_title = (TextView) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "dialog_title"));
				RelativeLayout second_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "second_area"));
				RelativeLayout third_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "third_area"));
				final EditText first_editview = (EditText) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "first_editview"));
				TextView noticeTip = (TextView)dialogContent.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
				LinearLayout bottomLayout = (LinearLayout) dialogContent.findViewById(ResUtil.getViewId(mContext, "button_area"));
				dialog_title.setText("添加小号");
				first_editview.requestFocus();
				noticeTip.setVisibility(View.GONE);
				first_editview.setHint("添加小号名称");
				first_editview.setInputType(InputType.TYPE_CLASS_TEXT);
				second_area.setVisibility(View.GONE);
				third_area.setVisibility(View.GONE);

				alertDialog = new AlertDialog.Builder(
						mContext,
						ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1"))
						.create();
				ColorPressChangeButton btnCheck = (ColorPressChangeButton) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "btn_check"));
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The typed name is sent as it stands; this handler checks neither
						// emptiness nor length.
						Map<String, String> params = new HashMap<String, String>();
						params.put("Action", "AddSonAccount");
						params.put("TokenTemp", ShareManager.getTokenTemp(mContext));
						params.put("AccountName", first_editview.getText().toString());
						params.put("Serial", NormalUtil.getUniquePsuedo());
						params.put("GameId",GameId+"");
						params.put("Channel",Channel+"");
						String url = Constant.getInstance().HomeUrl(_handle);
						if(!TextUtils.isEmpty(url)) {
							String loginUrl = url + "Post.aspx";

							HttpClient.getInstance().post(loginUrl, params,
									new HttpResultLister() {
										@Override
										public void Success(int statusCode, String strResult) {

											try {
												if (statusCode == 200) {
													JSONObject json = new JSONObject(strResult);
													int code = json.getInt("Code");
													switch (code)
													{
														case 0:

															if (alertDialog.isShowing()) {
																alertDialog.cancel();
															}
															if (json.has("AccountId")) {

																long AccountId = json.getLong("AccountId");

																if (AccountId > 0) {
																	if (alertDialog.isShowing()) {
																		alertDialog.cancel();
																	}
																	ChildEntity info = new ChildEntity();
																	info.setAccountId(AccountId);
																	info.setAccountName(first_editview.getText().toString());
																	Message msg = new Message();
																	msg.what = 9;
																	msg.obj = info;
																	_handle.sendMessage(msg);
																}
															}
															// A returned TokenTemp replaces the stored one,
															// which later LoginAccount and EditSonAccount calls
															// read.
															if (json.has("TokenTemp")) {
																String tempToken = json.getString("TokenTemp");
																ShareManager.setTokenTemp(mContext, tempToken);
															}
															break;
														case 110:
															if (json.has("Message"))
															{
																Message msg2 = new Message();
																msg2.what = 14;
																msg2.obj = json.getString("Message");
																_handle.sendMessage(msg2);
															}
															LoginPresenter.getInstance().LogoutForUserCenter();
															break;
														default:
															if (json.has("Message"))
															{
																Message msg2 = new Message();
																msg2.what = 14;
																msg2.obj = json.getString("Message");
																_handle.sendMessage(msg2);
															}
															break;
													}
												} else {
													Message msg = new Message();
													msg.what = 14;
													msg.obj = "添加失败，请重新再试";
													_handle.sendMessage(msg);
												}
											} catch (Exception ce) {

												Message msg = new Message();
												msg.what = 14;
												msg.obj = "添加失败，请重新再试";
												_handle.sendMessage(msg);
											}
										}

										@Override
										public void Error(Exception ce) {

											Message msg = new Message();
											msg.what = 14;
											msg.obj = "添加失败，请重新再试!";
											_handle.sendMessage(msg);
										}

									});
						}
					}
				};

				List<EditText> etLists = new ArrayList<EditText>();
				etLists.add(first_editview);
				NormalUtil.setInputListener(mContext, bottomLayout,
						etLists, btnCheck, onClickListener);
				RelativeLayout btn_cancel = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (alertDialog != null && alertDialog.isShowing()){
							alertDialog.cancel();
						}
					}
				});
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public  void onShow(DialogInterface dialogInterface) {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm!= null)
						imm.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				alertDialog.show();
				// Unlike the rename dialog, touching outside does not close this one.
				alertDialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = alertDialog.getWindow();
				if (dialogWindow != null) {
					dialogWindow.setContentView(dialogContent);
					dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialogWindow.getDecorView().setPadding(10,10,10,10);
				}
			}
		});
		popupLayout.setUseDefaultBackground(false);
		popupLayout.setWidth(ScreenUtil.getScreenWidth(mContext) * screenValue / 10, false);

		popupLayout.show();
		// The account list is requested after the dialog is shown. Message 8 fills the list, and
		// message 10 sets up the sell and recycle rows.
		requestChildAccount(recycleAccount,sellAccount,popupLayout);
	}

    // 礼包
    private void InitGiftView() {
        // Gift list. It dismisses the menu, shows the list dialog with a loading overlay and
        // requests the gifts, which arrive as message 7. Closing the dialog reshows the menu.
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_gift_list"), null);
        RelativeLayout backBtn = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
        ListView giftView = (ListView) view.findViewById(ResUtil.getViewId(mContext, "gift_list"));
        aiwuSdkGiftAdapter = new AiwuSdkGiftAdapter(mContext);
        giftView.setAdapter(aiwuSdkGiftAdapter);

        final GravityDialogHelper dialog = GravityDialogHelper.create(mContext, view);
        dialog.setDismissListener(new GravityDialogHelper.DismissListener() {
            @Override
            public void onDismiss() {
                if (popupLayout != null) {
                    popupLayout.show();
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setUseDefaultBackground(false);
        int width = ScreenUtil.getScreenWidth(mContext) * screenValue / 10;
        dialog.setWidth(width, false);

        dialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(view);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestGiftList();
    }

    // 通知
    private void InitNotice() {
        // Notice list, reusing the gift list layout under its own title. Page 1 is requested at
        // once and later pages on scroll, and message 18 applies the results.
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_gift_list"), null);
        RelativeLayout backBtn = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
        mNoticeListView = (ListView) view.findViewById(ResUtil.getViewId(mContext, "gift_list"));
        noticeEmpty = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "tv_empty"));
        TextView title = (TextView) view.findViewById(ResUtil.getViewId(mContext, "title"));
        title.setText("通知信息");
        aiwuSdkNoticeAdapter = new AiwuSdkNoticeAdapter(mContext);
        mNoticeListView.setAdapter(aiwuSdkNoticeAdapter);
        mNoticeListView.setDividerHeight(0);

        final GravityDialogHelper dialog = GravityDialogHelper.create(mContext, view);
        dialog.setDismissListener(new GravityDialogHelper.DismissListener() {
            @Override
            public void onDismiss() {
                if (popupLayout != null) {
                    popupLayout.show();
                }
            }
        });
        // Load the next page once the list is scrolled to its very bottom
        mNoticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last child's bottom has to equal the list height. Further pages stop once
                // noticeListEntity is marked ended.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = mNoticeListView.getChildAt(mNoticeListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mNoticeListView.getHeight()) {
                        if (!noticeListEntity.isEnd()) {
                            requestNoticeList(noticeListEntity.getmPageIndex() + 1);
                        }
                    }
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setUseDefaultBackground(false);
        int width = ScreenUtil.getScreenWidth(mContext) * screenValue / 10;
        dialog.setWidth(width, false);

        dialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(view);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestNoticeList(1);

    }

    /**
     * 支付界面
     */
    private void InitRecharge(String userAccountInfo) {
        // Recharge dialog for the given account text, with eight preset tiles, a custom amount
        // field and a pay button. The PayRatio reply relabels tiles when it arrives, and the first
        // tile starts selected at 6 yuan.
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                ResUtil.getLayoutId(mContext, "aiwu_sdk_money_recharge"), null);
        final GravityDialogHelper dialog = GravityDialogHelper.create(mContext, view);
        dialog.setDismissListener(new GravityDialogHelper.DismissListener() {
            @Override
            public void onDismiss() {
                if (popupLayout != null) {
                    popupLayout.show();
                }
            }
        });
        // The colours are loaded before any tile handler can run, because resetTextSelect uses
        // them.
        textTitleColor = ContextCompat.getColor(mContext, ResUtil.getColorId(mContext, "aiwu_sdk_text_title"));
        blueNormalColor = ContextCompat.getColor(mContext, ResUtil.getColorId(mContext, "aiwu_sdk_blue_normal"));
        TextView userAccountInfoText = (TextView) view
                .findViewById(ResUtil.getViewId(mContext, "userAccountInfo"));

        money1Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money1"));
        money2Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money2"));
        money3Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money3"));
        money4Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money4"));
        money5Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money5"));
        money6Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money6"));
        money7Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money7"));
        money8Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money8"));

        // Default yuan amount for each tile. PayRatio results may replace a tile's tag with the
        // RMB value of its entry.
        money1Text.setTag(6);
        money2Text.setTag(10);
        money3Text.setTag(50);
        money4Text.setTag(100);
        money5Text.setTag(500);
        money6Text.setTag(1000);
        money7Text.setTag(5000);
        money8Text.setTag(10000);
        otherEditText = (EditText) view.findViewById(ResUtil.getViewId(mContext, "otherMoney"));
        moneyInfo = (TextView) view.findViewById(ResUtil.getViewId(mContext, "showMoneyInfo"));
        ColorPressChangeButton payBtn = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(mContext, "recharge_btn"));
        otherEditText.addTextChangedListener(editclick);
        Map<String, String> obj = new HashMap<>();
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        // Everything below, including wiring the tiles and showing the dialog, runs only when a
        // home URL is available.
        if (!TextUtils.isEmpty(homeUrl)) {
            String url = homeUrl + "Get.aspx";

            // PayRatio is requested without a token. The callback updates fields and tile labels
            // directly.
            obj.put("Action", "PayRatio");
            HttpClient.getInstance().post(url, obj, new HttpResultLister() {

                @Override
                public void Success(int code, String text) {
                    if (code == 200) {
                        try {
                            JSONObject jo = new JSONObject(text);
                            if (jo.has("PayRatio")) {
                                JSONArray ja = jo.getJSONArray("PayRatio");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); ++i) {
                                        JSONObject temp = (JSONObject) ja.get(i);
                                        int RMB = temp.getInt("RMB");
                                        int Money = temp.getInt("Money");
                                        // Entry 0 sets the hearts-per-yuan ratio, and entries 1 to
                                        // 8 relabel tiles 1 to 8. Each tile's base figure is its
                                        // default yuan tag times 100, so 600 for 6 yuan. A larger
                                        // Money shows the bonus: Money 660 gives "600(+60)", and
                                        // the tile's tag becomes that entry's RMB. Entries past 8
                                        // are ignored.
                                        switch (i) {
                                            case 0:
                                                Proportion = Money;
                                                break;
                                            case 1:
                                                if (Money > 600) {
                                                    money1Text.setText("600(+" + (Money - 600) + ")" + "爱心");
                                                    money1Text.setTag(RMB);
                                                    globalmoney = Money;
                                                } else {
                                                    money1Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 2:
                                                if (Money > 1000) {
                                                    money2Text.setText("1000(+" + (Money - 1000) + ")" + "爱心");
                                                    money2Text.setTag(RMB);
                                                } else {
                                                    money2Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 3:
                                                if (Money > 5000) {
                                                    money3Text.setText("5000(+" + (Money - 5000) + ")" + "爱心");
                                                    money3Text.setTag(RMB);
                                                } else {
                                                    money3Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 4:
                                                if (Money > 10000) {
                                                    money4Text.setText("10000(+" + (Money - 10000) + ")" + "爱心");
                                                    money4Text.setTag(RMB);
                                                } else {
                                                    money4Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 5:
                                                if (Money > 50000) {
                                                    money5Text.setText("50000(+" + (Money - 50000) + ")" + "爱心");
                                                    money5Text.setTag(RMB);
                                                } else {
                                                    money5Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 6:
                                                if (Money > 100000) {
                                                    money6Text.setText("100000(+" + (Money - 100000) + ")" + "爱心");
                                                    money6Text.setTag(RMB);
                                                } else {
                                                    money6Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 7:
                                                if (Money > 500000) {
                                                    money7Text.setText("500000(+" + (Money - 500000) + ")" + "爱心");
                                                    money7Text.setTag(RMB);
                                                } else {
                                                    money7Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 8:
                                                if (Money > 1000000) {
                                                    money8Text.setText("1000000爱心(赠送" + (Money - 1000000) + "爱心");
                                                    money8Text.setTag(RMB);
                                                } else {
                                                    money8Text.setText(Money + "爱心");
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                }
            });
            // The first tile is preselected and globalmoney set to 6 straight away. The PayRatio
            // reply, which arrives later, can still overwrite these.
            money1Text.setOnClickListener(onClickListener);
            money1Text.setSelected(true);
            globalmoney = 6;
            moneyInfo.setText(Html
                    .fromHtml("应付金额:<font color=\"#1872e6\">￥</font><font color=\"#1872e6\"><big>"
                            + globalmoney + "</big></font>元"));
            money1Text.setTextColor(blueNormalColor);
            money2Text.setOnClickListener(onClickListener);
            money3Text.setOnClickListener(onClickListener);
            money4Text.setOnClickListener(onClickListener);
            money5Text.setOnClickListener(onClickListener);
            money6Text.setOnClickListener(onClickListener);
            money7Text.setOnClickListener(onClickListener);
            money8Text.setOnClickListener(onClickListener);
            otherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            userAccountInfoText.setText(userAccountInfo);

            RelativeLayout backBtn = (RelativeLayout) view
                    .findViewById(ResUtil.getViewId(mContext, "btn_back"));
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            payBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Zero, as left by clearing the custom field, is refused with a toast.
                    if (globalmoney > 0) {
                        // When discounts are allowed and no discount percent is recorded, payment
                        // goes straight to OrderCheckActivity; otherwise the user confirms first.
                        // The whole-yuan amount is passed as a double, so 50 becomes 50.0.
                        if (ShareManager.getCanDiscount(mContext) && !ShareManager.isHadDiscountPercent(mContext)) {
                            Intent intent = new Intent(mContext, OrderCheckActivity.class);
                            intent.putExtra("extra_money", globalmoney * 1.0);
                            mContext.startActivity(intent);
                        } else {
                            NormalUtil.showCustomDialog(mContext, "提醒", "当前游戏不支持爱心支付，您确定要继续充值爱心吗？", "继续充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(mContext, OrderCheckActivity.class);
                                    intent.putExtra("extra_money", globalmoney * 1.0);
                                    mContext.startActivity(intent);
                                }
                            }, "暂不充值", null, true, true, null, null);
                        }
                    } else {
                        NormalUtil.showToast(mContext, "请选择充值金额");
                    }
                }
            });
            dialog.setUseDefaultBackground(false);
            int width = ScreenUtil.getScreenWidth(mContext) * screenValue / 10;
            dialog.setWidth(width, false);
            dialog.show();
        }
    }

  /**
   * Creates the presenter on first use. onDestory resets the slot, so whoever uses a new instance
   * has to call init on it first.
   */
  public static FloatMenuPresenter getInstance() {
    if (_instance == null) _instance = new FloatMenuPresenter();
    return _instance;
  }

  /**
   * 绑定账号
   */
  private void initBindAccount() {
    // Bind dialog for phone, QQ and WeChat. Icon tints and handlers come from the cached
    // userInfoEntity, so message 4 must have delivered a profile first. Closing the dialog reshows
    // the menu.
    if (popupLayout != null) this.popupLayout.dismiss();
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_bind_list"), null);
    final GravityDialogHelper dialogLayout = GravityDialogHelper.create(mContext, view);
    dialogLayout.setDismissListener(
        new GravityDialogHelper.DismissListener() {
          @Override
          public void onDismiss() {
            if (popupLayout != null) popupLayout.show();
          }
        });
    RelativeLayout btnBack = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
    btnBack.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            dialogLayout.dismiss();
          }
        });

    mobileBindArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "mobileBindArea"));
    QQBindArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "QQBindArea"));
    weixinBindArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "weixinBindArea"));
    bindMobileIcon = (ImageView) view.findViewById(ResUtil.getViewId(mContext, "mobileicon"));
    bindQQIcon = (ImageView) view.findViewById(ResUtil.getViewId(mContext, "qqicon"));
    bindWeiXinIcon = (ImageView) view.findViewById(ResUtil.getViewId(mContext, "weixinicon"));
    // A stored phone number tints the icon red and makes the row open unbinding. bindLisenter then
    // keeps both phone icons in step.
    if (!NormalUtil.isEmpty(userInfoEntity.getPhoneNum())) {
      bindMobileIcon.setColorFilter(Color.parseColor("#FF4040"));
      mobileBindArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UserCenterPresenter.getInstance(mContext).showUnBindingMobileDialog(mContext, userInfoEntity.getPhoneNum(), bindLisenter);
        }
      });
    } else {
      bindMobileIcon.clearColorFilter();
      mobileBindArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UserCenterPresenter.getInstance(mContext).showBindMobileDialog(mContext, bindLisenter);
        }
      });

    }
    if (userInfoEntity.getQQStatus()) {
      bindQQIcon.setColorFilter(Color.parseColor("#1296db"));
    } else {
      bindQQIcon.clearColorFilter();
    }
    // An existing QQ binding asks before sending CancelBindQQ with the user id. Otherwise binding
    // goes through NormalUtil.goBtApp with the login type, game id, a base64 app-icon thumbnail,
    // the temporary token and the user id.
    QQBindArea.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (userInfoEntity.getQQStatus()) {
          NormalUtil.showCustomDialog(mContext, "提醒", "是否解绑QQ", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
              Map<String, String> params = new HashMap<String, String>();
              params.put("Action", "CancelBindQQ");
              params.put("UserId", ShareManager.getUserId(mContext));
              String url = Constant.getInstance().HomeUrl(_handle);
              if (!TextUtils.isEmpty(url)) {
                HttpClient.getInstance().post(url + "Post.aspx", params, new HttpResultLister() {
                  @Override
                  public void Success(int statusCode, String content) {
                    if (statusCode == 200) {
                      try {
                        JSONObject result = new JSONObject(content);
                        // A missing Code counts as -1, and failure text is read from the
                        // lower-case message key, not Message.
                        int code = -1;
                        if (result.has("Code")) {
                          code = result.getInt("Code");
                        }
                        // Success toasts through message 6 and sends message 17 with type 1, which
                        // clears both QQ tints and the cached QQ status.
                        if (code == 0) {
                          Message message = new Message();
                          message.obj = "解绑qq成功";
                          message.what = 6;
                          _handle.sendMessage(message);

                          Message updateLoginStatusMsg = new Message();
                          updateLoginStatusMsg.what = 17;
                          updateLoginStatusMsg.obj = 1;
                          _handle.sendMessage(updateLoginStatusMsg);

                        } else if (result.has("message")) {
                          Message message = new Message();
                          message.what = 6;
                          message.obj = result.get("message").toString();
                          _handle.sendMessage(message);
                        }

                      } catch (Exception ex) {
                        ex.printStackTrace();
                      }
                    }
                  }

                  @Override
                  public void Error(Exception ex) {
                  }
                });
              }
            }
          }, "我再想想", null, true, true, null, null);

        } else {

          HashMap<String, Object> bindMap = new HashMap<String, Object>();
          bindMap.put("loginType", Constant.TYPE_QQ_BIND);
          bindMap.put("GameId", GameId);
          bindMap.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
          bindMap.put("TokenTemp", ShareManager.getTokenTemp(mContext));
          bindMap.put("UserId", ShareManager.getUserId(mContext));

          NormalUtil.goBtApp(mContext, bindMap, "QQ绑定");
        }
      }
    });

    // WeChat mirrors the QQ row, using the green tint, CancelBindWX and type 2 for message 17.
    if (userInfoEntity.getWeixinStatus()) {
      bindWeiXinIcon.setColorFilter(Color.parseColor("#62b900"));
    } else {
      bindWeiXinIcon.clearColorFilter();
    }
    weixinBindArea.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (userInfoEntity.getWeixinStatus()) {
          NormalUtil.showCustomDialog(mContext, "提醒", "是否解绑微信", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
              Map<String, String> params = new HashMap<String, String>();
              params.put("Action", "CancelBindWX");
              params.put("UserId", ShareManager.getUserId(mContext));
              String url = Constant.getInstance().HomeUrl(_handle);
              if (!TextUtils.isEmpty(url)) {
                HttpClient.getInstance().post(url + "Post.aspx", params, new HttpResultLister() {

                  @Override
                  public void Success(int statusCode, String content) {
                    if (statusCode == 200) {
                      try {
                        JSONObject result = new JSONObject(content);
                        int code = -1;
                        if (result.has("Code")) {
                          code = result.getInt("Code");
                        }

                        if (code == 0) {
                          Message message = new Message();
                          message.obj = "解绑微信成功";
                          message.what = 6;
                          _handle.sendMessage(message);

                          Message updateLoginStatusMsg = new Message();
                          updateLoginStatusMsg.what = 17;
                          updateLoginStatusMsg.obj = 2;
                          _handle.sendMessage(updateLoginStatusMsg);

                        } else if (result.has("message")) {
                          Message message = new Message();
                          message.what = 6;
                          message.obj = result.get("message").toString();
                          _handle.sendMessage(message);
                        }

                      } catch (Exception ex) {
                        ex.printStackTrace();
                      }
                    }
                  }

                  @Override
                  public void Error(Exception ex) {
                    // A network error while unbinding WeChat is only logged.
                    Log.e("aiwu_sdk", ex.toString());

                  }
                });
              }
            }
          }, "我再想想", null, true, true, null, null);
        } else {// 去绑定
          HashMap<String, Object> bindMap = new HashMap<String, Object>();
          bindMap.put("loginType", Constant.TYPE_WX_BIND);
          bindMap.put("GameId", GameId);
          bindMap.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
          bindMap.put("TokenTemp", ShareManager.getTokenTemp(mContext));
          bindMap.put("UserId", ShareManager.getUserId(mContext));

          NormalUtil.goBtApp(mContext, bindMap, "微信绑定");
        }

      }
    });

    dialogLayout.setUseDefaultBackground(false);
    dialogLayout.setWidth(ScreenUtil.getScreenWidth(mContext) * screenValue / 10, false);
    dialogLayout.show();
  }

  /**
   * 初始化代金券
   */
  private void InitVoucherView() {
    // Voucher list. It dismisses the menu, shows a loading overlay and requests vouchers, which
    // message 20 applies. Closing the dialog reshows the menu.
    if (popupLayout != null) this.popupLayout.dismiss();
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_voucher_list"), null);
    final GravityDialogHelper vouLayout = GravityDialogHelper.create(mContext, view);
    vouLayout.setDismissListener(
        new GravityDialogHelper.DismissListener() {
          @Override
          public void onDismiss() {
            if (popupLayout != null) popupLayout.show();
          }
        });
    RelativeLayout btnBack = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
    ListView lv = (ListView) view.findViewById(ResUtil.getViewId(mContext, "voucher_list"));
    aiwuSdkVoucherAdapter = new AiwuSdkVoucherAdapter(mContext);
    lv.setAdapter(aiwuSdkVoucherAdapter);
    btnBack.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            vouLayout.dismiss();
          }
        });
    vouLayout.setUseDefaultBackground(false);
    vouLayout.setWidth(ScreenUtil.getScreenWidth(mContext) * screenValue / 10, false);
    vouLayout.show();
    splashPresenter = new SplashPresenter(mContext);
    splashPresenter.initSplash(view);
    splashPresenter.setLoadColor(Color.WHITE);
    splashPresenter.hiddenLoading(false);
    requestVoucherList();
  }

  /**
   * Requests storage write permission with request code 123 when it is missing, after a toast if
   * the system says a rationale should be shown. The request is asynchronous, so the caller
   * carries on before the user answers.
   */
  private void checkPermission() {
    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        NormalUtil.showToast(mContext, "请开通相关权限，否则无法正常使用本应用！");
      }
      ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
  }
  /**
   * 初始化充值明细
   */
  private void InitRechargeRecord() {
    // Recharge record list. It shares the record layout, moneyLogList, tvEmpty and the request
    // guard with the heart record dialog, but uses adapter type 0 and the PayLog endpoint.
    if (popupLayout != null) this.popupLayout.dismiss();
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_money_record"), null);
    final RelativeLayout btnBack =
        (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
    rechargeListView = (ListView) view.findViewById(ResUtil.getViewId(mContext, "moneyLogList"));
    TextView tvTitle = (TextView) view.findViewById(ResUtil.getViewId(mContext, "title"));
    tvTitle.setText("充值明细");

    tvEmpty = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "tv_empty"));
    aiwuRecrdAdapter = new AiwuSdkMoneyRecordAdapter(mContext, 0);
    rechargeListView.setAdapter(aiwuRecrdAdapter);
    final GravityDialogHelper moneyLogLayout = GravityDialogHelper.create(mContext, view);
    moneyLogLayout.setDismissListener(
        new GravityDialogHelper.DismissListener() {
          @Override
          public void onDismiss() {
            if (moneyLogList != null && moneyLogList.getMoneyList() != null)
              moneyLogList.getMoneyList().clear();
            aiwuRecrdAdapter = null;
            if (popupLayout != null) popupLayout.show();
          }
        });
    btnBack.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            moneyLogLayout.dismiss();
          }
        });
    AbsListView.OnScrollListener onScrollListener =
        new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {}

          @Override
          public void onScroll(
              AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
              View lastItem =
                  rechargeListView.getChildAt(rechargeListView.getChildCount() - 1);
              if (lastItem != null
                  && lastItem.getBottom() == rechargeListView.getHeight()) { // 滚动到了底部
                // Same paging bound as the heart records: the next page index must not exceed the
                // stored RowCount.
                if (moneyLogList.getmPageIndex() + 1 <= moneyLogList.getmTotalSize()) {
                  requestMoneyRecord(moneyLogList.getmPageIndex() + 1);
                }
              }
            }
          }
        };
    rechargeListView.setOnScrollListener(onScrollListener);
    moneyLogLayout.setUseDefaultBackground(false);
    moneyLogLayout.setWidth(ScreenUtil.getScreenWidth(mContext) * screenValue / 10, false);
    moneyLogLayout.show();
    splashPresenter = new SplashPresenter(mContext);
    splashPresenter.initSplash(view);
    splashPresenter.setLoadColor(Color.WHITE);
    splashPresenter.hiddenLoading(false);
    requestMoneyRecord(1);
  }

  /**
   * Fetches one page of heart records from MoneyLog.aspx. Page 1 replaces the shared list, later
   * pages append, and the page index and RowCount are stored only when the page has items; message
   * 12 then shows the list. The guard is set only when a URL exists.
   */
  private  void requestAixinRecord(int pageIndex){
    if (!mRequestingMoneyLog) {
      String url = Constant.getInstance().HomeUrl(this._handle);
      if(!TextUtils.isEmpty(url)){
        mRequestingMoneyLog = true;
        url += "MoneyLog.aspx";
        Map<String, String> params = new HashMap<String,String>();
        params.put("Token",ShareManager.getToken(mContext));
        params.put("Serial",NormalUtil.getUniquePsuedo());
        params.put("GameId",GameId+"");
        params.put("Page",pageIndex+"");
        // load data
        HttpClient.getInstance().post(url, params, new HttpResultLister() {

          @Override
          public void Error(Exception ex) {
            _handle.sendEmptyMessage(13);
            mRequestingMoneyLog = false;
          }

          @Override
          public void Success(int statusCode, String content) {
            try {
              if (statusCode == 200) {
                // The guard is released on a 200 reply before parsing, so a parse error does not
                // block later pages.
                mRequestingMoneyLog = false;
                if (!NormalUtil.isEmpty(content)) {
                  JSONObject json = new JSONObject(content);
                  int RowCount = 0;
                  if (json.has("RowCount")) {
                    RowCount = json.getInt("RowCount");
                  }

                  String dataStr = "";
                  if (json.has("Data")) {
                    // getString also returns a JSON array as its text, so Data may arrive either
                    // as an array or as a string holding one. The JSONArray below parses both.
                    dataStr = json.getString("Data");
                  }
                  // Empty Data or a zero RowCount leaves the list unchanged, but message 12 is
                  // still sent and hides the loading overlay.
                  if (!NormalUtil.isEmpty(dataStr) && RowCount > 0) {
                    JSONArray dataArr = new JSONArray(dataStr);
                    List<MoneyLogEntity> moneyLogs = new ArrayList<MoneyLogEntity>();
                    if (dataArr.length() > 0) {
                      for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject data = (JSONObject) dataArr.get(i);
                        MoneyLogEntity moneyLog = new MoneyLogEntity();
                        moneyLog.setAmount(data.getDouble("Amount"));
                        moneyLog.setRecordName(data.getString("Explain"));
                        moneyLog.setTimeText(data.getString("PostDate"));
                        if (data.has("PayType")) {
                          moneyLog.setPayType(data.getString("PayType"));
                        }
                        moneyLogs.add(moneyLog);
                      }
                      // Pages after 1 append to whatever the list holds, so a fresh dialog relies
                      // on the clearing done in the previous dialog's dismiss listener.
                      if (pageIndex == 1) moneyLogList.setMoneyList(moneyLogs);
                      if (pageIndex > 1) moneyLogList.addMoneyList(moneyLogs);
                      moneyLogList.setmPageIndex(pageIndex);
                      moneyLogList.setmTotalSize(RowCount);
                    }
                  }

                  Message message = new Message();
                  message.what = 12;
                  message.obj = moneyLogList.getMoneyList();
                  _handle.sendMessage(message);
                }
              }

            } catch (JSONException e) {
              // A parse error only hides the loading overlay through message 13.
              _handle.sendEmptyMessage(13);
              e.printStackTrace();
            }
          }
        });
      }
    }
  }

    /**
     * Payload of message 10: the current account's JSON, plus the sell and recycle rows and the
     * dialog they sit in.
     */
    private class MessageObj
    {
        GravityDialogHelper popupLayout;
        RelativeLayout recycleAccount;
        RelativeLayout sellAccount;
        JSONObject jsonObj;
    }

    /**
     * Requests one page of notices from a fixed URL with the user id. An empty body clears the
     * list, and a reply without Data marks the end. A page with items replaces (page 1) or appends
     * and records the page index, while an empty page 1 clears the list. Message 18 then refreshes
     * the adapter.
     */
    private void requestNoticeList(final int PageIndex)
    {
        if(!mRequestingNoticeList) {
            mRequestingNoticeList = true;
            Map<String, String> params = new HashMap<>();
            params.put("Page", PageIndex + "");
            params.put("UserId", ShareManager.getUserId(mContext));
            HttpClient.getInstance().post(Constant.REQUEST_NOTICE_URL, params, new HttpResultLister() {
                @Override
                public void Success(int Code, String body) {
                    // The guard is released on any reply, before the status is checked.
                    mRequestingNoticeList = false;
                    try {
                        if (Code == 200) {
                            if (NormalUtil.isEmpty(body)) {
                                noticeListEntity.setNoticeList(null);
                                _handle.sendEmptyMessage(18);
                                return;
                            }

                            JSONObject object = new JSONObject(body);

                            String jsonString = "";
                            // The end of the notice list is signalled only by a reply without
                            // Data. A short page does not count as the end.
                            if (object.has("Data")) {
                                jsonString = object.getString("Data");
                                noticeListEntity.setEnd(false);
                            }
                            else {
                                noticeListEntity.setEnd(true);
                            }
                            if (!NormalUtil.isEmpty(jsonString)) {

                                JSONArray array = new JSONArray(jsonString);
                                List<NoticeEntity> noticeList = new ArrayList<>();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject noticeInfo = (JSONObject)array.get(i);
                                        NoticeEntity noticeEntity = new NoticeEntity();
                                        noticeEntity.setAvatar(noticeInfo.getString("Avatar"));
                                        noticeEntity.setContent(noticeInfo.getString("Content"));
                                        noticeEntity.setPostDate(noticeInfo.getString("PostDate"));
                                        noticeEntity.setUserId(noticeInfo.getString("UserId"));
                                        noticeEntity.setNoticeType(noticeInfo.getInt("NoticeType"));
                                        noticeEntity.setFromId(noticeInfo.getInt("FromId"));
                                        noticeEntity.setNickName(noticeInfo.getString("Nickname"));
                                        noticeList.add(noticeEntity);
                                    }

                                    if (PageIndex == 1) {
                                        noticeListEntity.setNoticeList(noticeList);
                                    }
                                    if (PageIndex > 1) {
                                        noticeListEntity.addNoticeList(noticeList);
                                    }
                                    noticeListEntity.setmPageIndex(PageIndex);
                                }
                                else {
                                    if (PageIndex == 1) {
                                        noticeListEntity.setNoticeList(null);
                                    }
                                }
                            }
                            else {
                                if (PageIndex == 1) {
                                    noticeListEntity.setNoticeList(null);
                                }
                            }
                            // Sent for every parsed 200 reply, so the loading overlay hides even
                            // when nothing changed.
                            _handle.sendEmptyMessage(18);
                        }
                    }
                    catch (JSONException ex) {
                        _handle.sendEmptyMessage(13);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception ex) {
                    _handle.sendEmptyMessage(13);
                    mRequestingNoticeList = false;
                }
            });
        }
    }

    /**
     * Requests a page of newest game articles (Sort New, Type 0) from a fixed URL. Handling
     * matches the notices, except that a page shorter than PageSize also marks the end. Message 19
     * refreshes the list.
     */
    private void requestArticleList(final int PageIndex) {
        if (!mRequestingArticleList) {
            mRequestingArticleList = true;
            Map<String, String> params = new HashMap<>();
            params.put("Page", PageIndex + "");
            params.put("Sort", "New");
            params.put("Type", "0");
            params.put("GameId", "" + GameId);
            HttpClient.getInstance().post(Constant.REQUEST_ARTICLE_URL, params, new HttpResultLister() {
                @Override
                public void Success(int Code, String body) {
                    mRequestingArticleList = false;
                    try {
                        if (Code == 200) {
                            if (NormalUtil.isEmpty(body)) {
                                articleListEntity.setArticleList(null);
                                _handle.sendEmptyMessage(19);
                                return;
                            }

                            JSONObject object = new JSONObject(body);

                            // -1 stands for a reply without PageSize and disables the short-page
                            // test below.
                            int PageSize = -1;

                            String jsonString = "";
                            if (object.has("Data")) {
                                jsonString = object.getString("Data");
                                articleListEntity.setEnd(false);
                            }
                            else {
                                articleListEntity.setEnd(true);
                            }
                            if (object.has("PageSize"))
                                PageSize = object.getInt("PageSize");

                            if (!NormalUtil.isEmpty(jsonString)) {

                                JSONArray array = new JSONArray(jsonString);
                                List<ArticleEntity> articleList = new ArrayList<>();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject articleInfo = (JSONObject)array.get(i);
                                        ArticleEntity articleEntity = new ArticleEntity();
                                        articleEntity.setArticleId(articleInfo.getInt("ArticleId"));
                                        articleEntity.setType(articleInfo.getInt("Type"));
                                        articleEntity.setTitle(articleInfo.getString("Title"));
                                        articleEntity.setCover(articleInfo.has("Cover") ? articleInfo.getString("Cover"):"");
                                        articleEntity.setContent(articleInfo.getString("Content"));
                                        articleEntity.setPostDate(articleInfo.getString("PostDate"));
                                        articleEntity.setUserId(articleInfo.getString("UserId"));
                                        articleEntity.setClicks(articleInfo.getInt("Hits"));
                                        articleEntity.setComments(articleInfo.getInt("ReCount"));
                                        articleEntity.setPostDate(articleInfo.getString("PostDate"));
                                        articleEntity.setStatus(articleInfo.getInt("Status"));
                                        articleEntity.setGameIds(articleInfo.getString("GameIds"));

                                        articleList.add(articleEntity);
                                    }

                                    // a short page means there is nothing more to load
                                    if ((PageSize != -1) && articleList.size() < PageSize) {
                                        // With PageSize 20, a page 2 holding 12 articles sets the
                                        // end, so scrolling never asks for page 3.
                                        articleListEntity.setEnd(true);
                                    }

                                    if (PageIndex == 1) {
                                        articleListEntity.setArticleList(articleList);
                                    }
                                    if (PageIndex > 1) {
                                        articleListEntity.addArticleList(articleList);
                                    }
                                    articleListEntity.setmPageIndex(PageIndex);
                                }
                                else {
                                    if (PageIndex == 1) {
                                        articleListEntity.setArticleList(null);
                                    }
                                }
                            }
                            else {
                                if (PageIndex == 1) {
                                    articleListEntity.setArticleList(null);
                                }
                            }
                            _handle.sendEmptyMessage(19);
                        }
                    }
                    catch (JSONException ex) {
                        _handle.sendEmptyMessage(13);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception ex) {
                    _handle.sendEmptyMessage(13);
                    mRequestingArticleList = false;
                }
            });
        }
    }

    /**
     * Fetches one page of recharge records from PayLog.aspx, with the same parsing, paging and
     * messages as requestAixinRecord.
     */
    private void requestMoneyRecord(final int PageIndex)
    {
        if (!mRequestingMoneyLog) {
            String homeUrl = Constant.getInstance().HomeUrl(_handle);
            if (!TextUtils.isEmpty(homeUrl)) {
                mRequestingMoneyLog = true;
                String url = homeUrl + "PayLog.aspx";

                final Map<String, String> params = new HashMap<>();
                params.put("Token", ShareManager.getToken(mContext));
                params.put("Serial", NormalUtil.getUniquePsuedo());
                params.put("GameId", "" + GameId);
                params.put("Page", PageIndex + "");

                HttpClient.getInstance().post(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int Code, final String body) {
                        try {
                            if ((Code == 200)) {
                                mRequestingMoneyLog = false;
                                // An empty 200 body ends the request here without sending message
                                // 12.
                                if (NormalUtil.isEmpty(body)) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(body);

                                String jsonString = "";
                                int RowCount = 0;
                                if (jsonObject.has("RowCount")) {
                                    RowCount = jsonObject.getInt("RowCount");
                                }
                                if (jsonObject.has("Data")) {
                                    jsonString = jsonObject.getString("Data");
                                }
                                if (!NormalUtil.isEmpty(jsonString) && RowCount > 0) {
                                    JSONArray array = new JSONArray(jsonString);
                                    List<MoneyLogEntity> moneyList = new ArrayList<>();
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject moneyRecord = (JSONObject) array.get(i);
                                            MoneyLogEntity entity = new MoneyLogEntity();
                                            entity.setAmount(moneyRecord.getDouble("Amount"));
                                            entity.setRecordName(moneyRecord.getString("Explain"));
                                            entity.setTimeText(moneyRecord.getString("PostDate"));
                                            if (moneyRecord.has("PayType")) {
                                                entity.setPayType(moneyRecord.getString("PayType"));
                                            }
                                            moneyList.add(entity);
                                        }

                                        if (PageIndex == 1) {
                                            moneyLogList.setMoneyList(moneyList);
                                        }
                                        if (PageIndex > 1) {
                                            moneyLogList.addMoneyList(moneyList);
                                        }
                                        moneyLogList.setmPageIndex(PageIndex);
                                        moneyLogList.setmTotalSize(RowCount);
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = moneyLogList.getMoneyList();
                                _handle.sendMessage(msg);
                            }
                        } catch (JSONException ex) {
                            _handle.sendEmptyMessage(13);
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void Error(Exception ex) {
                        _handle.sendEmptyMessage(13);
                        mRequestingMoneyLog = false;
                    }
                });
            }
        }
    }

    /**
     * Lists this game's child accounts. Every account whose id differs from the stored current
     * child becomes a ChildEntity in the message 8 list, and the current one goes out with its raw
     * JSON as message 10 for the sell and recycle rows. Failures that carry a lower-case message
     * toast through message 6, and parse errors are only logged.
     */
    private void requestChildAccount(final RelativeLayout recycleAccount,final RelativeLayout sellAccount, final  GravityDialogHelper popupLayout)
    {
        final String token = ShareManager.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("Action", "getAccountByGameId");
        params.put("Token", token);
        params.put("Serial", NormalUtil.getUniquePsuedo());
        params.put("GameId", "" + GameId);
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(homeUrl)) {
            HttpClient.getInstance().post(homeUrl + "Get.aspx", params, new HttpResultLister() {
                @Override
                public void Success(int Code, String body) {
                    try {
                        if (Code == 200) {
                            JSONObject object = new JSONObject(body);
                            int code = -1;
                            if (object.has("Code"))
                            {
                                code = object.getInt("Code");
                            }
                            if(code != 0)
                            {
                                if (object.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = object.get("message").toString();
                                    _handle.sendMessage(msg);
                                }
                                return;
                            }
                            if (object.has("Data")) {
                                String jsonString = object.getString("Data");
                                if(!NormalUtil.isEmpty(jsonString))
                                {
                                    JSONArray jsonArray = new JSONArray(jsonString);
                                    List<ChildEntity> childList = new ArrayList<>();
                                    if(jsonArray.length() > 0)
                                    {
                                        // The stored current child id decides which entry is split
                                        // off. With id 5 stored, accounts 3, 5 and 8 give a list
                                        // of 3 and 8, plus message 10 for account 5.
                                        long skipAccountId = ShareManager.getUserChildAccountId(mContext);
                                        for(int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            if (skipAccountId != jsonObject.getLong("AccountId"))
                                            {
                                                ChildEntity entity = new ChildEntity();
                                                entity.setAccountId(jsonObject.getLong("AccountId"));
                                                entity.setAccountName(jsonObject.getString("AccountName"));
                                                entity.setGameStatus(jsonObject.getInt("GameStatus"));
                                                entity.setAccountTotalPay(jsonObject.getInt("AccountTotalPay"));
                                                entity.setCreateTime(jsonObject.getString("CreateTime"));
                                                entity.setRecovery(jsonObject.getInt("Recovery"));
                                                entity.setRecoveryMoney(jsonObject.getInt("RecoveryMoney"));
                                                entity.setStatus(jsonObject.getInt("Status"));
                                                entity.setRedeemMoney(jsonObject.getInt("RedeemMoney"));
                                                entity.setMinSaleMoney(jsonObject.getInt("MinMoney"));

                                                childList.add(entity);
                                            }
                                            else
                                            {
                                                // the account currently in use is reported on its own
                                                MessageObj obj = new MessageObj();
                                                obj.recycleAccount = recycleAccount;
                                                obj.sellAccount = sellAccount;
                                                obj.popupLayout = popupLayout;
                                                obj.jsonObj = jsonObject;
                                                Message msg = new Message();
                                                msg.what = 10;
                                                msg.obj = obj;
                                                _handle.sendMessage(msg);
                                            }
                                        }
                                        // Message 10 for the current account is queued before this
                                        // message 8, so the rows may update before the list fills.
                                        Message msg = new Message();
                                        msg.what = 8;
                                        msg.obj = childList;
                                        _handle.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e("game_sdk", ex.getMessage());
                    }
                }

                @Override
                public void Error(Exception ex) {
                    // Network errors only toast. The child manager dialog has no loading overlay
                    // to hide.
                    NormalUtil.showToast(mContext, ex.getMessage());
                }
            });
        }
    }

    /**
     * Fetches this game's gift packs, and Code 0 with a non-empty Data array becomes a GiftEntity
     * list in message 7. GiftCode, NeedMoney, PayStartDate and PayEndDate are read only when
     * present. A required key that is missing throws into the catch, which hides the overlay.
     */
    private void requestGiftList()
    {
        String token = ShareManager.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("Serial", NormalUtil.getUniquePsuedo());
        params.put("GameId", "" + GameId);
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(homeUrl)) {
            HttpClient.getInstance().post(homeUrl + "Gift/Gift.aspx", params, new HttpResultLister() {
                @Override
                public void Success(int Code, String body) {
                    try {
                        if (Code == 200) {
                            JSONObject object = new JSONObject(body);
                            int code = -1;
                            if (object.has("Code"))
                            {
                                code = object.getInt("Code");
                            }
                            // A missing Code counts as -1. The error toast appears only when a
                            // lower-case message key exists.
                            if(code != 0)
                            {
                                if (object.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = object.get("message").toString();
                                    _handle.sendMessage(msg);
                                }
                                return;
                            }

                            if (object.has("Data")) {
                                String jsonString = object.getString("Data");
                                if(!NormalUtil.isEmpty(jsonString))
                                {
                                    JSONArray jsonArray = new JSONArray(jsonString);
                                    List<GiftEntity> giftEntityList = new ArrayList<>();
                                    if(jsonArray.length() > 0)
                                    {
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            GiftEntity entity = new GiftEntity();
                                            entity.setTotal(jsonObject.getInt("Total"));
                                            entity.setGameId(jsonObject.getInt("GameId"));
                                            entity.setGiftId(jsonObject.getInt("GiftId"));
                                            entity.setName(jsonObject.getString("Name"));
                                            entity.setvContent(jsonObject.getString("vContent"));
                                            entity.setManuals(jsonObject.getString("Manuals"));
                                            entity.setSurplus(jsonObject.getInt("Surplus"));
                                            entity.setValidDate(jsonObject.getString("ValidDate"));
                                            if(jsonObject.has("GiftCode"))
                                                entity.setGiftCode(jsonObject.getString("GiftCode"));
                                            if(jsonObject.has("NeedMoney"))
                                            {
                                                entity.setNeedMoney(jsonObject.getInt("NeedMoney"));
                                            }
                                            if(jsonObject.has("PayStartDate"))
                                            {
                                                entity.setPayStartDate(jsonObject.getString("PayStartDate"));
                                            }
                                            if(jsonObject.has("PayEndDate"))
                                            {
                                                entity.setPayEndDate(jsonObject.getString("PayEndDate"));
                                            }

                                            giftEntityList.add(entity);
                                        }
                                        Message msg = new Message();
                                        msg.what = 7;
                                        msg.obj = giftEntityList;
                                        _handle.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        _handle.sendEmptyMessage(13);
                    }
                }

                @Override
                public void Error(Exception ex) {
                    _handle.sendEmptyMessage(13);
                    NormalUtil.showToast(mContext, ex.getMessage());
                }
            });
        }
    }

    /**
     * Fetches this game's vouchers. Empty replies and server messages toast through message 6, and
     * JSON or network errors toast through -1. Otherwise the parsed list, which may be empty, goes
     * out as message 20.
     */
    private void requestVoucherList() {
        // The game id here is read directly from manifest metadata, not from the GameId field set
        // in init.
        int gameId = NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.GameId");

        Map<String, String> mapData = new HashMap<>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(HomeUrl)) {
            final String webUrl = HomeUrl + "Get.aspx";
            mapData.put("Action", "getGameVoucher");
            mapData.put("Serial", NormalUtil.getUniquePsuedo());
            mapData.put("Token", ShareManager.getToken(mContext));
            mapData.put("GameId", gameId + "");

            HttpClient.getInstance().post(webUrl, mapData, new HttpResultLister() {
                @Override
                public void Success(int statusCode, String response) {
                    if (statusCode == 200) {
                        try {
                            if (NormalUtil.isEmpty(response)) {
                                Message message = new Message();
                                message.what = 6;
                                message.obj = "服务器异常，请稍后再试";
                                _handle.sendMessage(message);
                                return;
                            }

                            JSONObject object = new JSONObject(response);

                            int code = -1;
                            if (object.has("Code")) {
                                code = object.getInt("Code");
                            }

                            // A non-zero code without a message key takes no early return and goes
                            // on to Data.
                            if (code != 0 && object.has("message")) {
                                Message message = new Message();
                                message.what = 6;
                                message.obj = object.get("message").toString();
                                _handle.sendMessage(message);
                                return;
                            }

                            String data = "";
                            if (object.has("Data")) {
                                data = object.getString("Data");
                            }

                            // No Data ends here with an optional toast, and message 6 also hides
                            // the loading overlay.
                            if (NormalUtil.isEmpty(data)) {
                                if (object.has("message")) {
                                    Message message = new Message();
                                    message.what = 6;
                                    message.obj = object.get("message").toString();
                                    _handle.sendMessage(message);
                                }
                                return;
                            }

                            JSONArray jsonArray = new JSONArray(data);
                            List<VoucherEntity> voucherList = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject subJsonObject = (JSONObject) jsonArray.get(i);
                                    VoucherEntity entity = new VoucherEntity();
                                    entity.setId(subJsonObject.getInt("Id"));
                                    entity.setGameId(subJsonObject.getInt("GameId"));
                                    entity.setGameName(subJsonObject.getString("GameName"));
                                    entity.setName(subJsonObject.getString("Name"));
                                    entity.setMoney(subJsonObject.getInt("Money"));
                                    entity.setMinPay(subJsonObject.getInt("MinPay"));
                                    entity.setStartDate(subJsonObject.getString("StartDate"));
                                    entity.setEndDate(subJsonObject.getString("EndDate"));
                                    entity.setCode(subJsonObject.getString("Code"));
                                    entity.setTerm(subJsonObject.getInt("Term"));
                                    entity.setOpen(subJsonObject.getBoolean("isOpen"));
                                    voucherList.add(entity);
                                }
                            }

                            Message message = new Message();
                            message.what = 20;
                            message.obj = voucherList;
                            _handle.sendMessage(message);
                        } catch (JSONException e) {
                            // Message -1 toasts the exception text.
                            Message message = new Message();
                            message.what = -1;
                            message.obj = e.toString();
                            _handle.sendMessage(message);
                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                    Message message = new Message();
                    message.what = -1;
                    message.obj = e.toString();
                    _handle.sendMessage(message);
                }
            });
        }
    }
    /**
     * Deselects all eight tiles and gives them the normal title colour. It needs the tiles and
     * colours that InitRecharge sets up.
     */
    private void resetTextSelect() {
        money1Text.setSelected(false);
        money2Text.setSelected(false);
        money3Text.setSelected(false);
        money4Text.setSelected(false);
        money5Text.setSelected(false);
        money6Text.setSelected(false);
        money7Text.setSelected(false);
        money8Text.setSelected(false);
        money1Text.setTextColor(textTitleColor);
        money2Text.setTextColor(textTitleColor);
        money3Text.setTextColor(textTitleColor);
        money4Text.setTextColor(textTitleColor);
        money5Text.setTextColor(textTitleColor);
        money6Text.setTextColor(textTitleColor);
        money7Text.setTextColor(textTitleColor);
        money8Text.setTextColor(textTitleColor);
    }
    /**
     * After the delay, measures the WebView with both specs 0, which is MeasureSpec.UNSPECIFIED,
     * and sets its layout height to the result. A measured height of 0 reschedules the check 100
     * ms later, repeating until the content has height.
     */
    private void resetWebViewHeight(final WebView webView, long delayMillis) {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.measure(0, 0);
                int h = webView.getMeasuredHeight();
                if (h == 0) {
                    resetWebViewHeight(webView, 100);
                } else {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.height = h;
                    webView.setLayoutParams(layoutParams);
                }
            }
        }, delayMillis);
    }

    /**
     * Payload of message 0: the raw rebate text and VIP price string from getFanLiInfo. Either one
     * may be null when its key is absent.
     */
    private class FanLiInfo {
        private String fanliInfo;
        private String vipInfo;
    }

    /**
     * Size of the Activity's default display in pixels, taken from its DisplayMetrics. init uses
     * it for the drop rectangle, and showSpeedMenuView for the overlay size.
     */
    public int getScreenHeight() {
        WindowManager wm = mContext.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        WindowManager wm = mContext.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Profile from the last message 4, or null before the first one.
     */
    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public String getVoucherHint1() {
        return voucherHint1;
    }

    public String getVoucherHint2() {
        return voucherHint2;
    }

    public int getSpeedUp() {
        return SpeedUp;
    }

    /**
     * Saves a view as a PNG under a folder in external storage and asks the media scanner to index
     * it. The file name is fixed, so each save overwrites the previous one.
     */
    private void screenShotView(View cacheView) {
       
        // The permission request does not wait for an answer, so without the permission this
        // attempt can fail and end in the failure toast below.
        checkPermission();
       
        // createBitmap needs a laid-out view with a non-zero width and height. The view then draws
        // itself onto a canvas backed by the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheView.getWidth(), cacheView.getHeight(), Bitmap.Config.ARGB_8888);
       
        Canvas canvas = new Canvas(bitmap);
        cacheView.draw(canvas);
      
        File rootFile = new File(Environment.getExternalStorageDirectory().getPath() + "/aiwuGame/");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File file = new File(rootFile, "view_aiwu.png");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. try-with-resources closes
            // the stream after the flush.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Toast.makeText(mContext, "二维码保存成功,请在相册目录下(" + rootFile +"/view_aiwu.png"+")查看", Toast.LENGTH_LONG).show();
            Uri uri = Uri.fromFile(file);
            // The scan broadcast lets gallery apps see the new file.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            Toast.makeText(mContext, "二维码保存失败,请允许存储权限后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the full-screen speed-up overlay in the Activity's window. The overlay view and its
     * parameters are created once and reused, with the size refreshed from the current screen.
     */
    private void showSpeedMenuView() {
        try {
            if (floatSpeedUpMenu == null) {
                floatSpeedUpMenu = new FloatSpeedUpMenu(mContext, getSpeedUp());
            }
            if (floatMenuParams == null) {
                floatMenuParams = new WindowManager.LayoutParams();
                floatMenuParams.width = getScreenWidth();
                floatMenuParams.height = getScreenHeight();
                floatMenuParams.gravity = Gravity.BOTTOM;
                floatMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                // With not-focusable and not-touch-modal set, key input stays with the game, and
                // touches outside the overlay's bounds go to the windows behind it.
                floatMenuParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                floatMenuParams.format = PixelFormat.RGBA_8888;
            } else {
                floatMenuParams.width = getScreenWidth();
                floatMenuParams.height = getScreenHeight();
            }

            manager = mContext.getWindowManager();
            // Adding a view that is already in the window throws. The catch then removes it
            // through hideSpeed, so the next tap can add it again, and shows the error in a toast.
            manager.addView(floatSpeedUpMenu, floatMenuParams);

            floatSpeedUpMenu.show();
        } catch (Exception ex) {
            try {
                hideSpeed();
            } catch (Exception e) {
            }
            NormalUtil.showToast(mContext, "加速异常，请重新再试!" + ex.toString());
        }
    }

    /**
     * Applies the bound tint to the bind-dialog and menu icons and sets the cached status: 1 is
     * QQ, 2 is WeChat, and other values do nothing. Both the bind dialog and a loaded profile must
     * exist first.
     */
    public void changeBindIcon(int type) {
        int qqiconcolor = Color.parseColor("#1296db");
        int wxiconcolor = Color.parseColor("#62b900");
        switch (type) {
            case 1:
                bindQQIcon.setColorFilter(qqiconcolor);
                qqicon.setColorFilter(qqiconcolor);
                userInfoEntity.setQQStatus(true);
                break;
            case 2:
                bindWeiXinIcon.setColorFilter(wxiconcolor);
                weixinicon.setColorFilter(wxiconcolor);
                userInfoEntity.setWeixinStatus(true);
                break;
        }
    }

    /**
     * Rebate and VIP dialog. It shows a loading overlay, hides every section, then requests
     * getFanLiInfo, and message 0 reveals the sections that have data. The apply button opens a
     * deep link in an external app whose installed version code is at least 2310, or else a web
     * customer-service page.
     */
    private void showVIPDialog(){
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_vip_dialog"), null);
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(dialogView);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);

        RelativeLayout my_menuhead = dialogView.findViewById(ResUtil.getViewId(mContext, "backLogin_area"));

        vipArea = dialogView.findViewById(ResUtil.getViewId(mContext, "vipArea"));
        vipArea.setVisibility(View.GONE);

        gift_title = dialogView.findViewById(ResUtil.getViewId(mContext, "gift_title"));
        gift_title.setVisibility(View.GONE);
        ll_vipprice = dialogView.findViewById(ResUtil.getViewId(mContext, "ll_vipprice"));
        vipTableLayout=dialogView.findViewById(ResUtil.getViewId(mContext, "tb_vipPrice"));
        ll_fanli = dialogView.findViewById(ResUtil.getViewId(mContext, "ll_fanli"));
        ll_fanli.setVisibility(View.GONE);
        tv_fanli=dialogView.findViewById(ResUtil.getViewId(mContext, "tv_fanli"));//返利面板
        int adHintTextColor = Color.parseColor("#951872e6");
        RelativeLayout applyFanLiShadowView = dialogView.findViewById(ResUtil.getViewId(mContext, "applyFanliShadow"));

        ShadowHelper.setShadow(applyFanLiShadowView, 0, NormalUtil.dip2px(mContext, 5), adHintTextColor, NormalUtil.dip2px(mContext, 5), 0,10);
        applyFanLiShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") >= 2310) {
                    String schemeUrl = "25scheme://com.norvinor.market/detail?userId=" + ShareManager.getUserId(mContext);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("extra_title", "在线客服");
                    intent.putExtra("extra_url", "https://data.service.example/kefu.aspx");
                    mContext.startActivity(intent);
                }
            }
        });

        Map<String, String> mapData = new HashMap<>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(HomeUrl)) {
            final String webUrl = HomeUrl + "Get.aspx";
            mapData.put("Action", "getFanLiInfo");
            mapData.put("GameId", GameId + "");

            HttpClient.getInstance().post(webUrl, mapData, new HttpResultLister() {
                @Override
                public void Success(int statusCode, String response) {

                    if (statusCode == 200) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("Code");
                            // Code 0 packs both strings into a FanLiInfo for message 0. Other
                            // codes hide the overlay and toast the Message.
                            if (code == 0) {
                                FanLiInfo fanLiInfo = new FanLiInfo();
                                if (object.has("FanliInfo")) {
                                    fanLiInfo.fanliInfo = object.getString("FanliInfo");
                                }
                                if (object.has("VipPrice")) {
                                       fanLiInfo.vipInfo = object.getString("VipPrice");
                                }
                                Message m = new Message();
                                m.what = 0;
                                m.obj = fanLiInfo;
                                _handle.sendMessage(m);
                            } else {
                                _handle.sendEmptyMessage(13);
                                NormalUtil.showToast(mContext, object.optString("Message"));
                            }
                        } catch (Exception ex) {
                            _handle.sendEmptyMessage(13);
                        }

                    }

                }

                @Override
                public void Error(Exception e) {
                    _handle.sendEmptyMessage(13);
                    NormalUtil.showToast(mContext, e.getMessage());
                }
            });
            // The dialog is created and shown only inside the home-URL check, after the request
            // has been sent. Closing it reshows the menu.
            GravityDialogHelper vipLayout = GravityDialogHelper.create(mContext, dialogView);
            vipLayout.setDismissListener(new GravityDialogHelper.DismissListener() {

                @Override
                public void onDismiss() {
                    if (popupLayout != null) {
                        popupLayout.show();
                    }
                }
            });
            my_menuhead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   vipLayout.dismiss();
                }

            });

            vipLayout.setUseDefaultBackground(false);
            vipLayout.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue) / 10, false);
            vipLayout.show();
        }

    }

    /**
     * Applies results posted to _handle by what code. -1, 6 and 14 toast; 0, 1 and 3 fill the VIP
     * dialog; 4 fills the menu; 5 ends a balance refresh. 7 to 11 serve gifts and child accounts;
     * 12, 18, 19 and 20 refresh lists; 13 hides loading. 15 and 16 finish an account switch, 17
     * clears a binding, and 99 closes the menu and clicks the ball.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:// Failure
            {
                NormalUtil.showToast(mContext, msg.obj.toString());
                break;
            }
            // Hides the overlay, then shows the rebate text and the VIP table for whichever data
            // is present, posting 1 or 3 to hide the missing part. Any exception here is
            // swallowed, leaving the sections as they were.
            case 0: {//设置VIP数据
                if (msg.obj != null) {
                    if (splashPresenter != null) {
                        splashPresenter.hiddenLoading(true);
                    }
                    try {
                        FanLiInfo info = (FanLiInfo) msg.obj;
                        if (info != null) {
                            if (!NormalUtil.isEmpty(info.fanliInfo)) {
                                vipArea.setVisibility(View.VISIBLE);
                                gift_title.setVisibility(View.VISIBLE);
                                ll_fanli.setVisibility(View.VISIBLE);
                                // The replacement literal is a backslash followed by a newline
                                // character. replaceAll treats the backslash as an escape, so each
                                // "<br>" becomes a plain line break.
                                info.fanliInfo = info.fanliInfo.replaceAll("<br>", "\\\n");
                                tv_fanli.setText(info.fanliInfo);
                            } else {
                                _handle.sendEmptyMessage(1);
                            }
                            // VIP data must be non-empty and not the literal text 暂无 ("none").
                            if ((!NormalUtil.isEmpty(info.vipInfo)) && (!info.vipInfo.equals("暂无"))) {
                                vipArea.setVisibility(View.VISIBLE);
                                gift_title.setVisibility(View.VISIBLE);
                                ll_vipprice.setVisibility(View.VISIBLE);
                                vipTableLayout.setVisibility(View.VISIBLE);
                                // Rows are separated by '|' and the two columns of a row by '#'.
                                // "V1#100|V2#500" gives a header row plus two rows, and items
                                // without exactly one '#' are skipped.
                                String[] array = info.vipInfo.split("\\|");
                                if (array.length > 0) {
                                    int line = array.length;
                                    List<ValueNameDomain> arrayList = new ArrayList<ValueNameDomain>();
                                    arrayList.add(new ValueNameDomain("VIP等级", "充值金额(RMB)"));
                                    for (String item : array) {
                                        String[] array2 = item.split("#");
                                        if (array2.length == 2) {
                                            arrayList.add(new ValueNameDomain(array2[0], array2[1]));
                                        }
                                    }
                                    // Each adapter row view is appended to the table. The table
                                    // comes from a fresh inflation in each showVIPDialog, so rows
                                    // from earlier openings do not pile up.
                                    TableAdapter adapter = new TableAdapter(mContext, arrayList);
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        vipTableLayout.addView(adapter.getView(i, null, null));
                                    }
                                }
                            } else {//如果没有VIP数据，要去除表格
                                _handle.sendEmptyMessage(3);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
                break;
            }
            case 1: {//隐藏返利
                ll_fanli.setVisibility(View.GONE);
                break;
            }
            case 3:    //隐藏VIP
                ll_vipprice.setVisibility(View.GONE);
                vipTableLayout.setVisibility(View.GONE);
                break;
            // Stores the profile and fills the newest menu: avatar, nickname, verification, phone,
            // balance and account. It then attaches handlers to most entries, and clears the
            // in-flight flag at the end so ball taps work again.
            case 4:// load UserInfo to UI
            {
                if (msg.obj != null) {
                    userInfoEntity = (UserInfoEntity) msg.obj;
                    // The avatar loads asynchronously, and a failed load shows the empty avatar
                    // drawable.
                    HttpClient.getInstance().loadBitmap(userInfoEntity.getAvatar(), new HttpBitmapLister() {
                        @Override
                        public void Success(Bitmap bitmap) {
                            userIcon.setBitmap(bitmap);
                        }

                        @Override
                        public void Error(Exception e) {
                            userIcon.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_sdk_ic_avatar_empty"));
                        }
                    });
                    if (userNickName != null) {
                        userNickName.setText(userInfoEntity.getNickName());
                        userNickName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserCenterPresenter.getInstance(mContext).showChangeNickNameDialog(mContext,
                                        userInfoEntity.getNickName(), userCenterLister);
                            }
                        });
                        editNickNameIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserCenterPresenter.getInstance(mContext).showChangeNickNameDialog(mContext,
                                        userInfoEntity.getNickName(), userCenterLister);
                            }
                        });
                    }
                    // An empty id card means unverified, so the area opens the real-name dialog.
                    // Otherwise the area is coloured and marked verified.
                    if (isRealArea != null && isReal != null && NormalUtil.isEmpty(userInfoEntity.getIdCard())) {
                        isRealArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserCenterPresenter.getInstance(mContext).showRealNameDialog(mContext,
                                        userCenterLister, false, false);
                            }
                        });
                        isReal.setText("未实名");
                    } else {
                        isRealArea.setColor(Color.parseColor("#006cff"));
                        isReal.setText("已实名");
                    }
                    // With no phone, the label says so, opens binding and the menu icon is
                    // untinted. With a phone, the label shows it, opens unbinding and the icon
                    // turns red.
                    if (NormalUtil.isEmpty(userInfoEntity.getPhoneNum())) {
                        user_mobile.setText("未绑定手机");
                        user_mobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserCenterPresenter.getInstance(mContext).showBindMobileDialog(mContext, userCenterLister);
                            }
                        });
                        mobileicon.clearColorFilter();
                    } else {
                        user_mobile.setText("手机号:" + userInfoEntity.getPhoneNum());
                        user_mobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserCenterPresenter.getInstance(mContext).showUnBindingMobileDialog(mContext, userInfoEntity.getPhoneNum(), userCenterLister);
                            }
                        });
                        mobileicon.setColorFilter(Color.parseColor("#FF4040"));
                    }

                    aiwuMoney.setText("爱心" + userInfoEntity.getMoney());
                    userAccount.setText(userInfoEntity.getAccount());
                    // 只有 aw 开头的账号或手机号账号可以修改
                    if (NormalUtil.isEmpty(userInfoEntity.getAccount())
                            || (!userInfoEntity.getAccount().startsWith("aw") && !Pattern.matches("^1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[01356789]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[189]\\d{2}|6[567]\\d{2}|4(?:[14]0\\d{3}|[68]\\d{4}|[579]\\d{2}))\\d{6}$", userInfoEntity.getAccount()))) {
                        // Accounts outside the allowed forms get no handler. Their arrow is hidden
                        // but still takes its space (INVISIBLE).
                        userAccountArea.setOnClickListener(null);
                        account_right_arrow.setVisibility(View.INVISIBLE);
                    } else {
                        userAccountArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserCenterPresenter.getInstance(mContext).showChangeAccountDialog(mContext,
                                        userInfoEntity.getAccount(), userCenterLister,
                                        userInfoEntity.getPhoneNum());
                            }
                        });
                        account_right_arrow.setVisibility(View.VISIBLE);
                    }
                    // Opening notices hides the badge, sets the cached count to zero and resets
                    // the ball image.
                    noticeArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitNotice();
                            noticeNumArea.setVisibility(View.GONE);
                            userInfoEntity.setNoticeCount(0);
                            mFloatBallController.resetBallImage();
                        }
                    });
                    noticeNumArea.setVisibility(View.VISIBLE);
                    // Badge text: 1 to 9 shows the number, 10 or more shows "...", and 0 or less
                    // hides the badge.
                    if (userInfoEntity.getNoticeCount() > 0 && userInfoEntity.getNoticeCount() <= 9) {
                        noticeNum.setText(userInfoEntity.getNoticeCount() + "");
                    }
                    if (userInfoEntity.getNoticeCount() > 9) {
                        noticeNum.setText("...");
                    }
                    if (userInfoEntity.getNoticeCount() <= 0) {
                        noticeNumArea.setVisibility(View.GONE);
                    }
                    // The news entry appears only when the profile reports at least one article.
                    if (userInfoEntity.getArticleCount() > 0) {
                        articleArea.setVisibility(View.VISIBLE);
                        articleArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InitArticle();
                            }
                        });
                    } else {
                        articleArea.setVisibility(View.GONE);
                    }
                    userAccountChildManager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitChildManagerAccount();
                        }
                    });
                    // A non-zero SurplusDate shows the remaining days with a renew action, so 12
                    // gives 月卡剩余12天. A value of 0 restores the configured hint with an open
                    // action.
                    if (userInfoEntity.getSurplusDate() != 0) {
                        monthlyCardHint1View.setText("月卡剩余" + userInfoEntity.getSurplusDate() + "天");
                        monthlyCardOperationView.setText("立即续费");
                    } else {
                        monthlyCardHint1View.setText(voucherHint1);
                        monthlyCardOperationView.setText("立即开通");
                    }
                    userRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitRecharge(userInfoEntity.getAccount());
                        }
                    });
                    userGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitGiftView();
                        }
                    });
                    userVoucher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitVoucherView();
                        }
                    });
                    // The month-card entry uses the same discount test as the pay button in
                    // InitRecharge.
                    if (ShareManager.getCanDiscount(mContext) && !ShareManager.isHadDiscountPercent(mContext)) {
                        monthlyCardView.setVisibility(View.VISIBLE);
                        monthlyCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MonthlyCardActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        monthlyCardView.setVisibility(View.GONE);
                    }
                    userCustomer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("extra_title", "客服中心");
                            String url = Constant.getInstance().HomeUrl(_handle);
                            if (!TextUtils.isEmpty(url)) {
                                // The customer-service URL is the home URL with the version-name
                                // text removed and a fixed page path appended. Nothing opens when
                                // the home URL is empty.
                                url = url.replace(ServerAddressPresenter.getInstance().getVersionName(), "") + "kefu/kefu.html";
                                intent.putExtra("extra_url", url);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    userSpeedUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // There are three outcomes. A stored never-remind choice goes straight
                            // in; otherwise the first tap of this presenter shows the warning with
                            // continue, close and never-remind buttons; later taps go straight in.
                            // Only the continue button opens the overlay from the warning.
                            if (!ShareManager.getSpeedNotice(mContext)) {
                                if (showNotice) {
                                    showNotice = false;
                                    NormalUtil.showCustomDialog(mContext, "温馨提示", "加速功能只适用于部分机型，如果你加速过程中出现闪退，请不要开启加速功能。", "继续加速",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showSpeedMenuView();
                                                }
                                            }, "关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }, true, true, "不再提醒", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ShareManager.setSpeedNotice(mContext, true);
                                                }
                                            });
                                } else {
                                    showSpeedMenuView();
                                }
                            } else {
                                showSpeedMenuView();
                            }
                        }
                    });
                    aiwuAixinDetail_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitAiXinRecord();
                        }
                    });
                    if (userInfoEntity.getQQStatus()) {
                        qqicon.setColorFilter(Color.parseColor("#1296db"));
                    } else {
                        qqicon.clearColorFilter();
                    }
                    if (userInfoEntity.getWeixinStatus()) {
                        weixinicon.setColorFilter(Color.parseColor("#62b900"));
                    } else {
                        weixinicon.clearColorFilter();
                    }
                    // The bind row opens the bind dialog built from this profile.
                    bindMobileArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initBindAccount();
                        }
                    });
                    aiwuMoneyDetail_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitRechargeRecord();
                        }
                    });
                    // Install entry: a dialog with an image that saves itself to storage on long
                    // press, and a button that opens the external app when installed or a download
                    // page otherwise. Closing it reshows the menu.
                    aiwuInstallApp_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                            View _view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_install_app"), null);
                            RelativeLayout btn_back = (RelativeLayout) _view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
                            ImageView aiwuurl = (ImageView) _view.findViewById(ResUtil.getViewId(mContext, "aiwuurl"));
                            aiwuurl.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    screenShotView(v);
                                    // Returning false leaves the long press unconsumed.
                                    return false;
                                }
                            });
                            // This local dialog shadows the field. The field still holds the menu,
                            // which is dismissed right after this dialog is shown.
                            GravityDialogHelper popupLayout = GravityDialogHelper.create(mContext, _view);
                            btn_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupLayout.dismiss();
                                }
                            });
                            int shadowColr = Color.parseColor(Constant.SHADOW_COLOR);
                            LinearLayout installArea = (LinearLayout) _view.findViewById(ResUtil.getViewId(mContext, "install_area"));
                            ShadowHelper.setShadow(installArea, 0, NormalUtil.dip2px(mContext, 5), shadowColr, NormalUtil.dip2px(mContext, 5), 0, 15);
                            ColorPressChangeButton btn_download = (ColorPressChangeButton) _view.findViewById(ResUtil.getViewId(mContext, "btn_download"));
                            if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") > 0) {
                                btn_download.setText("打开星游游戏宝盒APP");
                                btn_download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NormalUtil.startApp(mContext, "com.norvinor.market");
                                    }
                                });
                            } else {
                                btn_download.setText("安装新版星游游戏宝盒APP");
                                btn_download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        mContext.startActivity(intent);
                                        popupLayout.dismiss();
                                    }
                                });
                            }
                            popupLayout.setDismissListener(new GravityDialogHelper.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (FloatMenuPresenter.this.popupLayout != null) {
                                        FloatMenuPresenter.this.popupLayout.show();
                                    }
                                }
                            });
                            popupLayout.setUseDefaultBackground(false);
                            popupLayout.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
                            popupLayout.show();
                            // The menu is dismissed after the install dialog is shown. The menu
                            // has no dismiss listener, so this only hides it until the install
                            // dialog's listener shows it again.
                            if (FloatMenuPresenter.this.popupLayout != null) {
                                FloatMenuPresenter.this.popupLayout.dismiss();
                            }
                        }
                    });
                    isRequestUserCenterInfo = false;
                }
                break;
            }
            case 5:// setMoney
            {
                // Stops the refresh spin in every case. Only a non-null balance string updates the
                // label and shows the success toast.
                refreshMoney.clearAnimation();
                if (msg.obj != null) {
                    NormalUtil.showToast(mContext, "爱心刷新成功");
                    aiwuMoney.setText("爱心" + String.valueOf(msg.obj));
                }
                break;
            }
            // Generic failure: hides any loading overlay and toasts the text.
            case 6:// Failure
            {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                NormalUtil.showToast(mContext, msg.obj.toString());
                break;
            }
            case 7:// 设置礼包列表
            {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                // msg.obj is the GiftEntity list from requestGiftList, applied to the adapter of
                // the gift dialog.
                aiwuSdkGiftAdapter.setGiftList((List) msg.obj);
                break;
            }
            case 8://设置子账号管理
            {
                // Message 8 replaces the child list of the manager dialog's adapter. Message 9
                // below appends one newly added account if that adapter exists.
                aiwuSdkChildManagerAdapter.setList((List) msg.obj);
                break;
            }
            case 9://添加子账号
            {
                if (aiwuSdkChildManagerAdapter != null) {
                    aiwuSdkChildManagerAdapter.addList((ChildEntity) msg.obj);
                }
                break;
            }
            // Shows the current account's recycle row when Recovery is 0, RecoveryMoney is
            // positive and Status is 0. The sell row shows when GameStatus is 1, AccountTotalPay
            // is positive and Status is 0, and each row is hidden otherwise. A missing key throws
            // and leaves the remaining rows unchanged.
            case 10://设置回收出售
            {
                if (msg.obj != null) {
                    final MessageObj mo = (MessageObj) msg.obj;
                    try {
                        if (mo.jsonObj.getInt("Recovery") == 0 && mo.jsonObj.getInt("RecoveryMoney") > 0
                                && mo.jsonObj.getInt("Status") == 0) {
                            mo.recycleAccount.setVisibility(View.VISIBLE);
                            mo.recycleAccount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The external app is launched by explicit component: the
                                    // newer package when its version code is at least 2310,
                                    // otherwise the older one when its version code is above 5.
                                    // Both receive the recycle login type, game id, base64 app
                                    // icon, both tokens and the user id. When neither is
                                    // installed, the user is offered a download page.
                                    if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") >= 2310) {
                                        ComponentName component = new ComponentName("com.norvinor.market", "com.norvinor.market.bt.ui.loginForOutSide.LoginOutSideActivity");
                                        Intent toApp = new Intent();
                                        toApp.setComponent(component);
                                        toApp.putExtra("loginType", Constant.TYPE_RECYCLE_ACCOUNT);
                                        toApp.putExtra("GameId", GameId);
                                        toApp.putExtra("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                                        toApp.putExtra("Token", ShareManager.getToken(mContext));
                                        toApp.putExtra("TokenTemp", ShareManager.getTokenTemp(mContext));
                                        toApp.putExtra("UserId", ShareManager.getUserId(mContext));
                                        toApp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        mContext.startActivity(toApp);

                                        mo.popupLayout.dismiss();
                                    } else if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.btmarket") > 5) {
                                        ComponentName component = new ComponentName("com.norvinor.btmarket", "com.norvinor.btmarket.ui.loginForOutSide.LoginForOutSideActivity");
                                        Intent toApp = new Intent();
                                        toApp.setComponent(component);
                                        toApp.putExtra("loginType", Constant.TYPE_RECYCLE_ACCOUNT);
                                        toApp.putExtra("GameId", GameId);
                                        toApp.putExtra("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                                        toApp.putExtra("Token", ShareManager.getToken(mContext));
                                        toApp.putExtra("TokenTemp", ShareManager.getTokenTemp(mContext));
                                        toApp.putExtra("UserId", ShareManager.getUserId(mContext));
                                        toApp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        mContext.startActivity(toApp);

                                        mo.popupLayout.dismiss();
                                    } else {
                                        NormalUtil.showCustomDialog(mContext, "提醒",
                                                "回收账号功能需要安装版本号2.3.1.0及以上的" +
                                                        "星游游戏宝盒，是否前往安装", "前往安装",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        mContext.startActivity(intent);
                                                    }
                                                }, "先不回收", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mo.popupLayout.dismiss();
                                                    }
                                                }, true, true, null, null);
                                    }

                                }

                            });
                        } else {
                            mo.recycleAccount.setVisibility(View.GONE);
                        }
                        // Selling launches the external app the same way, with the sell login type
                        // and the current AccountId, and launch failures are swallowed. Unlike
                        // recycling, the manager dialog stays open after launching.
                        if (mo.jsonObj.getInt("GameStatus") == 1
                                && mo.jsonObj.getInt("AccountTotalPay") > 0
                                && mo.jsonObj.getInt("Status") == 0) {
                            mo.sellAccount.setVisibility(View.VISIBLE);
                            mo.sellAccount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.market") >= 2310) {
                                        try {
                                            ComponentName component = new ComponentName("com.norvinor.market", "com.norvinor.market.bt.ui.loginForOutSide.LoginOutSideActivity");
                                            Intent toApp = new Intent();
                                            toApp.setComponent(component);
                                            toApp.putExtra("loginType", Constant.TYPE_SELL_ACCOUNT);
                                            toApp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                            toApp.putExtra("GameId", GameId);
                                            toApp.putExtra("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                                            toApp.putExtra("Token", ShareManager.getToken(mContext));
                                            toApp.putExtra("TokenTemp", ShareManager.getTokenTemp(mContext));
                                            toApp.putExtra("UserId", ShareManager.getUserId(mContext));
                                            toApp.putExtra("AccountId", mo.jsonObj.getLong("AccountId"));
                                            mContext.startActivity(toApp);
                                        } catch (Exception e) {
                                        }
                                    } else if (NormalUtil.getInstalledVersionCode(mContext, "com.norvinor.btmarket") > 5) {
                                        try {
                                            ComponentName component = new ComponentName("com.norvinor.btmarket", "com.norvinor.btmarket.ui.loginForOutSide.LoginForOutSideActivity");
                                            Intent toApp = new Intent();
                                            toApp.setComponent(component);
                                            toApp.putExtra("loginType", Constant.TYPE_SELL_ACCOUNT);
                                            toApp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                            toApp.putExtra("GameId", GameId);
                                            toApp.putExtra("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                                            toApp.putExtra("Token", ShareManager.getToken(mContext));
                                            toApp.putExtra("TokenTemp", ShareManager.getTokenTemp(mContext));
                                            toApp.putExtra("UserId", ShareManager.getUserId(mContext));
                                            toApp.putExtra("AccountId", mo.jsonObj.getLong("AccountId"));
                                            mContext.startActivity(toApp);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        NormalUtil.showCustomDialog(mContext, "提醒",
                                                "出售账号功能需要安装版本号2.3.1.0及以上的" +
                                                        "星游游戏宝盒，是否前往安装", "前往安装",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri uri = Uri.parse("https://m.gamebox.example/Market.html");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        mContext.startActivity(intent);
                                                    }
                                                }, "先不出售", null, true, true, null, null);
                                    }
                                }
                            });
                        } else {
                            mo.sellAccount.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                    }
                }
                break;
            }
            // Refreshes the header label passed in msg.obj from preferences after a rename.
            case 11://修改小号名称成功
            {
                NormalUtil.showToast(mContext, "修改小号成功");
                if (msg.obj != null) {
                    final TextView userName = (TextView) msg.obj;
                    userName.setText(ShareManager.getUserChildAccountName(mContext));
                }
                break;
            }
            // Updates the record adapter only while a record dialog is open, that is while the
            // adapter is non-null, then toggles the empty placeholder.
            case 12: {//设置列表数据
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (aiwuRecrdAdapter != null) {
                    aiwuRecrdAdapter.setMoneyRecord(moneyLogList.getMoneyList());
                    if (tvEmpty != null) {
                        if (moneyLogList.getMoneyList() != null && moneyLogList.getMoneyList().size() > 0) {
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            case 13: {//隐藏加载
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                break;
            }
            case 14: {// 返回错误内容显示
                NormalUtil.showToast(mContext, msg.obj.toString());
                break;
            }
            // Closes the menu and lets the controller handle a ball click.
            case 99: {
                if (popupLayout != null) {
                    popupLayout.dismiss();
                }
                mFloatBallController.handleBallClick();
                break;
            }
            // Delivers an account-switch result to loginLister. ChangeAccount sends this message
            // only after checking that the listener is non-null.
            case 15: {
                if (msg.obj != null) {
                    FloatMenuPresenter.HandleInfo handleInfo = (FloatMenuPresenter.HandleInfo) msg.obj;
                    if (!NormalUtil.isEmpty(handleInfo.success)) {
                        if (handleInfo.alertDialog != null) {
                            if (handleInfo.alertDialog.isShowing()) {
                                handleInfo.alertDialog.cancel();
                            }
                        }
                        loginLister.Success(handleInfo.successCode, handleInfo.success);
                    }
                    if (!NormalUtil.isEmpty(handleInfo.message)) {
                        NormalUtil.showToast(mContext, handleInfo.message);
                        loginLister.Failure(handleInfo.message);
                    }
                    if (handleInfo.ce != null) {
                        loginLister.Error(handleInfo.ce);
                    }
                }
                break;
            }
            // Closes the child manager dialog passed in msg.obj and then the menu. showWhenDismiss
            // is already false, so the menu is not shown again.
            case 16: {
                GravityDialogHelper popupLayout = (GravityDialogHelper) msg.obj;
                popupLayout.dismiss();
                if (this.popupLayout != null) {
                    this.popupLayout.dismiss();
                }
                break;
            }
            // 根据解绑类型，清除绑定状态
            case 17: {
                // Type 1 clears the QQ tints and status, and type 2 the WeChat ones. The
                // bind-dialog icons have to be bound, which happens in initBindAccount.
                if (msg.obj != null) {
                    int type = (int) msg.obj;
                    if (type == 1) {
                        bindQQIcon.clearColorFilter();
                        qqicon.clearColorFilter();
                        userInfoEntity.setQQStatus(false);
                    } else if (type == 2) {
                        bindWeiXinIcon.clearColorFilter();
                        weixinicon.clearColorFilter();
                        userInfoEntity.setWeixinStatus(false);
                    }

                }
                break;
            }
            // The notice adapter gets the whole accumulated list, which is null after an empty
            // page 1. The placeholder shows when the list is null or empty.
            case 18: {//设置公告数据
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (aiwuSdkNoticeAdapter != null) {
                    aiwuSdkNoticeAdapter.setNoticeList(noticeListEntity.getNoticeList());
                    if (noticeEmpty != null) {
                        if (noticeListEntity.getNoticeList() != null && noticeListEntity.getNoticeList().size() > 0) {
                            noticeEmpty.setVisibility(View.GONE);
                        } else {
                            noticeEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
            }
            case 19: {//设置文章数据
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (aiwuSdkArticleAdapter != null) {
                    aiwuSdkArticleAdapter.setList(articleListEntity.getArticleList());
                    // The article adapter is notified explicitly after setList.
                    aiwuSdkArticleAdapter.notifyDataSetChanged();
                    if (articleEmpty != null) {
                        if (articleListEntity.getArticleList() != null && articleListEntity.getArticleList().size() > 0) {
                            articleEmpty.setVisibility(View.GONE);
                        } else {
                            articleEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            case 20: {//设置券列表数据
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                // The voucher adapter created by InitVoucherView receives the parsed list.
                aiwuSdkVoucherAdapter.setVoucherList((List) msg.obj);
                break;
            }
        }
    }
    /**
     * Removes the speed-up overlay at once, but only when both the window manager and the view
     * exist.
     */
    public void hideSpeed(){
        if(manager!=null && floatSpeedUpMenu!=null)
            manager.removeViewImmediate(floatSpeedUpMenu);
    }

    /**
     * Binds the presenter to an Activity. It reads metadata, creates the handler, picks the dialog
     * width fraction, inflates the drop area on the first call and computes the drop rectangle. It
     * must run before initSinglePageFloatball and before any dialog opens.
     */
    public void init(Activity mActivity){
        mContext = mActivity;
        ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
        if (appInfo != null) {
            // A missing metadata key gives 0 for game id and channel, while logout mode falls back
            // to 1. A null ApplicationInfo leaves the earlier values in place.
            GameId = appInfo.metaData.getInt("aiwu.GameId");
            Channel = appInfo.metaData.getInt("aiwu.Channel");
            logoutForce = appInfo.metaData.getInt("aiwu.LogoutForce",1);
        }
        manager =  mContext.getWindowManager();
        _handle = new WeakHandler<>(this);

        // Portrait uses 9 tenths of the width, and landscape 6 or 5 tenths depending on
        // ScreenUtil.getScreenSize.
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
        // The rectangle sits near the bottom of the screen, just left of centre. On a 1080x1920
        // screen, assuming dip2px scales by a density of 3: leftX = 540 - 180 = 360, rightX = 540
        // + 60 = 600, topY = 1920 - 450 = 1470 and bottomY = 1920.
        rightX = getScreenWidth() / 2 + NormalUtil.dip2px(mContext, 20.0F);
        topY = getScreenHeight() - NormalUtil.dip2px(mContext, 150.0F);
        bottomY = getScreenHeight();

    }

    /**
     * 注销
     */
    public void onDestory(){
        // Clears the singleton and closes the menu. The ball controller and the Activity reference
        // remain with this object.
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

    /**
     * Forwards window attachment to the controller, which shows the ball again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onAttachedToWindow() {
        if (mFloatBallController != null)
            mFloatBallController.showBall();
    }

    /**
     * Forwards window detachment to the controller, which removes the ball's views.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onDetachedFromWindow() {
        if (mFloatBallController != null)
            mFloatBallController.removeViews();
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

    /**
     * Stores the feature flags and hints that every ball tap reads. It then builds a 45dp ball
     * from a normal and an unread drawable anchored left-centre, and attaches
     * onFloatBallClickListener. It needs mContext from init, and calling it again builds a new
     * controller.
     */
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

        // hasNotice is passed to the controller together with both drawables.
        mFloatBallController = new FloatBallController(mContext, options, hasNotice);
        mFloatBallController.setListener(onFloatBallClickListener);
    }
}
