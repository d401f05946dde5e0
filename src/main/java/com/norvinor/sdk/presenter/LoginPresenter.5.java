package com.norvinor.sdk.presenter;

import common.util.text.TextUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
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

public class LoginPresenter implements WeakHandler.HandlerCallback {
    public class HandleInfo {
        String AccountId;
        AlertDialog alertDialog;
        Exception ce;
        boolean hasNotice;
        boolean isPhoneNumEmpty;
        String message;
        String success;
        String token;
        //成功码
        int successCode = 0;
    }

    private Activity mContext;
    private TextView sendVCode;

    private Handler _handle;
    private boolean isNoLogging = true;


    private boolean canNoPassLogin = false;

    private AlertDialog alertDialog;
    private SplashPresenter splashPresenter;

    private int sendSMSTime = 60;
    private boolean isColdTime = false;
    private LoginListener loginLister = null;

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
                ShadowHelper.applyShadow(layout, 0, NormalUtil.dip2px(mContext, 5.0F), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5.0F), 0, 10);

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
                showLoginDialog(loginLister);
            }
        } else {
            if (loginLister != null) {
                loginLister.Failure("未初始化");
            }
        }
    }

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

                                if (userPassword.length() < 6) {
                                    NormalUtil.showToast(mContext, "密码不得少于6位");
                                    dismissLoadingView();
                                } else {
                                    //请求服务器注册
                                    String url = Constant.getInstance().HomeUrl(_handle);
                                    if (TextUtil.isEmpty(url)) {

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
                                                                    Message msg2 = new Message();
                                                                    msg2.what = 3;
                                                                    HandleInfo handleInfo = new HandleInfo();
                                                                    if (jsonObject.has("Message")) {
                                                                        handleInfo.message = jsonObject.getString("Message");
                                                                    } else {
                                                                        handleInfo.message = "注册失败";
                                                                    }
                                                                    msg2.obj = handleInfo;
                                                                    _handle.sendMessage(msg2);

                                                                }

                                                            }
                                                        }
                                                    } else {
                                                        dismissLoadingView();

                                                        if (loginLister != null) {
                                                            Message msg2 = new Message();
                                                            msg2.what = 3;
                                                            HandleInfo handleInfo = new HandleInfo();
                                                            handleInfo.message = "注册异常，请重试";
                                                            msg2.obj = handleInfo;
                                                            _handle.sendMessage(msg2);

                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    dismissLoadingView();

                                                    if (loginLister != null) {
                                                        Message msg2 = new Message();
                                                        msg2.what = 3;
                                                        HandleInfo handleInfo = new HandleInfo();
                                                        handleInfo.ce = e;
                                                        msg2.obj = handleInfo;
                                                        _handle.sendMessage(msg2);

                                                    }
                                                }


                                            }

                                            @Override
                                            public void Error(Exception e) {
                                                dismissLoadingView();
                                                if (loginLister != null) {
                                                    Message msg2 = new Message();
                                                    msg2.what = 3;
                                                    HandleInfo handleInfo = new HandleInfo();
                                                    handleInfo.ce = e;
                                                    msg2.obj = handleInfo;
                                                    _handle.sendMessage(msg2);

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

            alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                            tvUserName, 1);
                }
            });
            alertDialog.show();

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

}
