/*
 * Static entry point the game calls into. init stores the application context, prepares resource
 * lookup, starts the login component and requests a server address; after that, Login, Logout,
 * ReportRole, OrderPay and CheckPayResult hand their work to presenter singletons. The static
 * fields hold state the rest of the SDK reads: HttpClient.post takes the application context for
 * the token and app metadata, and the debug flag for an extra request field and logging. The
 * lifecycle hooks take calls from the host activity, so login results, payment state, stored
 * credentials and the floating ball follow it.
 */
package com.norvinor.sdk.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.norvinor.sdk.AiwuJNI;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.httplister.PayResultCheckLister;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.presenter.AliPayPresenter;
import com.norvinor.sdk.presenter.FloatMenuPresenter;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.presenter.VoucherPresenter;
import com.norvinor.sdk.speed.FloatBallManager;

/**
 * 爱吾游戏SDK对外管理类
 */
public class AiwuSDK {

    private static AiwuSDK _instance = null;
    /**
     * Null until init runs. HttpClient.post reads it on every request, so init must come before
     * any request is sent.
     */
    private static Context APPLICATION_CONTEXT;
    /**
     * When true, HttpClient.post adds isDebug=true to each request body and logs the request and
     * its response.
     */
    private static boolean DEBUG = false;

    private AiwuSDK() {
    }

    public AiwuSDK getInstance() {
        if (_instance == null) {
            _instance = new AiwuSDK();
        }
        return _instance;
    }

    /**
     * sdk通用初始化
     *
     * @param mActivity 游戏可传MainActivity上下文
     */
    public static void init(final Activity mActivity) {
        // Passes an empty string as the name to the two-argument init.
        init(mActivity, "");
    }

    /**
     * sdk通用初始化
     *
     * @param mActivity 游戏可传MainActivity上下文
     * @param appName   传给资源工具初始化的名称，可为空字符串
     */
    public static void init(final Activity mActivity, final String appName) {
        // The application context is kept rather than the activity, so the stored reference does
        // not hold the activity passed in.
        APPLICATION_CONTEXT = mActivity.getApplicationContext();
        // Resource lookup is prepared before the login presenter and the server-address request
        // start.
        ResUtil.initPackageName(mActivity, appName);
        //初始化底层登陆组件
        LoginPresenter.getInstance().init(mActivity, true);
        //重定向获取新地址
        ServerAddressPresenter.getInstance().requestServerAddress(true);
    }

    public static Context getApplicationContext() {
        return APPLICATION_CONTEXT;
    }

    public static boolean getDebugModel() {
        return DEBUG;
    }

