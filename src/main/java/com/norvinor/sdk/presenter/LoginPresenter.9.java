package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements WeakHandler.HandlerCallback {
    private Activity mContext;
    private LoginListener loginLister = null;

    private Handler _handle;
    private List<ChildEntity> childList = new ArrayList<>();

    private boolean isUpdate = false;
    private boolean isForceUpdate = false;

    private AlertDialog alertDialog;
    private LogoutListener logoutListener = null;

    private boolean isOutTimeDialogExit = false;


    public class ChildClass {
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }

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

    private void showUpdateGame(final LoginListener loginLister) {
        if (isUpdate) {

            if (isForceUpdate) {

                NormalUtil.showCustomDialog(mContext, "强制下载更新提醒", "检测到该游戏存在强制更新，是否去青木游戏平台更新游戏？", "前往更新"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // the installed version of the market app decides where the update is opened
                                if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") >= 2310) {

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
                                } else if (NormalUtil.isAppInstalled(mContext, "com.norvinor.btmarket") > 5) {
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
                                    if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") > 0) {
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
                                System.exit(0);
                            }
                        }, false, false, null, null);
            } else {
                if (ShareManager.getUpdateNextCanNotice(mContext)) {
                    NormalUtil.showCustomDialog(mContext, "下载提醒", "检测到该游戏存在更新，是否去青木游戏平台更新游戏？", "前往更新"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") >= 2310) {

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
                                    } else if (NormalUtil.isAppInstalled(mContext, "com.norvinor.btmarket") > 5) {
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
                                        if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") > 0) {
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

    public void LogoutForUserCenter() {
        if (logoutListener != null) {
            logoutListener.Success(201, "退出成功");
        }
    }

    public void SetLogoutListener(LogoutListener logoutListener) {
        if (logoutListener != null) {
            this.logoutListener = logoutListener;
        }
    }


    protected void dismissLoadingView() {
        _handle.sendEmptyMessage(20);
    }

    public int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int dayOfw = c.get(Calendar.DAY_OF_WEEK);
        return dayOfw;
    }

    // handles the result of a login or binding done in the market app
    public void getLoginInfoBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.BT_MARKET_REQUEST_CODE && resultCode == 20) {
            data.getIntExtra("Code", 0);

            data.getLongExtra("UserId", 0);
            String Token = data.getStringExtra("Token");
            String TokenTemp = data.getStringExtra("TokenTemp");
            boolean isRealName = data.getBooleanExtra("isRealName", false);
            String PhoneNumber = data.getStringExtra("PhoneNumber");
            String IdCard = data.getStringExtra("IdCard");
            String Accounts = data.getStringExtra("Accounts");

            ShareManager.setNeedRemeber(mContext, false);


            if (!NormalUtil.isEmpty(TokenTemp)) {
                ShareManager.setNeedRemeber(mContext, false);
                ShareManager.setUserId(mContext, Token);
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


}
