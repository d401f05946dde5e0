/*
 * Detects once, by class lookup, whether the GeeTest captcha SDK is on the classpath, and combines
 * that with the SdkConfig switch to decide whether captcha is used. init must run before
 * isAvailable, which returns false until then.
 */
package com.geetest.onelogin.captcha;

import com.geetest.onelogin.core.SdkConfig;
import com.geetest.onelogin.util.LogUtils;
import com.geetest.onelogin.util.ReflectUtils;

/**
 * 异常检测辅助工具
 * <p>
 * 提供是否有异常验证SDK的动态检测
 */
public final class CaptchaHelper {
    private static boolean sdkAvailable;

    /**
     * @return 返回是否包含异常验证SDK
     */
    private static boolean hasCaptchaSdk() {
        return ReflectUtils.isClassAvailable("com.geetest.captcha.GTCaptcha4Client");
    }

    /**
     * @return 返回是否使用异常验证
     */
    public static boolean isAvailable() {
        return sdkAvailable && SdkConfig.getInstance().isCaptchaEnabled();
    }

    /**
     * 检测是否集成了异常验证SDK
     */
    public static void init() {
        sdkAvailable = hasCaptchaSdk();
        LogUtils.logInfo("init Captcha hasSdk=" + sdkAvailable);
    }

}
