package com.norvinor.sdk.floatBall.menu;

/**
 * 悬浮菜单配置（SDK 以 null 传入，菜单内容由 FloatMenuPresenter 的弹窗提供）
 */
public class FloatMenuOptions {
}
