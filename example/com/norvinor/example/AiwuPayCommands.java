package com.norvinor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvinor.aiwuserver.AiwuServer;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.httplister.PayListener;
import com.zalbetro.example.ActivityHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The user's hands for the Aiwu pay and float-ball jobs: the device's payment apps and a tap on the float ball. */
public class AiwuPayCommands {
    /** Stand-in for the WeChat app (it can't be had; a billing stand-in): it opens from a weixin:// link, pays nothing and closes, the user back in the game. */
    public static class WeChatApp extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            System.out.println("[system] WeChat opens " + getIntent().getData() + "; the user leaves it unpaid");
            finish();
        }
    }

    public static void addTo(AiwuCommands.Registry r, ActivityHost host, AiwuServer server) {
        r.add("awset", "<flag> <value>   the Aiwu server's Init flag for this game (e.g. canDiscount true, DiscountPercent 90); awinit reads it", a ->
                server.game.put(a[0], a[1].matches("true|false") ? (Object) Boolean.valueOf(a[1]) : a[1].matches("-?\\d+") ? (Object) Integer.valueOf(a[1]) : a[1]));
        r.add("awpaynorole", "<order> <price> <name>   AiwuSDK.OrderPay without the role", a -> AiwuSDK.OrderPay(host.find(AiwuGameActivity.class),
                Double.parseDouble(a[1]), a[0], a[2], a[2], "", "", null, new PayListener() {
                    public void PaySuccess(String msg) { AiwuCommands.event("PayListener.PaySuccess", msg); }
                    public void PayFailure(String msg) { AiwuCommands.event("PayListener.PayFailure", msg); }
                    public void PayWarning(String msg) { AiwuCommands.event("PayListener.PayWarning", msg); }
                }));
        r.add("awapp", "alipay|wechat   the user installs the Alipay or WeChat app (the SDK pays only through installed ones)", a -> {
            PackageInfo app = new PackageInfo();
            app.packageName = a[0].equals("alipay") ? "com.eg.android.AlipayGphone" : "com.tencent.mm";
            app.versionCode = 1;
            ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            pm.installPackage(app);
            if (a[0].equals("wechat")) { // WeChat opens the pay pages' weixin:// links
                ComponentName wechat = new ComponentName(app.packageName, WeChatApp.class.getName());
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme("weixin");
                pm.addActivityIfNotPresent(wechat);
                pm.addIntentFilterForActivity(wechat, filter);
            }
        });
        r.add("awtap", "tap the float ball (it opens the float menu)", a -> {
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(host.top().getWindowManager())).getViews()) {
                if (view instanceof FloatBall && view.getVisibility() == View.VISIBLE) {
                    long now = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                    return;
                }
            }
            System.out.println("(no float ball on the screen)");
        });
        r.add("awballoff", "AiwuSDK.FloatBallDestory", a -> AiwuSDK.FloatBallDestory());
    }
}
