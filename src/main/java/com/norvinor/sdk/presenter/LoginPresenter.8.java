package com.norvinor.sdk.presenter;

import base.common.util.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.callback.PresenterCallback;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.SmoothCheckBox;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class LoginPresenter implements PresenterCallback.Listener {
    private Activity mContext;
    private LoginListener loginLister = null;
    private Handler _handle;
    private List<ChildEntity> childList = new ArrayList<>();

    public class HandleInfo {
        String message;
        String success;
        int successCode = 0;
        Exception ce;
        AlertDialog alertDialog;
        String AccountId;
        String token;
        boolean hasNotice;
        boolean isPhoneNumEmpty;

    }
    public class ChildClass {
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }

    private AlertDialog alertDialog;

    /*
    温馨提示对话框
     */
    private void showNoticeDialog(Context context, String head, String message, Bitmap bm, String bt_Left, final DialogInterface.OnClickListener listenerLeft) {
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
            dialog_content.setText(message.replaceAll("<br>", "\\\n"));
            ViewTreeObserver observer = dialog_content.getViewTreeObserver();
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
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(layout);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


    }

    private void showNoticeMobile() {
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

    private boolean isOutTimeDialogExit = false;

    private void showOutTimeDialog(double TimeCount, int outTimesStrategy) {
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
                        ShareManager.setUserId(mContext, "");
                        ShareManager.setToken(mContext, "");
                        ShareManager.setNeedRemeber(mContext, false);
                        System.exit(0);
                    }
                }, false, false, null, null);

    }


    private void showRegisterDialog(final LoginListener regLister) {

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
            int shadow = Color.parseColor("#60000000");
            int golden = Color.parseColor("#1872e6");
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
                            showLoadingView("正在为您注册账号，请稍候...");
                            String url = Constant.getInstance().HomeUrl(_handle);
                            if (!StringUtil.isEmpty(url)) {
                                url += "Register.aspx";
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Account", userAccount);
                                map.put("PassWord", userPassword);
                                map.put("Serial", NormalUtil.getUniquePsuedo());
                                map.put("RType", "0");
                                HttpClient.getInstance().post(url, map, new HttpResultLister() {
                                    @Override
                                    public void Success(int statusCode, String result) {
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
}
