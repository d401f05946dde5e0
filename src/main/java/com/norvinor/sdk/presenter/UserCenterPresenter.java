package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心对话框：实名认证、绑定和解绑手机、修改密码、昵称和账号。
 * 通过HttpClient请求爱吾服务器的Post.aspx（HttpClient会加上Token、Serial、GameId和签名，
 * 与登录对话框相同），
 * 并通过UserCenterLister回调修改的内容。
 */
public class UserCenterPresenter implements WeakHandler.HandlerCallback {
    private static UserCenterPresenter instance;
    private Activity mContext;
    private final WeakHandler<UserCenterPresenter> _handle = new WeakHandler<>(this);

    private UserCenterPresenter() {
    }

    public static synchronized UserCenterPresenter getInstance(Activity activity) {
        if (instance == null) {
            instance = new UserCenterPresenter();
        }
        instance.mContext = activity;
        return instance;
    }

    /** 0和-1：toast显示obj；1：在主线程执行obj（Runnable） */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ((Runnable) msg.obj).run();
        } else {
            NormalUtil.showToast(mContext, String.valueOf(msg.obj));
        }
    }

    public void showRealNameDialog(Activity activity, final UserCenterLister lister, boolean cancelable, boolean canceledOnTouchOutside) {
        mContext = activity;
        final Form form = new Form("aiwu_sdk_dialog_content", "实名认证", 2, cancelable, canceledOnTouchOutside);
        form.tip("根据国家相关规定，游戏用户需使用有效身份证件进行实名认证");
        form.field(0, "请输入真实姓名", InputType.TYPE_CLASS_TEXT, 20);
        form.field(1, "请输入身份证号", InputType.TYPE_CLASS_TEXT, 18);
        form.cancel(new Runnable() {
            @Override
            public void run() {
                if (lister != null) {
                    lister.cancelRealNameAuthentication();
                }
            }
        });
        form.submit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String idCard = form.text(1);
                if (idCard.length() != 18) {
                    NormalUtil.showToast(mContext, "请输入18位身份证号");
                    return;
                }
                post(params("RealName", "FullName", form.text(0), "IdCard", idCard, "TokenTemp", ShareManager.getTokenTemp(mContext)), new Runnable() {
                    @Override
                    public void run() {
                        ShareManager.setNoticeIsRealName(mContext, true);
                        ShareManager.setUserYear(mContext, TimeUtils.getAge(idCard));
                        form.dialog.dismiss();
                        if (lister != null) {
                            lister.RefreshRealName();
                        }
                    }
                });
            }
        });
    }

    public void showBindMobileDialog(Activity activity, final UserCenterLister lister) {
        mContext = activity;
        mobileDialog("aiwu_sdk_bind_mobile", "绑定手机", null, "1", "BindPhone", lister);
    }

    public void showUnBindingMobileDialog(Activity activity, String mobile, final UserCenterLister lister) {
        mContext = activity;
        mobileDialog("aiwu_sdk_change_mobile", "解绑手机", mobile, "0", "UnBindPhone", lister);
    }

    /** 手机号和短信验证码；checkExists为SendSmsCode的参数："1"号码须为新号码，"0"号码须已存在 */
    private void mobileDialog(String layout, String title, String mobile, final String checkExists, final String action,
                              final UserCenterLister lister) {
        final Form form = new Form(layout, title, 0, true, false);
        form.tip(mobile == null ? "绑定手机后可使用手机号登录和找回密码" : null);
        final EditText etMobile = form.edit("et_mobile", "请输入手机号", InputType.TYPE_CLASS_PHONE, 11);
        final EditText etCode = form.edit("et_vcode", "请输入验证码", InputType.TYPE_CLASS_NUMBER, 6);
        if (mobile != null) {
            etMobile.setText(mobile);
            etMobile.setEnabled(false);
        }
        final TextView send = (TextView) form.view.findViewById(ResUtil.getViewId(mContext, "btn_send_vcode"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etMobile.getText().toString().trim();
                if (phone.length() != 11) {
                    NormalUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }
                sendSmsCode(phone, checkExists, send);
            }
        });
        form.submit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etMobile.getText().toString().trim();
                post(params(action, "PhoneNumber", phone, "VerifyCode", form.text(etCode)), new Runnable() {
                    @Override
                    public void run() {
                        NormalUtil.showToast(mContext, "BindPhone".equals(action) ? "绑定成功" : "解绑成功");
                        form.dialog.dismiss();
                        if (lister != null) {
                            lister.RefreshBindMobile("BindPhone".equals(action) ? phone : "");
                        }
                    }
                });
            }
        });
    }

    public void showChangePasswordDialog(Activity activity) {
        mContext = activity;
        final Form form = new Form("aiwu_sdk_dialog_content", "修改密码", 3, true, false);
        form.tip(null);
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        form.field(0, "请输入原密码", password, 16);
        form.field(1, "请输入新密码(6-16位)", password, 16);
        form.field(2, "请再次输入新密码", password, 16);
        form.submit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = form.text(1);
                if (newPassword.length() < 6) {
                    NormalUtil.showToast(mContext, "新密码至少6位");
                } else if (!newPassword.equals(form.text(2))) {
                    NormalUtil.showToast(mContext, "两次输入的新密码不一致");
                } else {
                    post(params("ChangePassword", "OldPassWord", form.text(0), "PassWord", newPassword), new Runnable() {
                        @Override
                        public void run() {
                            ShareManager.setNeedRemeber(mContext, false);
                            NormalUtil.showToast(mContext, "密码修改成功");
                            form.dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    public void showChangeNickNameDialog(Activity activity, String nickName, final UserCenterLister lister) {
        mContext = activity;
        final Form form = new Form("aiwu_sdk_dialog_content", "修改昵称", 1, true, true);
        form.tip(null);
        form.field(0, "请输入昵称", InputType.TYPE_CLASS_TEXT, 12).setText(nickName);
        form.submit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = form.text(0);
                post(params("EditNickName", "NickName", name), new Runnable() {
                    @Override
                    public void run() {
                        form.dialog.dismiss();
                        if (lister != null) {
                            lister.RefreshNickName(name);
                        }
                    }
                });
            }
        });
    }

    /** 只对"aw…"账号和手机号账号提供修改（由FloatMenuPresenter判断）；修改后绑定的手机号仍可登录 */
    public void showChangeAccountDialog(Activity activity, String account, final UserCenterLister lister, String phone) {
        mContext = activity;
        final Form form = new Form("aiwu_sdk_dialog_content", "修改账号", 1, true, true);
        form.tip("当前账号：" + account + (NormalUtil.isEmpty(phone) ? "" : "\n修改后仍可使用手机号" + phone + "登录"));
        form.field(0, "请输入新账号", InputType.TYPE_CLASS_TEXT, 16);
        form.submit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newAccount = form.text(0);
                post(params("EditAccount", "Account", newAccount), new Runnable() {
                    @Override
                    public void run() {
                        NormalUtil.showToast(mContext, "账号修改成功");
                        form.dialog.dismiss();
                        if (lister != null) {
                            lister.RefreshUserAccount(newAccount);
                        }
                    }
                });
            }
        });
    }

    private static Map<String, String> params(String action, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", action);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** 请求Post.aspx；Code为0时在主线程执行onSuccess，110退出登录，其他情况toast显示Message */
    private void post(Map<String, String> params, final Runnable onSuccess) {
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (NormalUtil.isEmpty(homeUrl)) {
            return;
        }
        HttpClient.getInstance().post(homeUrl + "Post.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int httpCode, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("Code", -1);
                    if (code == 0) {
                        _handle.sendMessage(_handle.obtainMessage(1, onSuccess));
                        return;
                    }
                    if (code == 110) {
                        LoginPresenter.getInstance().LogoutForUserCenter();
                    }
                    _handle.sendMessage(_handle.obtainMessage(0, json.optString("Message", "操作失败，请稍后再试")));
                } catch (Exception e) {
                    _handle.sendMessage(_handle.obtainMessage(0, "操作失败，请稍后再试"));
                }
            }

            @Override
            public void Error(Exception e) {
                _handle.sendMessage(_handle.obtainMessage(0, "网络异常，请稍后再试"));
            }
        });
    }

    /** 按登录对话框的方式发送SendSmsCode；Message含"发送成功"时开始60秒倒计时 */
    private void sendSmsCode(String phone, String checkExists, final TextView send) {
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (NormalUtil.isEmpty(homeUrl)) {
            return;
        }
        Map<String, String> params = params("SendSmsCode", "PhoneNumber", phone, "CheckExists", checkExists);
        send.setEnabled(false);
        HttpClient.getInstance().post(homeUrl + "Post.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int httpCode, String body) {
                String message = "发送失败";
                try {
                    message = new JSONObject(body).optString("Message", message);
                } catch (Exception ignored) {
                }
                _handle.sendMessage(_handle.obtainMessage(0, message));
                final boolean sent = message.contains("发送成功");
                _handle.sendMessage(_handle.obtainMessage(1, new Runnable() {
                    int seconds = sent ? 60 : 0;

                    @Override
                    public void run() {
                        send.setEnabled(seconds <= 0);
                        send.setText(seconds <= 0 ? "获取验证码" : seconds + "s");
                        if (seconds-- > 0) {
                            _handle.postDelayed(this, 1000);
                        }
                    }
                }));
            }

            @Override
            public void Error(Exception e) {
                _handle.sendMessage(_handle.obtainMessage(0, "网络异常，请稍后再试"));
                _handle.post(new Runnable() {
                    @Override
                    public void run() {
                        send.setEnabled(true);
                    }
                });
            }
        });
    }

    /** 基于SDK输入布局的对话框：标题、提示、最多三个输入框、确认和取消按钮 */
    private class Form {
        final View view;
        final AlertDialog dialog;
        final List<EditText> fields = new ArrayList<>();
        private Runnable onCancel;

        Form(String layout, String title, int fieldCount, boolean cancelable, boolean canceledOnTouchOutside) {
            view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, layout), null);
            ((TextView) find("dialog_title")).setText(title);
            List<String> areas = Arrays.asList("first_area", "second_area", "third_area");
            for (int i = 0; i < 3 && fieldCount > 0; i++) {
                find(areas.get(i)).setVisibility(i < fieldCount ? View.VISIBLE : View.GONE);
            }
            dialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }
            });
            find("btn_cancel").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(view);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.getDecorView().setPadding(10, 10, 10, 10);
        }

        View find(String id) {
            return view.findViewById(ResUtil.getViewId(mContext, id));
        }

        /** 布局中的提示行（有提示行的布局才有） */
        void tip(String text) {
            TextView tip = (TextView) find("noticeTip");
            if (tip == null) {
                return;
            }
            tip.setVisibility(text == null ? View.GONE : View.VISIBLE);
            tip.setText(text);
        }

        EditText field(int index, String hint, int inputType, int maxLength) {
            return edit(Arrays.asList("first_editview", "second_editview", "third_editview").get(index), hint, inputType, maxLength);
        }

        EditText edit(String id, String hint, int inputType, int maxLength) {
            EditText edit = (EditText) find(id);
            edit.setHint(hint);
            edit.setInputType(inputType);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            fields.add(edit);
            return edit;
        }

        String text(int index) {
            return text(fields.get(index));
        }

        String text(EditText edit) {
            return edit.getText().toString().trim();
        }

        void cancel(Runnable onCancel) {
            this.onCancel = onCancel;
        }

        void submit(View.OnClickListener listener) {
            NormalUtil.setInputListener(mContext, (LinearLayout) find("button_area"), fields,
                    (Button) find("btn_check"), listener);
        }
    }
}
