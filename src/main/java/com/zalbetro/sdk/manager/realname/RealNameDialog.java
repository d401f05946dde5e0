/*
 * Shows a non-cancelable dialog that collects a real name and ID card number and submits them for
 * verification. The submit image's selected state acts as its enabled flag: both text watchers set
 * it with the same rule, and clicks are ignored while it is clear. Verification builds a signed
 * request from Base64-encoded fields. A reply with code 1 runs the listener and closes the dialog,
 * while other replies leave it open for another try. Views exist only after onCreate, so listeners
 * are attached there.
 */
package com.zalbetro.sdk.manager.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbetro.sdk.base.bean.FusionBean;
import com.zalbetro.sdk.base.myhttp.ProxyUtils;
import com.zalbetro.sdk.base.util.SecurityUtils;
import com.google.gson.Gson;
import com.norvinor.sdk.init.ResUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class RealNameDialog extends Dialog {
    public static final int LOGIN_REALNAME = 161;
    public static final int PAY_REALNAME = 162;

    private Activity context;
    private Gson mGson = null;
    private EditText mSdk_et_user_cardnumber;
    private EditText mSdk_et_user_realname;
    private ImageView mSdk_tvbutton_realname_commit;
    private VerifyListener listener;

    public RealNameDialog(Activity context) {
        // Style, layout and view ids are looked up by name through ResUtil at runtime.
        super(context, ResUtil.getStyleId(context, "JF_Dialog.Common"));
        this.context = context;
        mGson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(context, "jf_sdk_dialog_real_name_certification"));
        // Neither outside touches nor the back key close the dialog; only a successful verify
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // initView must run first, because initListener dereferences the three view fields it
        // sets.
        initView();
        initListener();
    }

    private void initListener() {
        //实名认证框的监听，改变颜色
        mSdk_et_user_cardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here s is the card text. The button is selected only with a non-empty name and a
                // card of at least 18 characters, so a 17-character card keeps it clear.
                mSdk_tvbutton_realname_commit.setSelected((mSdk_et_user_realname.getText().toString().length() > 0 && (s.length() >= 18)));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
        mSdk_et_user_realname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule seen from the name field: s is the name, and the card length is read
                // from its view.
                mSdk_tvbutton_realname_commit.setSelected(s.toString().length() > 0 && (mSdk_et_user_cardnumber.getText().toString().length() >= 18));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //实名认证的提交监听
        mSdk_tvbutton_realname_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselected means the inputs do not meet the rule above, so the click does
                // nothing.
                if (!v.isSelected()) {
                    return;
                }
                // Any exception from reading or sending is printed and swallowed, leaving the
                // dialog open.
                try {
                    String realName = mSdk_et_user_realname.getText().toString().trim();
                    String userCard = mSdk_et_user_cardnumber.getText().toString().trim();
                    verify(realName, userCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void verify(String realname, String cardId) {
        // The map holds the same encoded fields as the request so SignUtil can sign them. The
        // timestamp is encoded once and reused from the map so the signed and sent values match.
        Map<String, String> map = new HashMap<>();
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFToken()));
        map.put("realName", SecurityUtils.encodeBase64String(realname));
        map.put("cardId", SecurityUtils.encodeBase64String(cardId));
        map.put("timestamp", SecurityUtils.encodeBase64String(String.valueOf(System.currentTimeMillis())));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()));
        ProxyUtils.getHttpProxy().verify(this, SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFToken()),
                SecurityUtils.encodeBase64String(realname), SecurityUtils.encodeBase64String(cardId),
                map.get("timestamp"),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()),
                SignUtil.buildMysign(map));


    }

    public void refreshVerify(FusionBean bean) {
        // The listener runs before dismiss, and only on code 1; other codes keep the dialog
        // showing.
        if ("1".equals(bean.getCode())) {
            if (listener != null) {
                listener.onFinish();
            }
            dismiss();
        }
    }

    public void refreshVerify(Integer code, String msg) {

    }

    private void initView() {
        mSdk_et_user_realname = (EditText) findViewById(ResUtil.getViewId(context, "sdk_et_user_realname"));
        mSdk_et_user_cardnumber = (EditText) findViewById(ResUtil.getViewId(context, "sdk_et_user_cardnumber"));
        mSdk_tvbutton_realname_commit = (ImageView) findViewById(ResUtil.getViewId(context, "sdk_tvbutton_realname_commit"));
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    public interface VerifyListener {
        void onFinish();
    }
}
