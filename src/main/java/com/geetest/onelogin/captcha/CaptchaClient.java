/*
 * Wraps the GeeTest captcha client for one check: init builds a config carrying the process id and
 * keeps the client, verify shows the captcha and routes its outcome into SdkConfig, and destroy
 * releases it. init must run first, because verify and destroy use the stored client, and any
 * exception there, including a null client, is only passed to ErrorTracker.
 */
package com.geetest.onelogin.captcha;

import android.app.Activity;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.geetest.onelogin.core.SdkConfig;
import com.geetest.onelogin.listener.error.ErrorMessages;
import com.geetest.onelogin.util.ErrorTracker;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 异常验证客户端
 */
public final class CaptchaClient {

    /**
     * Set only by a successful init; it stays null if building the config or the client throws.
     */
    private GTCaptcha4Client client;

    private CaptchaClient() {
    }

    public static CaptchaClient create() {
        return new CaptchaClient();
    }

    /**
     * 初始化异常验证
     */
    public void init(Activity activity, String processId) {
        try {
            // The process id is sent as a JSON string under "_gee_info", for example
            // {"process_id":"p1"}.
            HashMap configParam = new HashMap<>();
            JSONObject paramJson = new JSONObject();
            paramJson.put("process_id", processId);
            configParam.put("_gee_info", paramJson.toString());
            GTCaptcha4Config config = new GTCaptcha4Config.Builder()
                    .setParams(configParam)
                    .build();
            client = GTCaptcha4Client.getClient(activity).init(SdkConfig.getInstance().getCaptchaId(), config);
        } catch (Exception e) {
            ErrorTracker.recordNull(e);
        }
    }

    /**
     * 宿主监听异常检测验证结果
     */
    public void verify() {
        // Cleared before each run so that a result from an earlier verify is not read as this
        // one's.
        SdkConfig.getInstance().clearCaptchaResult();
        try {
            client.addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
                @Override
                public void onFailure(String message) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String errorCode = jsonObject.getString("code");
                        // Code "-14460" produces no failure report; any other code, or a message
                        // that is not JSON with a "code" string, reports "-20600".
                        if (!"-14460".equals(errorCode)) {
                            SdkConfig.getInstance().reportFailure(ErrorMessages.get("Captcha fail"), "-20600");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SdkConfig.getInstance().reportFailure(ErrorMessages.get("Captcha fail"), "-20600");
                    }
                }
            }).addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {

                @Override
                public void onSuccess(boolean gtcaptchaPassed, String message) {
                    //验证通过
                    if (gtcaptchaPassed) {
                        // A success callback with gtcaptchaPassed false changes nothing.
                        SdkConfig.getInstance().onCaptchaPassed();
                    }
                }
            }).verifyWithCaptcha();
        } catch (Exception e) {
            ErrorTracker.recordNull(e);
        }
    }

    public void destroy() {
        try {
            client.destroy();
        } catch (Exception e) {
            ErrorTracker.recordNull(e);
        }
    }

}
