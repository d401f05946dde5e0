/*
 * Drives the loading indicator of a splash screen. initSplash finds the indicator image inside the
 * splash_head layout, tints it, loads the loading animation and starts it. hiddenLoading later
 * stops or restarts that same animation, and setLoadColor changes the tint.
 */
package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvinor.sdk.init.ResUtil;

/**
 * @description 启动界面控制类，包括显示过程和隐藏过程
 */
public class SplashPresenter {
    private ImageView loadView;
    private final Activity mContext;
    private Animation hyperspaceJumpAnimation;

    public SplashPresenter(Activity context) {
        this.mContext = context;
    }

    /**
     * 是否显示加载
     *
     * @param isHidden true=不显示/false=显示
     */
    public void hiddenLoading(boolean isHidden) {
        // Does nothing until initSplash has found the indicator, so calls made before it are
        // ignored.
        if (loadView != null) {
            if (isHidden) {
                loadView.clearAnimation();
                loadView.setVisibility(View.GONE);
            } else {
                // Restarts the animation object loaded in initSplash rather than loading a new
                // one.
                loadView.startAnimation(hyperspaceJumpAnimation);
                loadView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initSplash(View view) {
        if (view != null && mContext != null) {
            RelativeLayout start_lay = view.findViewById(ResUtil.getViewId(mContext, "splash_head"));
            // If splash_head is absent, the indicator and animation stay unset and later
            // hiddenLoading calls have no effect.
            if (start_lay != null) {
                loadView = start_lay.findViewById(ResUtil.getViewId(mContext, "iv_loading"));
                loadView.setColorFilter(mContext.getResources().getColor(ResUtil.getColorId(mContext, "aiwu_sdk_blue_normal")));
                hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "aiwu_sdk_loading_anim"));
                loadView.startAnimation(hyperspaceJumpAnimation);
                loadView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLoadColor(int color) {
        // Replaces the tint set in initSplash; it relies on initSplash having already found the
        // indicator.
        loadView.setColorFilter(color);
    }
}
