/*
 * Filters log output by a minimum level before passing messages to LogPrinter. Each method
 * compares the stored level with an android.util.Log priority.
 */
package com.geetest.onelogin.util;

import android.util.Log;

/**
 * 日志打印工具
 */
public class LogUtils {
    /**
     * The default of 1 is below Log.VERBOSE (2), so every message is printed until setLogLevel
     * raises it.
     */
    private static int logLevel = 1;

    /** 低于该级别（android.util.Log 的 VERBOSE…ERROR）的日志不输出 */
    public static void setLogLevel(int logLevel) {
        LogUtils.logLevel = logLevel;
    }

    public static void logVerbose(String message) {
        if (logLevel <= Log.VERBOSE) {
            LogPrinter.verbose(message);
        }
    }

    public static void logInfo(String message) {
        if (logLevel <= Log.INFO) {
            LogPrinter.info(message);
        }
    }

    public static void logWarn(String message) {
        if (logLevel <= Log.WARN) {
            LogPrinter.warn(message);
        }
    }

    public static void logError(String message) {
        if (logLevel <= Log.ERROR) {
            LogPrinter.error(message);
        }
    }

    public static void logWithTag(String tag, String message) {
        // Filtered at INFO priority, so setting Log.WARN (5) suppresses it along with verbose and
        // info.
        if (logLevel <= Log.INFO) {
            LogPrinter.logWithTag(tag, message);
        }
    }

}
