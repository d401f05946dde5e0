package com.norvinor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvinor.sdk.admin.AiwuSDK;

/** The game's part for the Aiwu SDK, as a game calls AiwuSDK: init in onCreate with its logout listener, lifecycle calls and activity results forwarded. */
public class AiwuGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AiwuSDK.init(this);
        AiwuSDK.SetLogoutListener((code, msg) -> AiwuCommands.event("LogoutListener.Success", code + " " + msg));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AiwuSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AiwuSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AiwuSDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AiwuSDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AiwuSDK.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AiwuSDK.onActivityResult(requestCode, resultCode, data);
    }
}
