package com.norvinor.sdk.presenter;

import base.lib.util.StringUtil;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.CipherUtil;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.DialogEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.view.BorderTextView;
import com.norvinor.sdk.view.SmoothCheckBox;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements WeakHandler.HandlerCallback {

    /**
     * 密码加密用的key
     */
    private String key = "aiwusdkl";
    /**
     * 回调接口
     */
    private LoginListener loginLister = null;
    private Activity mContext;
    private Handler _handle;

    private String releaseTime;//发布时间
    private String endTime;//过期时间
    private String noticePostTime;//公告更新时间
    private String Title;
    private String Content;
    private String Cover;
    private boolean isForce;//是否强制
    private String  jumpUrl;//网址
    private int displaySum;
    private boolean hasNotice;

    private AlertDialog alertDialog;

    private List<ChildEntity> childList = new ArrayList<>();


    private void showNoticeAfterLogin(){
        if(hasNotice){
            if(isForce){
                String pos_text = "";
                DialogInterface.OnClickListener pos_listener = null;
                if(!NormalUtil.isEmpty(jumpUrl)){//有跳转网址时才进行跳转
                    pos_listener =new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!NormalUtil.isEmpty(jumpUrl)){
                                Intent intent = new Intent(mContext,WebActivity.class);
                                intent.putExtra("extra_title", Title);
                                intent.putExtra("extra_url", jumpUrl);
                                mContext.startActivity(intent);
                                dialog.cancel();
                            }else{
                                dialog.cancel();
                            }
                        }
                    };
                }else{
                    pos_text = "朕知道了";
                }
                ShareManager.setNoticeAlertTime(mContext,releaseTime);
                DialogEntity dialogEntity = new DialogEntity();
                dialogEntity.setContent(Content);
                dialogEntity.setTitle(Title);
                dialogEntity.setImageUrl(Cover);
                dialogEntity.setDialogImage(null);
                dialogEntity.setPositivetext(pos_text);
                dialogEntity.setPositiveListener(pos_listener);
                Message message = new Message();
                message.obj = dialogEntity;
                message.what = 7;
                _handle.sendMessage(message);
            }else{

                String timeStr = ShareManager.getNoticeAlertTime(mContext);
                if(NormalUtil.isEmpty(timeStr)){//如果保存的时间为空，表示是第一次提示

                    String pos_text = "";
                    DialogInterface.OnClickListener pos_listener = null;
                    if(!NormalUtil.isEmpty(jumpUrl)){//有跳转网址时才进行跳转
                        pos_text ="查看详情";
                        pos_listener =new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(!NormalUtil.isEmpty(jumpUrl)){
                                    Intent intent = new Intent(mContext,WebActivity.class);
                                    intent.putExtra("extra_title", Title);
                                    intent.putExtra("extra_url", jumpUrl);
                                    mContext.startActivity(intent);
                                    dialog.cancel();
                                }else{
                                    dialog.cancel();
                                }

                            }
                        };
                    }else{
                        pos_text = "朕知道了";
                    }
                    View.OnClickListener neg_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    ShareManager.setNoticeAlertTime(mContext,releaseTime);
                    ShareManager.setNoticeAlertNum(mContext,1);
                    DialogEntity dialogEntity = new DialogEntity();
                    dialogEntity.setContent(Content);
                    dialogEntity.setTitle(Title);
                    dialogEntity.setImageUrl(Cover);
                    dialogEntity.setDialogImage(null);
                    dialogEntity.setPositivetext(pos_text);
                    dialogEntity.setPositiveListener(pos_listener);
                    Message message = new Message();
                    message.obj = dialogEntity;
                    message.what = 7;
                    _handle.sendMessage(message);
                }else{//如果保存的时间不为空，则判断是否在显示时间内

                    DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        timeStr = timeStr.replace("/","-");
                        Date startTimeDate= format1.parse(releaseTime);
                        Date endTimeDate= null;
                        if(!NormalUtil.isEmpty(endTime)){
                            endTimeDate = format1.parse(endTime);
                        }else{
                            endTimeDate = format1.parse("2099-01-01");
                        }
                        Date postTimeDate= format1.parse(noticePostTime);
                        Date timeAfter = null;
                        if(!NormalUtil.isEmpty(timeStr))
                             timeAfter= format1.parse(timeStr);
                        Date nowTime = new Date(System.currentTimeMillis());
                        if(nowTime.getTime()<=endTimeDate.getTime()&&nowTime.getTime()>=startTimeDate.getTime()){
                            if(timeAfter==null||timeAfter.getTime()<postTimeDate.getTime()){//说明已经更新过公告了，次数要重置为0
                                ShareManager.setNoticeAlertNum(mContext,0);
                            }
                            int sum = ShareManager.getNoticeAlertNum(mContext);
                            if(sum<=0)
                                sum = 1;
                            sum = sum + 1;

                            if(sum<=displaySum){
                                String pos_text = "";
                                DialogInterface.OnClickListener pos_listener = null;
                                if(!NormalUtil.isEmpty(jumpUrl)){//有跳转网址时才进行跳转
                                    pos_text ="查看详情";
                                    pos_listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(!NormalUtil.isEmpty(jumpUrl)){
                                                Intent intent = new Intent(mContext,WebActivity.class);
                                                intent.putExtra("extra_title", Title);
                                                intent.putExtra("extra_url", jumpUrl);
                                                mContext.startActivity(intent);
                                            }
                                            dialog.cancel();
                                        }
                                    };
                                }else{
                                    pos_text = "朕知道了";
                                }
                                ShareManager.setNoticeAlertTime(mContext,noticePostTime);
                                ShareManager.setNoticeAlertNum(mContext,sum);
                                DialogEntity dialogEntity = new DialogEntity();
                                dialogEntity.setContent(Content);
                                dialogEntity.setTitle(Title);
                                dialogEntity.setImageUrl(Cover);
                                dialogEntity.setDialogImage(null);
                                dialogEntity.setPositivetext(pos_text);
                                dialogEntity.setPositiveListener(pos_listener);
                                Message message = new Message();
                                message.obj = dialogEntity;
                                message.what = 7;
                                _handle.sendMessage(message);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        hasNotice = false;
    }

    public class HandleInfo{

        int successCode = 0;
        String success;
        String message;
        Exception ce;
        String token;
        boolean isPhoneNumEmpty;
        android.app.AlertDialog alertDialog;
        String AccountId;
        boolean hasNotice;
    }
    public class ChildClass{
        List<ChildEntity> childEntities;
        LoginListener loginListener;
        String phoneNumber;
    }
    private void showNoRegPlayRegisitDialog(final String userAccount, final String userPwd){

        final View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                ResUtil.getLayoutId(mContext, "aiwu_sdk_user_noregplay_register"), null);

        TextView UserAgreemntText = (TextView)view.findViewById(ResUtil.getViewId(mContext, "UserAgreement"));
        final SmoothCheckBox agreeCheck = (SmoothCheckBox)view.findViewById(ResUtil.getViewId(mContext, "agreeCheck"));
        agreeCheck.setChecked(false);
        UserAgreemntText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TextContentActivity.class);
                intent.putExtra("extra_texttype",2);
                mContext.startActivity(intent);
            }
        });

        final EditText etAccount =
                (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_username"));
        final EditText etPassword =
                (EditText) view.findViewById(ResUtil.getViewId(mContext, "et_password"));

        final View screenShot = view.findViewById(ResUtil.getViewId(mContext, "btn_screenshot"));
        screenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShotView(view);
            }
        });

        etAccount.setText(userAccount);
        if(userPwd.equals("0")){
            etPassword.setText("12345678");
        }

        RelativeLayout smsLoginText =
                (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "backLogin_text"));
        smsLoginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.cancel();
                showMainLoginDialog(loginLister);
            }
        });

        final TextView btnRegPlay = (BorderTextView) view.findViewById(ResUtil.getViewId(mContext, "btn_beginplay"));
        btnRegPlay.setEnabled(true);
        btnRegPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!agreeCheck.isChecked()){
                    NormalUtil.showToast(mContext,"请先阅读并且同意《爱吾用户协议》");
                    return;
                }

                showLoadingView("一键注册中，请稍候...");
                Editable username = etAccount.getText();
                Editable password = etPassword.getText();
                if (username == null || NormalUtil.isEmpty(username.toString())) {
                    NormalUtil.showToast(mContext,"账号不能为空");
                    dismissLoadingView();
                    return;
                }
                if (password == null
                        || NormalUtil.isEmpty(password.toString())) {
                    NormalUtil.showToast(mContext,"密码不能为空");
                    dismissLoadingView();
                    return;
                }
                final String userAccount = username.toString();
                final String userPassword = password.toString();
                if(userAccount.length()<6){
                    NormalUtil.showToast(mContext,"账号不得少于6位");
                    dismissLoadingView();
                    return;
                }
                if(userPassword.length()<6){
                    NormalUtil.showToast(mContext,"密码不得少于6位");
                    dismissLoadingView();
                    return;
                }
                ApplicationInfo appInfo =  NormalUtil.getAppInfo(mContext);
                Map<String, String> params = new HashMap<String, String>();
                String HomeUrl = Constant.getInstance().HomeUrl(_handle);

                if(StringUtil.isEmpty(HomeUrl)){
                    return;
                }
                String urlPath = "Register.aspx";
                switch (userPwd){
                    case "0": {
                        urlPath = "Register.aspx";
                        break;
                    }
                    case "1": {
                        urlPath = "Login.aspx";
                        params.put("GameId", appInfo.metaData.getInt("aiwu.GameId")+"");
                        params.put("Channel", appInfo.metaData.getInt("aiwu.Channel")+"");
                        break;
                    }
                    default:{
                        NormalUtil.showToast(mContext,"未正确获取快速注册账号，请重新注册!");
                        dismissLoadingView();
                        return;
                    }
                }

                String registerURL = HomeUrl+urlPath;
                params.put("Serial", NormalUtil.getUniquePsuedo());
                params.put("Account", userAccount);
                params.put("PassWord", userPassword);
                params.put("RType","1");

                HttpClient.getInstance().post(registerURL, params, new HttpResultLister() {
                    @Override
                    public void Error(Exception e) {
                        dismissLoadingView();
                        if (loginLister != null) {
                            Message message = new Message();
                            message.what = 3;
                            HandleInfo info = new HandleInfo();
                            info.ce = e;
                            message.obj=info;
                            _handle.sendMessage(message);
                        }
                    }

                    @Override
                    public void Success(int statusCode, String context) {
                        try {
                            if (statusCode == 200) {
                                JSONObject jResult = new JSONObject(context);
                                if(jResult.has("Code")){
                                    int code = jResult.getInt("Code");
                                    if (code == 0) {
                                        if(userPwd.equals("0")){
                                            UserInfoEntity user = new UserInfoEntity();
                                            user.setAccount(userAccount);
                                            user.setPassword(userPassword);
                                            Message message = new Message();
                                            message.obj = user;
                                            message.what = 9;
                                            _handle.sendMessage(message);
                                            if(alertDialog!=null)
                                                alertDialog.cancel();
                                        }
                                        if(userPwd.equals("1")){
                                            String token = jResult.getString("TokenTemp");
                                            if(!NormalUtil.isEmpty(token)){
                                                String userId = jResult.getString("UserId");
                                                ShareManager.setUserId(mContext,userId);
                                                ShareManager.setTokenTemp(mContext, token);
                                                ShareManager.setUserName(mContext,userAccount);
                                                String saveNum = CipherUtil.encrypt(userPassword,key);
                                                ShareManager.setUserPassword(mContext,saveNum);
                                                ShareManager.setNeedRemeber(mContext,true);
                                                boolean isRealName = jResult.getBoolean("isRealName");
                                                ShareManager.setNoticeIsRealName(mContext,isRealName);
                                                if(jResult.has("IdCard")){
                                                    ShareManager.setUserYear(mContext,TimeUtils.getYearFromIdCard(jResult.getString("IdCard")));
                                                }

                                                String PhoneNumber= jResult.getString("PhoneNumber");
                                                String accountObj = jResult.getString("Accounts");
                                                JSONArray jsonObject = new JSONArray(accountObj);
                                                if(jsonObject.length()>0){
                                                    childList.clear();
                                                    for (int i = 0; i < jsonObject.length(); i++) {
                                                        String childObj = jsonObject.getString(i);
                                                        JSONObject test = new JSONObject(childObj);
                                                        ChildEntity ce = new ChildEntity();
                                                        ce.setAccountId(test.getLong("AccountId"));
                                                        ce.setAccountName(test.getString("AccountName"));
                                                        childList.add(ce);
                                                    }
                                                }

                                                ChildClass cc = new ChildClass();
                                                cc.childEntities = childList;
                                                cc.loginListener = loginLister;
                                                cc.phoneNumber = PhoneNumber;

                                                Message message1 = new Message();
                                                message1.what = 15;
                                                message1.obj = cc;
                                                _handle.sendMessage(message1);
                                                if(alertDialog!=null)
                                                    alertDialog.cancel();
                                            }
                                        }
                                    }
                                    if(code==120){
                                        if(jResult.has("Message")){
                                            final Message message = new Message();
                                            message.what = 0;
                                            message.obj = jResult.getString("Message");
                                            _handle.sendMessage(message);
                                        }
                                    }else if (jResult.has("Message")) {
                                        Message message = new Message();
                                        message.obj = jResult.getString("Message");
                                        message.what = 0;
                                        if (loginLister != null&&!userPwd.equals("0")) {
                                            Message message1 = new Message();
                                            message1.what = 3;
                                            HandleInfo info = new HandleInfo();
                                            info.message = jResult.getString("Message");
                                            message1.obj = info;
                                            _handle.sendMessage(message1);
                                        }
                                    }
                                }
                            } else {
                                ShareManager.setNeedRemeber(mContext, false);
                                ShareManager.setUserPassword(mContext, "");
                                if (loginLister != null) {
                                    Message message = new Message();
                                    message.what = 3;
                                    HandleInfo info = new HandleInfo();
                                    info.message = "出现异常，请重试";
                                    message.obj = info;
                                    _handle.sendMessage(message);
                                }
                            }
                            dismissLoadingView();
                        } catch (JSONException e) {
                            dismissLoadingView();
                            if (loginLister != null) {
                                Message message = new Message();
                                message.what = 3;
                                HandleInfo info = new HandleInfo();
                                info.ce = e;
                                message.obj = info;
                                _handle.sendMessage(message);
                            }
                        }
                    }
                });
            }
        });

        alertDialog = new android.app.AlertDialog.Builder(mContext,ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog")).create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etAccount, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        alertDialog.show();

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isKey = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        alertDialog.cancel();
                        isKey = false;
                        showMainLoginDialog(loginLister);
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (etAccount.isFocused()) {
                            Editable text = etAccount.getText();
                            if (text != null) {
                                String oldAccount = text.toString();
                                if (!NormalUtil.isEmpty(oldAccount)) {
                                    text.delete(oldAccount.length() - 1,
                                            oldAccount.length());
                                }
                            }
                        }
                        if (etPassword.isFocused()) {
                            Editable text = etPassword.getText();
                            if (text != null) {
                                String oldPassword = text.toString();
                                if (!NormalUtil.isEmpty(oldPassword)) {
                                    text.delete(oldPassword.length() - 1,
                                            oldPassword.length());
                                }

                            }
                        }
                    }
                }
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    isKey = false;
                }
                return isKey;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().setPadding(10,10,10,10);

        Message message2 = new Message();
        message2.what = 17;
        message2.obj = view;
        _handle.sendMessageDelayed(message2,1000);

    }
}
