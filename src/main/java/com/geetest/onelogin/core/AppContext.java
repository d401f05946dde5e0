package com.geetest.onelogin.core;

import android.content.Context;

/**
 * 应用 Context 持有者，由宿主在初始化时设置
 */
public class AppContext {

    private static Context context;

    public static void set(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
