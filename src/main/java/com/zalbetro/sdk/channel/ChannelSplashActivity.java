package com.zalbetro.sdk.channel;

import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class ChannelSplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onSplashStop() {
        // After the end of the display when back to the game
        finish();
    }
}
