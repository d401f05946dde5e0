package com.geetest.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.geetest.onelogin.captcha.CaptchaClient;
import com.geetest.onelogin.captcha.CaptchaHelper;
import com.geetest.onelogin.core.SdkConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaptchaClientTest {
    private final SdkConfig config = SdkConfig.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.setCaptchaId("captcha-1");
        config.setCaptchaEnabled(true);
    }

    private AlertDialog verify() {
        CaptchaClient client = CaptchaClient.create();
        client.init(activity, "process-1");
        client.verify();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void passedCaptchaReachesSdkConfig() {
        CaptchaHelper.init();
        assertTrue(CaptchaHelper.isAvailable());
        config.reportFailure("earlier", "-1");
        verify().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isCaptchaPassed());
        assertNull(config.getFailureCode());
        config.setCaptchaEnabled(false);
        assertFalse(CaptchaHelper.isAvailable());
    }

    @Test
    public void cancelIsNoFailureButAFailedCaptchaIsReported() {
        config.onCaptchaPassed();
        verify().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(config.getFailureCode());
        assertFalse(config.isCaptchaPassed());

        config.setCaptchaId(null);
        verify();
        assertEquals("-20600", config.getFailureCode());
        assertEquals("异常验证失败", config.getFailureMessage());
        assertFalse(config.isCaptchaPassed());
    }
}
