/*
 * Holds one lazily created singleton that shows the real-name dialog, keeping a single dialog per
 * activity.
 */
package com.zalbetro.sdk.manager.realname;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RealNameVerifyUtil {
    private static volatile RealNameVerifyUtil instance = null;

    private RealNameVerifyUtil() {
    }

    public static RealNameVerifyUtil getInstance() {
        // The volatile field plus the second null check inside the lock keeps concurrent first
        // calls from building two instances.
        if (instance == null) {
            synchronized (RealNameVerifyUtil.class) {
                if (instance == null) {
                    instance = new RealNameVerifyUtil();
                }
            }
        }

        return instance;
    }

    private RealNameDialog dialog;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void forceVerify(Activity activity) {
        forceVerify(activity, null);
    }

    public void forceVerify(final Activity activity, RealNameDialog.VerifyListener listener) {
        if (dialog == null || this.activity != activity) { // 弹窗绑定在创建它的 Activity 上，换了 Activity 就重新创建
            dialog = new RealNameDialog(activity);
            this.activity = activity;
        }
        // The listener is replaced on every call, so the one-argument overload clears any earlier
        // listener and a success then just closes the dialog.
        dialog.setListener(listener);
        dialog.show();
    }


}
