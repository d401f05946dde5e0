package com.zalbetro.sdk.base.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isPureNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
