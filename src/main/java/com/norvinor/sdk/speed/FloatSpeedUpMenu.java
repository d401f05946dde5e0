package com.norvinor.sdk.speed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;

/**
 * 加速面板：全屏加到窗口，底部是 aiwu_sdk_speed_up（开始/暂停、加速倍数加减），点空白处关闭。
 * 改变游戏时钟的原生加速引擎不在本仓库中，面板只保存所选的倍数与开关状态。
 */
public class FloatSpeedUpMenu extends FrameLayout {
    private static final int MAX_RATE = 5;
    private final Activity activity;
    private final int speedUpType;//Init 的 SpeedUpType，供原生加速引擎使用
    private int rate = 1;
    private boolean started = false;
    private ImageView stateIcon;
    private TextView stateText;

    public FloatSpeedUpMenu(Activity activity, int speedUpType) {
        super(activity);
        this.activity = activity;
        this.speedUpType = speedUpType;
        View panel = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "aiwu_sdk_speed_up"), this, false);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        panel.setClickable(true);
        stateIcon = (ImageView) panel.findViewById(ResUtil.getViewId(activity, "speed_icon_state"));
        stateText = (TextView) panel.findViewById(ResUtil.getViewId(activity, "speed_state"));
        stateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                started = !started;
                show();
            }
        });
        panel.findViewById(ResUtil.getViewId(activity, "plusButton")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = Math.min(MAX_RATE, rate + 1);
                show();
            }
        });
        panel.findViewById(ResUtil.getViewId(activity, "minusButton")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = Math.max(1, rate - 1);
                show();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    FloatSpeedUpMenu.this.activity.getWindowManager().removeViewImmediate(FloatSpeedUpMenu.this);
                }
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        stateIcon.setImageResource(ResUtil.getDrawableId(activity, started ? "aiwu_sdk_pause_speed" : "aiwu_sdk_start_speed"));
        stateText.setText((started ? "加速中 x" : "未加速 x") + rate);
    }
}
