package com.geetest.onelogin.core;

import com.geetest.onelogin.util.LogUtils;

/**
 * SDK 配置：异常验证配置、上报地址，以及异常验证的结果
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    private String captchaId;
    private boolean captchaEnabled;
    private String reportUrl;

    private volatile boolean captchaPassed;
    private volatile String failureCode;
    private volatile String failureMessage;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    /** 上报服务地址 */
    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /** 异常验证失败 */
    public void reportFailure(String message, String code) {
        LogUtils.logError("captcha failure code=" + code + ", message=" + message);
        captchaPassed = false;
        failureMessage = message;
        failureCode = code;
    }

    /** 开始一次异常验证：清除上一次的结果 */
    public void clearCaptchaResult() {
        captchaPassed = false;
        failureCode = null;
        failureMessage = null;
    }

    /** 异常验证通过 */
    public void onCaptchaPassed() {
        failureCode = null;
        failureMessage = null;
        captchaPassed = true;
    }

    public boolean isCaptchaPassed() {
        return captchaPassed;
    }

    /** 最近一次失败的错误码，没有失败时为 null */
    public String getFailureCode() {
        return failureCode;
    }

    public String getFailureMessage() {
        return failureMessage;
    }
}
