/*
 * Manages a floating ball overlay on the host activity's window. The constructor reads the screen
 * size and builds the ball, menu and status bar views, each given this controller. showBall adds
 * the status bar view and the ball to the window manager, and removeViews takes all three views
 * away; the attached flag keeps both from running twice in a row. Touch and click calls are
 * forwarded to a FloatBallListener set through setListener, and configuration changes re-read the
 * screen size before refreshing the ball.
 */
package com.norvinor.sdk.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.floatBall.floatball.FloatBallOptions;
import com.norvinor.sdk.floatBall.floatball.StatusBarView;
import com.norvinor.sdk.floatBall.menu.FloatMenu;
import com.norvinor.sdk.floatBall.menu.FloatMenuOptions;

import java.util.ArrayList;
import java.util.List;

public class FloatBallController implements WeakHandler.HandlerCallback {

    private ShowGuard guard;
    private Activity activity;
    private Context context;
    private FloatBallListener listener;
    /**
     * Screen size in pixels from the default display, set on construction and again on each
     * configuration change; public and mutable.
     */
    public int screenWidth;
    public int screenHeight;
    public int offsetX, offsetY;
    private WindowManager windowManager;
    private FloatBall floatBall;
    private FloatMenu floatMenu;
    private StatusBarView statusBarView;
    /**
     * True from a showBall that gets past its checks until the next removeViews; it stops the
     * views from being added or removed twice.
     */
    private boolean attached = false;
    /**
     * While this list holds items, handleBallClick does not notify the listener; null counts as
     * empty.
     */
    private List<Object> pendingItems = new ArrayList<>();

    public FloatBallController(Activity activity, FloatBallOptions floatBallCfg, boolean hasNotice) {
        this(activity, floatBallCfg, null, hasNotice);
    }

    /**
     * 初始化悬浮球
     *
     * @param activity
     * @param floatBallOptions
     * @param floatMenuOptions
     * @param hasNotice
     */
    public FloatBallController(Activity activity, FloatBallOptions floatBallOptions, FloatMenuOptions floatMenuOptions, boolean hasNotice) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Needs windowManager from the line above, so this order must stay.
        updateScreenSize();
        floatBall = new FloatBall(this.activity, this, floatBallOptions, hasNotice);
        floatMenu = new FloatMenu(this.activity, this, floatMenuOptions);
        statusBarView = new StatusBarView(this.activity, this);
        WeakHandler<FloatBallController> mFloatBallSaveHandler = new WeakHandler<>(this);
    }

    private void updateScreenSize() {
        //获取屏幕尺寸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
    }

    public void resetBallImage() {
        floatBall.setFloatBallImage(false);
    }

    public int getStatusBarHeight() {
        return statusBarView.getStatusBarHeight();
    }

    /**
     * 显示悬浮球
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showBall() {
        // With no activity, the guard decides: with no guard nothing is shown, and a failing check
        // calls onBlocked and returns.
        if (activity == null) {
            if (guard == null) {
                return;
            }
            if (!guard.check(context)) {
                guard.onBlocked();
                return;
            }
        }
        if (!attached) {
            // Set before the attach calls, so if one of them throws, the exception is only logged
            // and later calls still skip until removeViews clears the flag.
            attached = true;
            floatBall.setVisibility(View.VISIBLE);
            try {
                // Only a live activity is used; the window manager is fetched again from it, the
                // status bar view goes in first, then the ball, and the menu is detached.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    statusBarView.attachToWindow(windowManager);
                    floatBall.attachToWindow(windowManager);
                    floatMenu.detachFromWindow(windowManager);
                }
            } catch (Exception e) {
                Log.e("aiwu_sdk", e.toString());
                e.printStackTrace();
            }
        }
    }

    public void recycleBall() {
        floatBall.recycle();
    }

    /**
     * 从窗口移除悬浮球
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void removeViews() {
        if (attached) {
            // Cleared first, so a second call does nothing even if a detach below threw.
            attached = false;
            try {
                //游戏关闭时（finishing、onDestroy 中）也要移除，否则窗口泄漏
                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                floatBall.detachFromWindow(windowManager);
                floatMenu.detachFromWindow(windowManager);
                statusBarView.detachFromWindow(windowManager);
            } catch (Exception e) {
                Log.e("aiwu_sdk", e.toString());
            }
        }
    }

    /**
     * 恢复悬浮球
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void restoreViews() {
        // Unlike showBall, this does not check attached and reuses the stored window manager; it
        // shows and refreshes the ball and detaches the menu only while the activity is alive.
        floatBall.setVisibility(View.VISIBLE);
        floatBall.refresh();
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                floatMenu.detachFromWindow(windowManager);
            }
        } catch (Exception e) {
            Log.e("aiwu_sdk", e.toString());
            e.printStackTrace();
        }
    }

    public void setListener(FloatBallListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event, WindowManager.LayoutParams floatBallParams) {
        if (listener != null) {
            listener.onTouchEvent(event, floatBallParams);
        }
    }

    public void handleBallClick() {
        if (pendingItems == null || pendingItems.size() <= 0) {
            if (listener != null) {
                listener.onFloatBallClick();
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Every message is ignored, because the switch has only a default branch.
        int what = message.what;
        switch (what) {
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(Configuration newConfig) {
        // Size is updated before restoreViews, so the public size fields already hold the new
        // values when the ball refreshes.
        updateScreenSize();
        restoreViews();
    }

    /**
     * Consulted by showBall only when activity is null: check decides whether to go on, and
     * onBlocked runs when it refuses, with its return value unused.
     */
    interface ShowGuard {
        boolean check(Context context);

        boolean onBlocked();
    }

    /**
     * Callbacks the controller forwards to; onTouchEvent also passes on the layout params it was
     * called with.
     */
    public interface FloatBallListener {
        void onFloatBallClick();

        void onTouchEvent(MotionEvent event, WindowManager.LayoutParams floatBallParams);
    }
}
