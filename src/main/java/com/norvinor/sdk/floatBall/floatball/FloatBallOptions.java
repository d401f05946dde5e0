package com.norvinor.sdk.floatBall.floatball;

import android.graphics.drawable.Drawable;

/**
 * 悬浮球配置：大小(px)、普通图标、有未读消息时的图标、初始位置
 */
public class FloatBallOptions {
    public int size;
    public Drawable icon;
    public Drawable unreadIcon;
    public Position position;

    public FloatBallOptions(int size, Drawable icon, Drawable unreadIcon, Position position) {
        this.size = size;
        this.icon = icon;
        this.unreadIcon = unreadIcon;
        this.position = position;
    }

    public enum Position {
        LEFT_CENTER
    }
}
