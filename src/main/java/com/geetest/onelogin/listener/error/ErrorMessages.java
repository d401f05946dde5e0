package com.geetest.onelogin.listener.error;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误信息表，按键取出对宿主显示的错误信息
 */
public class ErrorMessages {

    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("Captcha fail", "异常验证失败");
    }

    public static String get(String key) {
        String message = MESSAGES.get(key);
        return message != null ? message : key;
    }
}
