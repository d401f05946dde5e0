/*
 * Detects rapid repeated clicks using a single static timestamp that every caller in the process
 * shares.
 */
package com.geetest.onelogin.util;

/**
 * 防止快速重复点击
 */
public class ClickThrottle {
    /** 最后一次执行操作的时间 */
    private static long lastClickTime;

    /**
     * 距上次调用不超过200ms时返回true
     */
    public static boolean isRapidClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // The timestamp is updated even when a click counts as rapid, so taps every 150ms keep
        // returning true. The first call compares against 0 and returns false.
        lastClickTime = currentClickTime;
        return elapsedTime <= 200;
    }
}
