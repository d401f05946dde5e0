package com.norvinor.sdk.presenter;

import common.base.util.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.adapter.AiwuSdkChildAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class LoginPresenter implements WeakHandler.HandlerCallback {
    private Activity mContext;
    private List<ChildEntity> childList = new ArrayList();
    private Handler _handle;
    private AiwuSdkChildAdapter aiwuSdkChildAdapter;
    private AlertDialog accountListDialog;

    public class ChildClass {
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;

    }

    private void showChildLoginDialog(final Activity context, final LoginListener loginLister, final List<ChildEntity> childEntities, final String PhoneNumber) {
        dismissLoadingView();
        if (accountListDialog == null || !accountListDialog.isShowing()) {
            accountListDialog = new AlertDialog.Builder(mContext,
                    ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            accountListDialog.show();
            accountListDialog.setCanceledOnTouchOutside(false);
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
                    final boolean[] isCheck = {false};
                    NormalUtil.showCustomDialog(mContext, "温馨提示", "确定要退出当前账号吗?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            isCheck[0] = true;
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

            aiwuSdkChildAdapter = new AiwuSdkChildAdapter(context);
            aiwuSdkChildAdapter.setList(childEntities);

            int shadowColor = Color.parseColor(Constant.SHADOW_COLOR);
            ShadowHelper.applyShadow((RelativeLayout) head_View.findViewById(ResUtil.getViewId(mContext, "addNewChildShadow")), 0, NormalUtil.dip2px(mContext, 5.0f), shadowColor,
                    NormalUtil.dip2px(mContext, 5.0f), 0, 10
            );
            ColorRelativeLayout addNewChild = (ColorRelativeLayout) head_View.findViewById(ResUtil.getViewId(mContext, "addNewChild"));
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
                    View.OnClickListener okReg = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> map = new HashMap<>();
                            ApplicationInfo applicationInfo = NormalUtil.getAppInfo(mContext);
                            map.put("Action", "AddSonAccount");
                            map.put("TokenTemp", ShareManager.getTokenTemp(mContext));
                            map.put("AccountName", first_editview.getText().toString());
                            map.put("Serial", NormalUtil.getUniquePsuedo());
                            map.put("GameId", applicationInfo.metaData.getInt("aiwu.GameId") + "");
                            map.put("Channel", applicationInfo.metaData.getInt("aiwu.Channel") + "");
                            String url = Constant.getInstance().HomeUrl(_handle);
                            if (!StringUtil.isEmpty(url))
                                HttpClient.getInstance().post(url + "Post.aspx", map,
                                        new HttpResultLister() {
                                            @Override
                                            public void Error(Exception e) {
                                                Message message = new Message();
                                                message.obj = "添加失败，请重新再试!";
                                                _handle.sendMessage(message);
                                            }

                                            @Override
                                            public void Success(int code, String result) {
                                                try {
                                                    if (code == 200) {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        int code1 = jsonObject.getInt("Code");
                                                        if (code1 == 0) {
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
                                                        } else if (code1 == 110) {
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
                            if (null != dialog && dialog.isShowing())
                                dialog.cancel();
                        }
                    });
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);


                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            accountListDialog.show();
                        }
                    });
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
            Normal_userlist.addHeaderView(head_View);
            Normal_userlist.setAdapter(aiwuSdkChildAdapter);

            Normal_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!NormalUtil.isFastClick() && null != loginLister) {

                        // position 0 is the "add child account" header
                        if (position > 0) {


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
                                if (checkInSpecialTime()) {
                                    selectAccountLoginEvent(accountListDialog, childEntities, position, PhoneNumber);
                                } else
                                    showSpecialTimeHintDialog();
                            }

                        }

                    }
                }
            });


            if (window != null) {
                window.setContentView(layout);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10, 10, 10, 10);
            }

        }

    }

}
