package com.zalbetro.sdk.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SecurityUtils {

    /**
     * 字符串的 Base64（UTF-8），null 时返回 ""
     */
    public static String encodeBase64String(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
