package com.norvinor.sdk.presenter;

import lib.util.text.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.AutoDataStore;
import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.CipherUtil;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.SmoothCheckBox;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录账号
 *
 */
public class LoginPresenter implements WeakHandler.HandlerCallback {
    private Activity mContext;
    private AlertDialog alertDialog;
    private SplashPresenter splashPresenter;
    private Handler _handle;
    private List<ChildEntity> childList = new ArrayList<>();

    // 加密用的key
    private String key = "";
    // 是否可返回主登录界面
    private boolean canNoPassLogin = false;

	/**
	 * 显示登录界面
	 *
	 * @param loginLister
	 */
	private void showLoginDialog(final LoginListener loginLister) {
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
                    HashMap<String, Object> mapData = new HashMap<String, Object>();
                    mapData.put("loginType", Constant.TYPE_QQ_LOGIN);
                    mapData.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
                    mapData.put("GameId", NormalUtil.getAppInfo(mContext).metaData
                            .getInt(""));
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
                            .getInt(""));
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
        tvUserName.setSelection(!NormalUtil.isEmpty(name) ? name.length() : 0);
        if (!NormalUtil.isEmpty(password)) {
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

                        showLoadingView("正在登录中，请稍候...");

                        // 平台域名
                        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
                        if (!StringUtil.isEmpty(HomeUrl)) {
                            // 登录地址
                            String url = HomeUrl + "Login.aspx";

                            ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
                            if (appInfo != null) {
                                // 请求参数
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("Account", accountUserName);
                                params.put("PassWord", passWord);
                                params.put("Serial", NormalUtil.getUniquePsuedo());
                                params.put("GameId", "" + appInfo.metaData.getInt(""));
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
                                                        String tokenTemp = value.getString("TokenTemp");
                                                        if (!NormalUtil.isEmpty(tokenTemp)) {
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
                                                            AutoDataStore.writeData(mContext, CipherUtil.encrypt(accountUserName
                                                                    + "AIWU_AUTO_ACOOUNT_PASSWORD"
                                                                    + userPassword, key));

                                                            boolean isRealName = value.getBoolean("isRealName");
                                                            ShareManager.setNoticeIsRealName(mContext, isRealName);

                                                            if (value.has("IdCard")) {
                                                                // 根据身份证号获取年龄
                                                                ShareManager.setUserYear(mContext, TimeUtils.getAge(value.getString("IdCard")));
                                                            }

                                                            String phoneNumber = value.getString("PhoneNumber");

                                                            // 账号列表
                                                            String accountstr = value.getString("Accounts");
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
                                                        if (alertDialog != null) {
                                                            alertDialog.cancel();
                                                        }
                                                        break;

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
                                                                h.message = "";
                                                            }
                                                            msg.obj = h;
                                                            _handle.sendMessage(msg);
                                                        }
                                                        break;
                                                }
                                            } else {
                                                dismissLoadingView();
                                                ShareManager.setNeedRemeber(mContext, false);
                                                ShareManager.setUserPassword(mContext, "");
                                                if (loginLister != null) {
                                                    Message msg = new Message();
                                                    HandleInfo h = new HandleInfo();
                                                    msg.what = 3;
                                                    h.message = "";
                                                    msg.obj = h;
                                                    _handle.sendMessage(msg);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            dismissLoadingView();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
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

    public class HandleInfo {
        Exception ce;
        String message;
        // 检测是否包含公告
        boolean hasNotice;
        AlertDialog alertDialog;
        // 是否手机号为空
        boolean isPhoneNumEmpty;
        String success;

        String AccountId;
        String token;

        int successCode = 0;
    }

    /**
     * 账号
     */
    public class ChildClass {
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }
}
