package com.norvinor.sdk.floatBall.menu;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvinor.sdk.floating.FloatBallController;

/**
 * 悬浮菜单窗口；点击悬浮球后的菜单由 FloatBallController 的监听者弹出，这里只负责从窗口移除
 */
public class FloatMenu extends FrameLayout {
    private FloatBallController controller;
    private FloatMenuOptions options;

    public FloatMenu(Activity activity, FloatBallController controller, FloatMenuOptions options) {
        super(activity);
        this.controller = controller;
        this.options = options;
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }
}
