package com.norvinor.sdk.presenter;

import lib.common.text.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.view.ColorPressChangeButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class LoginPresenter implements WeakHandler.HandlerCallback  {

    private Activity mContext;

    private Handler _handle;
    private SplashPresenter splashPresenter;

    private AlertDialog alertDialog;

    private TextView sendVCode;
    private int sendSMSTime = 60;
    private boolean isColdTime = false;

    private LoginListener loginLister = null;

    public class HandleInfo {
        String success;
        String message;
        Exception ce;
        int successCode = 0;
        String AccountId;
        String token;
        boolean isPhoneNumEmpty;
        boolean hasNotice;
        AlertDialog alertDialog;

    }

	/**
     * 找回密码对话框
     *
     * @param regLister 结果回调
     */
    private void showFindPasswordDialog(final LoginListener regLister) {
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
            tvUserName.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    return false;
                }
            });
            TextView tvNoReg_play = (TextView) view.findViewById(ResUtil.getViewId(mContext, "noReg_play"));
            boolean entrance = NormalUtil.isEmulator(mContext);
            if (!entrance) {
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
                    alertDialog.cancel();
                    showLoginDialog(regLister);
                }
            });

            sendVCode = (TextView) view.findViewById(ResUtil.getViewId(mContext, "btn_send_vcode"));
            if (sendSMSTime > 0 && isColdTime) {
                sendVCode.setText("剩余(" + sendSMSTime + "秒");
                sendVCode.setEnabled(false);
            }
            sendVCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                                        if (!StringUtil.isEmpty(HomeUrl)) {
                                            String url = HomeUrl + "Post.aspx";
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("Action", "ForgetPassword");
                                            params.put("PhoneNumber", userAccount);
                                            params.put("PassWord", password);
                                            params.put("VerifyCode", securityCode);
                                            HttpClient.getInstance().post(url, params, new HttpResultLister() {
                                                @Override
                                                public void Error(Exception e) {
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
                                                                if(Code.equals("0") && Message.contains("密码修改成功")){
                                                                    alertDialog.cancel();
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
                                                                Message msgsend=new Message();
                                                                msgsend.obj=msg;
                                                                msgsend.what=5;
                                                                _handle.sendMessage(msgsend);
                                                            }
                                                        }
                                                    }catch (Exception e) {}
                                                }
                                            });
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

}
