package com.norvinor.sdk.presenter;

import base.util.text.StringUtil;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.activity.MonthlyCardActivity;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkChildManagerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkGiftAdapter;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.adapter.TableAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.model.ValueNameDomain;
import com.norvinor.sdk.floating.FloatBallController;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.CustomImageView;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {
    public Handler _handle;
    private FloatBallController mFloatballManager;
    private Activity mContext;
    private GravityDialogHelper popupLayout;
    private UserInfoEntity userInfoEntity;
    private LoginListener loginLister = null;
    private boolean showNotice = true;
    private int screenValue = 6;
    TextView user_mobile;
    private LinearLayout tvEmpty, noticeEmpty, articleEmpty;

    private RelativeLayout ll_fanli;
    private LinearLayout ll_vipprice;
    private View vipArea;
    private TableLayout vipTableLayout;

    private TextView tv_fanli;
    private TextView gift_title;

    View monthlyCardView;
    TextView monthlyCardHint1View;
    TextView monthlyCardOperationView;

    private String voucherHint1;

    CustomImageView userIcon;
    TextView userNickName;
    RelativeLayout bindMobileArea;
    ImageView editNickNameIcon, bindQQIcon, bindWeiXinIcon;
    ColorRelativeLayout isRealArea;
    RelativeLayout userAccountChildManager,
            userCustomer, aiwuInstallApp_area, aiwuMoneyDetail_area,
            aiwuAixinDetail_area, userAccountArea, noticeArea;
    RelativeLayout noticeNumArea;
    ImageView mobileicon, weixinicon, qqicon,
            refreshMoney, account_right_arrow;
    ViewGroup articleArea;
    LinearLayout userRecharge, userGift, userVoucher, userSpeedUp;
    TextView aiwuMoney,
            isReal, userAccount,
            noticeNum;
    private AiwuSdkMoneyRecordAdapter aiwuRecrdAdapter;
    private AiwuSdkGiftAdapter aiwuSdkGiftAdapter;
    private AiwuSdkVoucherAdapter aiwuSdkVoucherAdapter;
    private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;
    private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;
    private SplashPresenter splashPresenter;
    private NoticeListEntity noticeListEntity = new NoticeListEntity();//公告对象实体
    private ArticleListEntity articleListEntity = new ArticleListEntity();
    private MoneyLogList moneyLogList = new MoneyLogList();
    private int GameId = 0;
    private boolean isRequestUserCenterInfo = false;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:// Failure
            {
                NormalUtil.showToast(mContext, msg.obj.toString());
                break;
            }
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
                                info.fanliInfo = info.fanliInfo.replaceAll("<br>", "\\\n");
                                tv_fanli.setText(info.fanliInfo);
                            } else {
                                _handle.sendEmptyMessage(1);
                            }
                            if ((!NormalUtil.isEmpty(info.vipInfo)) && (!info.vipInfo.equals("暂无"))) {
                                vipArea.setVisibility(View.VISIBLE);
                                gift_title.setVisibility(View.VISIBLE);
                                ll_vipprice.setVisibility(View.VISIBLE);
                                vipTableLayout.setVisibility(View.VISIBLE);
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
            case 4:// load UserInfo to UI
            {
                if (msg.obj != null) {
                    userInfoEntity = (UserInfoEntity) msg.obj;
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
                    noticeArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitNotice();
                            noticeNumArea.setVisibility(View.GONE);
                            userInfoEntity.setNoticeCount(0);
                            mFloatballManager.resetBallImage();
                        }
                    });
                    noticeNumArea.setVisibility(View.VISIBLE);
                    if (userInfoEntity.getNoticeCount() > 0 && userInfoEntity.getNoticeCount() <= 9) {
                        noticeNum.setText(userInfoEntity.getNoticeCount() + "");
                    }
                    if (userInfoEntity.getNoticeCount() > 9) {
                        noticeNum.setText("...");
                    }
                    if (userInfoEntity.getNoticeCount() <= 0) {
                        noticeNumArea.setVisibility(View.GONE);
                    }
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
                            if (!StringUtil.isEmpty(url)) {
                                url = url.replace(ServerAddressPresenter.getInstance().getVersionName(), "") + "kefu/kefu.html";
                                intent.putExtra("extra_url", url);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    userSpeedUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                                    return false;
                                }
                            });
                            GravityDialogHelper popupLayout = GravityDialogHelper.create(mContext, _view);
                            btn_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupLayout.dismiss();
                                }
                            });
                            int shadowColr = Color.parseColor(Constant.SHADOW_COLOR);
                            LinearLayout imageView = (LinearLayout) _view.findViewById(ResUtil.getViewId(mContext, "install_area"));
                            ShadowHelper.setShadow(imageView, 0, NormalUtil.dip2px(mContext, 5), shadowColr, NormalUtil.dip2px(mContext, 5), 0, 15);
                            ColorPressChangeButton btn_download = (ColorPressChangeButton) _view.findViewById(ResUtil.getViewId(mContext, "btn_download"));
                            if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") > 0) {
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
                if (msg.obj != null) {
                    NormalUtil.showToast(mContext, "爱心刷新成功");
                    aiwuMoney.setText("爱心" + String.valueOf(msg.obj));
                    refreshMoney.clearAnimation();
                }
                break;
            }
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
                aiwuSdkGiftAdapter.setGiftList((List) msg.obj);
                break;
            }
            case 8://设置子账号管理
            {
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
                                    if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") >= 2310) {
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
                                    } else if (NormalUtil.isAppInstalled(mContext, "com.norvinor.btmarket") > 5) {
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
                        if (mo.jsonObj.getInt("GameStatus") == 1
                                && mo.jsonObj.getInt("AccountTotalPay") > 0
                                && mo.jsonObj.getInt("Status") == 0) {
                            mo.sellAccount.setVisibility(View.VISIBLE);
                            mo.sellAccount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") >= 2310) {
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
                                    } else if (NormalUtil.isAppInstalled(mContext, "com.norvinor.btmarket") > 5) {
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
            case 11://修改小号名称成功
            {
                NormalUtil.showToast(mContext, "修改小号成功");
                if (msg.obj != null) {
                    final TextView userName = (TextView) msg.obj;
                    userName.setText(ShareManager.getUserChildAccountName(mContext));
                }
                break;
            }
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
            case 99: {
                if (popupLayout != null) {
                    popupLayout.dismiss();
                }
                mFloatballManager.handleBallClick();
                break;
            }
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
                aiwuSdkVoucherAdapter.setVoucherList((List) msg.obj);
                break;
            }
        }
    }

    /**
     * 输出信息对象
     */
    private class MessageObj {
        GravityDialogHelper popupLayout;
        RelativeLayout recycleAccount;
        RelativeLayout sellAccount;
        JSONObject jsonObj;
    }

    private class FanLiInfo {
        private String fanliInfo;
        private String vipInfo;
    }

    public class HandleInfo {
        int successCode = 0;
        String success;
        String message;
        AlertDialog alertDialog;
        Exception ce;
    }
}
