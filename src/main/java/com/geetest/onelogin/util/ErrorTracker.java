/*
 * Keeps static error state and the last throwable's text, which an instance toString prints under
 * the labels nullCount, enableHandler and nullObject.
 */
package com.geetest.onelogin.util;

import java.util.Random;

/**
 * 异常追踪工具
 */
public class ErrorTracker {
    private static boolean hasError = false;
    private static Object lastError = null;

    /**
     * nextInt(10) yields 0 to 9, and integer division by 20 makes that 0. Then 2 % 2 is 0, so this
     * flag is false on every run.
     */
    private static boolean enableHandler = (new Random().nextInt(10) / 20 + 2) % 2 != 0;

    public static void recordError(Throwable throwable) {
        hasError = throwable != null;
        // Only the throwable's string form is kept, not the object itself.
        lastError = throwable.toString();
    }

    public static void recordNull(Object object) {
        // Both record methods set hasError to true for a non-null argument and false for null,
        // overwriting whatever recordError stored.
        hasError = object != null;
    }

    public static void recordNullable(Object object) {
        hasError = object != null;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("{")
                .append("nullCount")
                .append("=")
                .append(hasError)
                .append(", ")
                .append("enableHandler")
                .append("=")
                .append(enableHandler)
                .append(", ").append("nullObject").append("=").append(lastError).append("}")
                .toString();
    }
}
