package com.zalbetro.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.interf.JfActivityCallBack;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, as a game calls JFSDK: init in onCreate with a listener that prints every callback (also kept in
 * events), and every lifecycle call and activity result forwarded to the SDK.
 */
public class GameActivity extends Activity {
    /** The action the backend's channel config names, through which the SDK's launcher starts the game. */
    public static final String ACTION = "com.zalbetro.example.GAME";
    public final List<String> events = new ArrayList<>();
    private final Gson gson = new Gson();

    public final SDKEventListener listener = new SDKEventListener() {
        public void onInitSuccess(String msg, boolean success) {
            event("onInitSuccess", msg);
        }

        public void onInitFaild(String msg) {
            event("onInitFaild", msg);
        }

        public void onLoginSuccess(LogincallBack result) {
            event("onLoginSuccess", result);
        }

        public void onLoginFailed(LoginErrorMsg error) {
            event("onLoginFailed", error);
        }

        public void onPaySuccessCallback(PaySuccessInfo info) {
            event("onPaySuccessCallback", info);
        }

        public void onPayFaildCallback(PayFaildInfo info) {
            event("onPayFaildCallback", info);
        }

        public void onExit(String msg) {
            event("onExit", msg);
            finish();
        }

        public void onCancleExit(String msg) {
            event("onCancleExit", msg);
        }

        public void onLogoutLogin() {
            event("onLogoutLogin", "");
        }
    };

    final JfActivityCallBack activityCallBack = new JfActivityCallBack() {
        public void openRechargePage() {
            event("openRechargePage", "");
        }

        public void onChangeActState(String entryId, boolean show) {
            event("onChangeActState", entryId + " " + show);
        }
    };

    void event(String name, Object detail) {
        String line = name + " " + (detail instanceof String ? detail : gson.toJson(detail));
        events.add(line.trim());
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JFSDK.getInstance().init(this, listener);
        JFSDK.getInstance().setActivityCallBack(this, activityCallBack);
        JFSDK.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JFSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JFSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JFSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JFSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JFSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JFSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JFSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JFSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        JFSDK.getInstance().onBackPressed(this);
        JFSDK.getInstance().exitLogin(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JFSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JFSDK.getInstance().onConfigurationChanged(getApplication(), newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JFSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