    /**
     * debug模式
     *
     * @param isDebug true=是，false=debug模式关闭，就是release模式
     */
    public static void setDebugModel(Boolean isDebug) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        DEBUG = isDebug;
    }

    /**
     * 获取开屏页面，默认取splash_up
     */
    public static Drawable GetSplashImage(Activity mActivity) {
        return GetSplashImage(mActivity, false);
    }

    /**
     * 获取开屏页面
     *
     * @param isLandscape true取splash_down，false取splash_up
     */
    public static Drawable GetSplashImage(Activity mActivity, boolean isLandscape) {
        // A null activity returns null instead of reaching getResources.
        if (mActivity == null) return null;
        // Example: GetSplashImage(activity, true) looks up the drawable named splash_down; the
        // one-argument overload passes false and gets splash_up.
        String imageName = isLandscape ? "splash_down" : "splash_up";
        return mActivity.getResources().getDrawable(ResUtil.getDrawableId(mActivity, imageName));
    }

    /**
     * 登录入口
     */
    public static void Login(final Activity mActivity, final LoginListener listener) {
        // Repeated calls inside NormalUtil's fast-click window return at once and no second login
        // dialog opens.
        if (NormalUtil.isFastClick()) {
            return;
        }
        // The same listener is given to the floating menu and to the login dialog, so both report
        // through it.
        FloatMenuPresenter.getInstance().setLoginLister(listener);
        LoginPresenter.getInstance().showAutoLoginDialog(mActivity, listener, false);
    }

    /**
     * 退出游戏
     */
    public static void Logout(final Activity mActivity) {
        // Uses the default title with empty content and button text. The four-argument overload
        // falls back to the same title when its own is empty.
        LoginPresenter.getInstance().Logout(mActivity, "退出游戏", "", "");
    }

    /**
     * 退出游戏
     *
     * @param exitTitle   弹窗标题
     * @param exitContent 弹窗内容
     * @param btnText     按钮文字内容
     */
    public static void Logout(final Activity mActivity, final String exitTitle, final String exitContent, final String btnText) {
        // Only the title has a fallback; content and button text pass through unchanged even when
        // empty.
        String title = NormalUtil.isEmpty(exitTitle) ? "退出游戏" : exitTitle;
        LoginPresenter.getInstance().Logout(mActivity, title, exitContent, btnText);
    }

    /**
     * 设置用户登出监听类
     */
    public static void SetLogoutListener(LogoutListener listener) {
        // A null listener is ignored rather than passed to the login presenter.
        if (listener != null)
            LoginPresenter.getInstance().SetLogoutListener(listener);
    }

    /**
     * 上传用户信息
     */
    public static void ReportRole(final Activity mActivity, String roleId, String roleName, long roleCreateTime, int roleGender, String roleLevel, String serverId, String serverName, String coin, String gems, String currency, String vipLevel) {
        LoginPresenter.getInstance().reportRoleInfo(mActivity, roleId, roleName, roleCreateTime, roleGender, roleLevel, serverId, serverName, coin, gems, currency, vipLevel);
    }

    /**
     * sdk支付接口
     *
     * @param order             订单号
     * @param productName       商品名
     * @param productDesc       商品描述
     * @param userGameServer    用户所在服务器
     * @param userId            用户的userId
     * @param upLoadUserRole    角色信息
     * @param mPayListener      支付结果回调，可为null
     */
    public static void OrderPay(final Activity mActivity, final double price, final String order, final String productName, final String productDesc, final String userGameServer, final String userId, final RoleUserInfo upLoadUserRole, final PayListener mPayListener) {
        // A fast repeated call is dropped without telling the pay listener.
        if (NormalUtil.isFastClick()) return;
        // Role info is required. Without it the listener, if any, gets PayFailure and no voucher
        // check starts.
        if (upLoadUserRole == null) {
            if (mPayListener != null) {
                mPayListener.PayFailure("请上传用户角色资料");
            }
            return;
        }
        // Every payment argument goes to the voucher check, which continues the payment from
        // there.
        VoucherPresenter.getInstance(mActivity).checkVoucherRecord(mActivity, price, order, productName, productDesc, userGameServer, userId, upLoadUserRole, mPayListener);
    }

    /**
     * 查询支付结果
     */
    public static void CheckPayResult(final String order, String roleId, final PayResultCheckLister mPayResultCheckLister) {

        AliPayPresenter.getInstance().aiwu_payResultCheck("", order, mPayResultCheckLister);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity's onActivityResult must call this so results of screens started by the
        // login presenter reach it.
        LoginPresenter.getInstance().getLoginInfoBack(requestCode, resultCode, data);
    }

    public static void onPause(final Activity mActivity) {
        // Runs login initialisation again with false, where init passes true.
        LoginPresenter.getInstance().init(mActivity, false);
    }

    public static void onStop(final Activity mActivity) {

    }

    public static void onResume(Activity context) {
        // Clears the payment presenter's paying state each time the host activity resumes.
        AliPayPresenter.getInstance().resetPaying();
    }

    public static void onRestart(Activity context) {

    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void onDestroy(Activity context) {
        //清除登录信息
        if (!NormalUtil.isEmpty(ShareManager.getToken(context))) {
            ShareManager.setUserId(context, "");
            ShareManager.setToken(context, "");
        }
        // Detaches the floating menu window, then tears the menu down.
        FloatBallDestory();
        FloatMenuPresenter.getInstance().onDestory();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void FloatBall(Activity mActivity) {
        if (mActivity != null) {
            // Any floating menu window is detached before the ball is attached to this activity
            // and shown.
            FloatMenuPresenter.getInstance().onDetachedFromWindow();
            FloatBallManager.getInstance().attach(mActivity);
            FloatBallManager.getInstance().show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void FloatBallDestory() {
        // Only the floating menu is detached here; FloatBallManager is not called.
        FloatMenuPresenter.getInstance().onDetachedFromWindow();
    }

    /**
     * 校验debug配置与后台是否一致
     */
    private static void checkDebugModel(final Activity mActivity) {
        // Compares what wlbHt returns for fixed inputs with a fixed constant. A match is expected
        // only when DEBUG is true, so a mismatch either way logs and toasts the same configuration
        // error.
        String md5Str = AiwuJNI.getInstance().wlbHt("25game", 252525L);
        Log.e("king_log", "md5Str=" + md5Str);
        // Match while DEBUG is false: the debug setting disagrees with the wlbHt result.
        if ("ead215633661cbca1f7042553c4827d2".equals(md5Str)) {
            if (!DEBUG) {
                String errMsg = "数据解密出错，判断为AiwuSDK.setDebugModel()的配置问题，请检查该项参数配置(配置请参考《爱吾SDK开发文档》的“1.5 debug与release的问题”)！如还有问题，请联系爱吾SDK技术人员";
                Log.e("aiwu_sdk", errMsg);
                NormalUtil.showToast(mActivity, errMsg);
            }
        }
        // No match while DEBUG is true: the same disagreement the other way round.
        if (!"ead215633661cbca1f7042553c4827d2".equals(md5Str)) {
            if (DEBUG) {
                String errMsg = "数据解密出错，判断为AiwuSDK.setDebugModel()的配置问题，请检查该项参数配置(配置请参考《爱吾SDK开发文档》的“1.5 debug与release的问题”)！如还有问题，请联系爱吾SDK技术人员";
                Log.e("aiwu_sdk", errMsg);
                NormalUtil.showToast(mActivity, errMsg);
            }
        }
    }
}
