package com.norvinor.sdk.presenter;

import base.util.text.StringUtil;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.floating.FloatBallController;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.CustomImageView;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {
    RelativeLayout userAccountChildManager,aiwuInstallApp_area, bindMobileArea, aiwuMoneyDetail_area, aiwuAixinDetail_area, parentArea, agreementArea, userPasswordArea;
    LinearLayout userRecharge, userRebate, userGift, userVoucher, userSpeedUp;
    TextView monthlyCardHint1View, monthlyCardHint2View, monthlyCardOperationView;
    ImageView mobileicon, qqicon, weixinicon;
    View monthlyCardView;
    public Handler _handle;
    CustomImageView userIcon;
    TextView userNickName;
    TextView isReal;
    ColorRelativeLayout isRealArea;
    TextView userAccount;
    ImageView account_right_arrow;
    RelativeLayout userAccountArea;
    TextView noticeNum;
    RelativeLayout noticeNumArea;
    RelativeLayout noticeArea;
    ViewGroup articleArea;
    RelativeLayout userCustomer;
    RelativeLayout userMoneyArea;
    TextView aiwuMoney, currentUserChildText;
    ImageView refreshMoney;
    TextView user_mobile;
    ImageView editNickNameIcon;
    RelativeLayout logout;
    private boolean Gift = false;
    private String voucherHint1,voucherHint2;
    private boolean Voucher=false;
    private boolean Strategy=false;
    private int SpeedUp=0;
    private GravityDialogHelper popupLayout;///下拉Layout
    private int screenValue = 6;
    private Activity mContext;
    //隐藏区域的操作
    private GravityDialogHelper hiddenAreaPopupLayout;///底部区域dialog
    private View hiddenAreaView;
    private ImageView hiddenImageView;
    private boolean hiddenAreaIsShow = false;
    private boolean isInArea = false;
    private float leftX = 0;
    private float rightX = 0;
    private float topY = 0;
    private float bottomY = 0;

    private int GameId = 0;

    private int logoutForce = 0;

    private boolean isRequestUserCenterInfo = false;

    private FloatBallController mFloatballManager;
    //点击事件
    private FloatBallController.FloatBallListener onFloatBallClickListener = new FloatBallController.FloatBallListener() {
        @Override
        public void onFloatBallClick() {
            //防止快速点击
            if (NormalUtil.isFastClick()) {
                return;
            }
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
            int color = Color.parseColor("#85CCCCCC");
            ShadowHelper.setShadow(first_area, Color.WHITE, NormalUtil.dip2px(mContext, 5f),
                    color, NormalUtil.dip2px(mContext, 5f), 0, 10);
            ShadowHelper.setShadow(second_area, Color.WHITE, NormalUtil.dip2px(mContext, 5f),
                    color, NormalUtil.dip2px(mContext, 5f), 0, 10);
            if (SpeedUp == 0) {
                userSpeedUp.setVisibility(View.GONE);
            }
            if (!Gift) {
                userGift.setVisibility(View.GONE);
            }
            if (!Voucher){
                userVoucher.setVisibility(View.GONE);
            }
            monthlyCardHint1View.setText(voucherHint1);
            monthlyCardHint2View.setText(voucherHint2);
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
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int forceFlag = logoutForce;
                    if (forceFlag == 1) {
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
                    UserCenterPresenter.getInstance(mContext).showChangePasswordDialog(mContext);
                }
            });

            requestUserInfo();
            if (!ShareManager.getCanDiscount(mContext)) {
                userMoneyArea.setVisibility(View.GONE);
            } else {
                userMoneyArea.setVisibility(View.VISIBLE);
                userMoneyArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext,
                                "aiwu_sdk_loading_anim"));
                        refreshMoney.startAnimation(rotateAnimation);
                        //请求余额
                        Map<String, String> maps = new HashMap<String, String>();
                        String httpUrl = Constant.getInstance().HomeUrl(_handle);
                        if (StringUtil.isEmpty(httpUrl)) {
                            return;
                        }
                        httpUrl = httpUrl + "Get.aspx";
                        maps.put("Action", "Money");
                        maps.put("Token", ShareManager.getToken(mContext));
                        maps.put("Serial", NormalUtil.getUniquePsuedo());
                        maps.put("GameId", GameId + "");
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
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void Error(Exception e) {
                                _handle.sendEmptyMessage(0);
                            }
                        });
                    }
                });
            }

            // 设置好参数之后再show
            popupLayout = GravityDialogHelper.create(mContext, layout);
            popupLayout.setUseDefaultBackground(false);
            popupLayout.setWidth(ScreenUtil.getScreenWidth(mContext)*screenValue/10, false);
            popupLayout.show();

        }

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
                    if (!isInArea) {
                        if (mLayoutParams.x >= leftX &&
                                mLayoutParams.x <= rightX && mLayoutParams.y >= topY && mLayoutParams.y <= bottomY) {
                            //表示进入可删除区域
                            isInArea = true;
                            hiddenImageView.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_in_hidden"));
                        }
                    }
                    if (isInArea) {
                        if (mLayoutParams.x < leftX ||
                                mLayoutParams.x > rightX || mLayoutParams.y < topY) {
                            //表示离开可删除区域
                            isInArea = false;
                            hiddenImageView.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_out_hidden"));
                        }
                    }
                    break;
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
                        NormalUtil.showCustomDialog(mContext, "提醒", "是否隐藏悬浮球?", "隐藏", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mFloatballManager != null) {
                                    mFloatballManager.removeViews();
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
            isRequestUserCenterInfo = true;
            String token = ShareManager.getToken(mContext);
            Map<String, String> maps = new HashMap<String, String>();
            final String httpUrl = Constant.getInstance().HomeUrl(_handle);
            if (StringUtil.isEmpty(httpUrl)) {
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
                            if (code != 0) {
                                String message = "";
                                if (json.has("Message")) {
                                    message = json.getString("Message");
                                }
                                Message msg = new Message();
                                msg.what = 5;
                                msg.obj = message;
                                _handle.sendMessage(msg);
                                if(code==110){
                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                }
                            } else {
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

                                Message msg = new Message();
                                msg.obj = obj;
                                msg.what = 4;
                                _handle.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void Error(Exception e) {
                }
            });
        }

    };

}
