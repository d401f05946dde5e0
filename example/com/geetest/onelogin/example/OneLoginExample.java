package com.geetest.onelogin.example;

import android.app.Activity;

import com.geetest.onelogin.captcha.CaptchaClient;
import com.geetest.onelogin.captcha.CaptchaHelper;
import com.geetest.onelogin.core.AppContext;
import com.geetest.onelogin.core.SdkConfig;
import com.geetest.onelogin.event.ReportEvent;
import com.geetest.onelogin.task.ReportSender;
import com.geetest.onelogin.util.NetworkInfoHelper;

/**
 * 示例：宿主 App 在 Activity 中上报网络信息并发起异常验证
 */
public class OneLoginExample {

    /** 验证结果见 SdkConfig.isCaptchaPassed() / getFailureCode() */
    public static CaptchaClient run(Activity activity, String reportUrl, String captchaId) {
        AppContext.set(activity);
        SdkConfig.getInstance().setReportUrl(reportUrl);
        SdkConfig.getInstance().setCaptchaId(captchaId);
        SdkConfig.getInstance().setCaptchaEnabled(true);
        ReportSender.reportEventDirect(new ReportEvent("start"), "process-1",
                NetworkInfoHelper.buildNetworkInfo(activity, true));
        CaptchaHelper.init();
        if (!CaptchaHelper.isAvailable()) {
            return null;
        }
        CaptchaClient client = CaptchaClient.create();
        client.init(activity, "process-1");
        client.verify();
        return client;
    }
}
