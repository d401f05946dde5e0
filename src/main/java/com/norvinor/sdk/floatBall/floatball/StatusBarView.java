package com.norvinor.sdk.floatBall.floatball;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.floating.FloatBallController;

/**
 * 贴在窗口左上角的不可见视图，用它在屏幕上的位置得到状态栏高度
 */
public class StatusBarView extends View {
    private FloatBallController controller;

    public StatusBarView(Activity activity, FloatBallController controller) {
        super(activity);
        this.controller = controller;
    }

    public int getStatusBarHeight() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public void attachToWindow(WindowManager windowManager) {
        if (getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(this, params);
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }
}
