package com.geetest.onelogin.util;

import android.content.Context;

/**
 * 运营商类型缓存，load 之前为 null
 */
public class OperatorCache {

    private static volatile String operatorType;

    public static String get() {
        return operatorType;
    }

    public static void load(Context context) {
        operatorType = OperatorInfo.from(context).parts()[1];
    }
}
