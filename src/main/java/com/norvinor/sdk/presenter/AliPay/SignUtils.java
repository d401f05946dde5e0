package com.norvinor.sdk.presenter.AliPay;

import android.content.Context;
import android.content.pm.PackageManager;

public class SignUtils {

    /** 是否安装了支付宝客户端 */
    public static boolean checkAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
