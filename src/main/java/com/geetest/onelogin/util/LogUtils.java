package com.geetest.onelogin.util;

/**
 * 日志打印工具
 */
public class LogUtils {
    private static int logLevel = 1;

    public static void setLogLevel(int logLevel) {
        LogUtils.logLevel = logLevel;
    }

    public static void logVerbose(String message) {
        LogPrinter.verbose(message);
    }

    public static void logInfo(String message) {
        LogPrinter.info(message);
    }

    public static void logWarn(String message) {
        LogPrinter.warn(message);
    }

    public static void logError(String message) {
        LogPrinter.error(message);
    }

    public static void logWithTag(String tag, String message) {
        LogPrinter.logWithTag(tag, message);
    }

}
