package com.geetest.onelogin.util;

import android.util.Log;

/**
 * 日志输出，LogUtils 的后端
 */
class LogPrinter {
    private static final String TAG = "OneLogin";

    static void verbose(String message) {
        Log.v(TAG, message);
    }

    static void info(String message) {
        Log.i(TAG, message);
    }

    static void warn(String message) {
        Log.w(TAG, message);
    }

    static void error(String message) {
        Log.e(TAG, message);
    }

    static void logWithTag(String tag, String message) {
        Log.i(tag, message);
    }
}
