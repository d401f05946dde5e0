package com.norvinor.sdk.speed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.NormalUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatBallManagerTest {
    @Test
    public void clickOnTheFloatBallOpensTheFloatMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constant.REQUEST_SERVER_ADDRESS_URL = "http://127.0.0.1:9/SDKhandle.aspx"; // no server: requests fail locally
        AiwuSDK.init(activity);
        FloatBallManager.getInstance().init(activity, false, false, false, 0, false, "hint1", "hint2");
        FloatBallManager.getInstance().start();

        FloatBall ball = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof FloatBall) {
                ball = (FloatBall) view;
            }
        }
        assertNotNull("the ball is on the window", ball);
        NormalUtil.isFastClick(); // a tap of other tests' clocks is not the last one
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past NormalUtil.isFastClick's one second
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertNotNull(menu.findViewById(ResUtil.getViewId(activity, "user_icon")));
    }
}
