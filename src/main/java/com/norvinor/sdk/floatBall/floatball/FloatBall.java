package com.norvinor.sdk.floatBall.floatball;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norvinor.sdk.floating.FloatBallController;

/**
 * 悬浮球：可拖动，松手后贴边；点击交给 FloatBallController.handleBallClick，触摸交给 onTouchEvent
 */
public class FloatBall extends ImageView {
    private FloatBallController controller;
    private FloatBallOptions options;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int touchSlop;
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean moved;

    public FloatBall(Activity activity, FloatBallController controller, FloatBallOptions options, boolean hasNotice) {
        super(activity);
        this.controller = controller;
        this.options = options;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        layoutParams = new WindowManager.LayoutParams(options.size, options.size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        setFloatBallImage(hasNotice);
        recycle();
    }

    /**
     * @param unread 有未读消息时显示提示图标
     */
    public void setFloatBallImage(boolean unread) {
        setImageDrawable(unread && options.unreadIcon != null ? options.unreadIcon : options.icon);
    }

    public void attachToWindow(WindowManager windowManager) {
        this.windowManager = windowManager;
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    /**
     * 回到配置的初始位置
     */
    public void recycle() {
        switch (options.position) {
            case LEFT_CENTER:
            default:
                layoutParams.x = 0;
                layoutParams.y = (controller.screenHeight - options.size) / 2;
                break;
        }
        updateLayout();
    }

    /**
     * 屏幕尺寸变化后，让悬浮球留在屏幕内并贴边
     */
    public void refresh() {
        int maxY = controller.screenHeight - options.size - controller.getStatusBarHeight();
        layoutParams.y = Math.max(0, Math.min(layoutParams.y, maxY));
        layoutParams.x = layoutParams.x + options.size / 2 < controller.screenWidth / 2 ? 0 : controller.screenWidth - options.size;
        updateLayout();
    }

    private void updateLayout() {
        if (windowManager != null && getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                moved = false;
                controller.onTouchEvent(event, layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                }
                if (moved) {
                    layoutParams.x = downX + (int) dx;
                    layoutParams.y = downY + (int) dy;
                    updateLayout();
                    controller.onTouchEvent(event, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.onTouchEvent(event, layoutParams);
                if (moved) {
                    refresh();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    controller.handleBallClick();
                }
                break;
        }
        return true;
    }
}
