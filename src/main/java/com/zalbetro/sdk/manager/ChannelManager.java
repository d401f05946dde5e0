/*
 * ChannelManager sits between the game and one channel implementation that it loads by reflection
 * when constructed, and routes the channel's callbacks back to the game's callback. Shared state
 * such as the channel name, app ids, tokens, the role key and the switch flag lives in the
 * SessionUtils singleton. init must run before login, pay or sync calls, because it creates the
 * HTTP helpers and stores the activity and game callback. Startup runs init, then jfInit, then
 * continueFlow. continueFlow either passes cached init data to the channel or asks ChannelHttpUtil
 * to fetch it, and the channel reports back through ChannelManagerCallback.
 */
package com.zalbetro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalbetro.sdk.base.annotation.ChannelName;
import com.zalbetro.sdk.base.base.ChannelBaseManager;
import com.zalbetro.sdk.base.base.IChannelInterface;
import com.zalbetro.sdk.base.bean.ChannelLoginResult;
import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.base.bean.ChannelPayResult;
import com.zalbetro.sdk.base.bean.ChannelRoleInfo;
import com.zalbetro.sdk.base.inter.ICallBack2Zalbetro;
import com.zalbetro.sdk.base.inter.ICallBack2Manager;
import com.zalbetro.sdk.base.util.YileUtil;
import com.google.gson.Gson;
import com.zalbetro.sdk.base.xutils.x;
import com.zalbetro.sdk.manager.http.ChannelHttpHandle;
import com.zalbetro.sdk.manager.http.ChannelHttpUtil;
import com.zalbetro.sdk.manager.ui.activity.ZalbetroPermissionActivity;
import com.zalbetro.sdk.manager.util.ActActivityUtils;
import com.zalbetro.sdk.manager.util.JFInitUtil;
import com.zalbetro.sdk.manager.util.PreferUtils;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.FcmPayUtil;

import java.util.HashMap;
import java.util.Map;

public class ChannelManager extends ChannelBaseManager {
    /**
     * The game's callback, stored by init; ChannelManagerCallback reaches it through getCallback,
     * so it is null for any channel callback that fires before init.
     */
    private ICallBack2Zalbetro mCallBack;
    private final Gson mGson = new Gson();
    /**
     * Set by initManager; stays null when the channel class cannot be loaded or instantiated, and
     * nearly every override below delegates to it.
     */
    private IChannelInterface mChannelInterface;
    private String mChannelName;
    /**
     * The activity given to init; continueFlow, showPay, channelPay, onSwitch and the splash
     * branch of onActivityResult use it rather than any activity passed to them.
     */
    private Activity activity;
    private ChannelHttpUtil httpUtil;
    private ChannelHttpHandle httpHandle;
    /**
     * Created only after the channel class loads successfully, so openActPage depends on
     * initManager having succeeded.
     */
    private ActActivityUtils actActivityUtils;

    /**
     * Opens the preference file first, then loads the channel implementation.
     */
    public ChannelManager(Context applicationContext) {
        PreferUtils.openFile(applicationContext);
        initManager(applicationContext);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private void initManager(Context context) {
        // Loads the fixed class name through the context's class loader; the channel name comes
        // from its @ChannelName annotation, and when that is absent or empty it falls back to the
        // instance's getThirdType().
        try {
            Class<IChannelInterface> clazz = (Class<IChannelInterface>) context.getClassLoader().loadClass("com.zalbetro.sdk.channel.ChannelImp");
            ChannelName channelName = clazz.getAnnotation(ChannelName.class);
            if (channelName != null) {
                mChannelName = channelName.name();
            }
            // Class.newInstance needs an accessible no-argument constructor; it is deprecated,
            // hence the suppression above.
            mChannelInterface = clazz.newInstance();
            if (mChannelName == null || "".equals(mChannelName)) {
                mChannelName = mChannelInterface.getThirdType();
            }
            // The name is stored in the session here so that init can later pass it to jfInit.
            SessionUtils.getInstance().setChannelName(mChannelName);
            Log.d(Constant.LOG_TAG, String.format("channel name = %s", mChannelName));
            actActivityUtils = new ActActivityUtils(context, this);
        } catch (ClassNotFoundException cns) {
            Toast.makeText(context, "com.zalbetro.sdk.channel.ChannelImp 渠道文件缺失", Toast.LENGTH_LONG).show();
            Log.e(Constant.LOG_TAG, "com.zalbetro.sdk.channel.ChannelImp 渠道文件缺失");
            cns.printStackTrace();
        } catch (IllegalAccessException illegal) {
            illegal.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters here: httpHandle must exist before httpUtil, which takes it, and the channel
     * callback is installed before continueFlow can start channel init.
     */
    @Override
    public void init(final Activity activity, final String jFAppid, String jFAppkey, ICallBack2Zalbetro callBack) {
        this.activity = activity;
        httpHandle = new ChannelHttpHandle(activity, mChannelInterface, callBack);
        x.Ext.init(activity.getApplication());
        YileUtil.init(activity);

        this.mCallBack = callBack;
        mChannelInterface.setCallback(new ChannelManagerCallback(this));

        httpUtil = new ChannelHttpUtil(activity, httpHandle, this);
        SessionUtils.getInstance().setJFAppid(jFAppid);
        SessionUtils.getInstance().setJFAppkey(jFAppkey);

        // The isSwitchFlag argument is ignored; only switchType is saved, and it is saved before
        // continueFlow runs.
        new JFInitUtil().jfInit(activity,jFAppid, SessionUtils.getInstance().getChannelName(), new JFInitUtil.JFInitCallback() {
            @Override
            public void onFinish(boolean isSwitchFlag, String switchType) {
                SessionUtils.getInstance().setSwitchType(switchType);
                continueFlow();
            }
        });
    }

    /**
     * With non-empty cached init data the channel is initialised directly and no request is made;
     * with empty data httpUtil.init() fetches it.
     */
    public void continueFlow() {
        if (!SessionUtils.getInstance().getInitData().isEmpty()) {//已经初始化过
            mChannelInterface.init(activity, SessionUtils.getInstance().getInitData());
        } else {
            httpUtil.init();
        }
    }

    /**
     * After onSwitchAccount has set the switch flag and stored the new account, this skips the
     * channel's login and saves that token instead. The flag is cleared on both paths. Example:
     * switch account sets the flag to true, the game calls doLogin, saveToken runs and the flag
     * becomes false, so the next doLogin goes to the channel.
     */
    @Override
    public void doLogin(Activity activity) {
        if (SessionUtils.getInstance().isSwitch()) {
            saveToken();
        } else {
            mChannelInterface.doLogin(activity);
        }
        SessionUtils.getInstance().setSwitch(false);
    }


    @Override
    public void saveToken() {
        httpUtil.saveToken();
    }

    /**
     * Called only from the callback's onLogout and onExit, before the game is notified.
     */
    private void exitGame() {
        httpUtil.exitGame();
    }


    @Override
    public void syncInfo(ChannelRoleInfo channelRoleInfo) {

        // The role's service id and name are sent under the keys serverId and serverName. type is
        // read here, before the creation check below, so the server receives the original type
        // even when the channel later gets type 1.
        Map<String, String> param = new HashMap<>();
        param.put("roleId", channelRoleInfo.getRoleId());
        param.put("roleName", channelRoleInfo.getRoleName());
        param.put("serverId", channelRoleInfo.getServiceId());
        param.put("serverName", channelRoleInfo.getServiceName());
        param.put("level", channelRoleInfo.getLevel());
        param.put("attach", channelRoleInfo.getAttach());
        param.put("experience", channelRoleInfo.getExperience());

        param.put("jfGameId", SessionUtils.getInstance().getJFAppid());
        param.put("thirdType", SessionUtils.getInstance().getChannelName());
        param.put("type", String.valueOf(channelRoleInfo.getType()));
        httpUtil.saveRoleInfo(param);

        // The role key is serviceId followed by roleId, for example server "12" and role "345"
        // give "12345". A key that is missing or different counts as a new role, and only then can
        // level "1" mark it as created (type 1).
        if (TextUtils.isEmpty(SessionUtils.getInstance().getRoleInfo()) ||
                !SessionUtils.getInstance().getRoleInfo().equals(channelRoleInfo.getServiceId() + channelRoleInfo.getRoleId())) {

            //判断是否是角色创建
            if ("1".equals(channelRoleInfo.getLevel())) {
                channelRoleInfo.setType(1);
            }
            SessionUtils.getInstance().setRoleInfo(channelRoleInfo.getServiceId() + channelRoleInfo.getRoleId());
        }

        // The channel receives the role info with any type change made above.
        mChannelInterface.syncInfo(channelRoleInfo);
    }

    @Override
    public void logoutLogin() {
        mChannelInterface.logoutLogin();
    }

    @Override
    public void exitLogin(Activity activity) {
        mChannelInterface.exitLogin(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mChannelInterface.showFloatView(activity);
    }

    @Override
    public void removeFloatView() {
        mChannelInterface.removeFloatView();
    }


    /**
     * This only logs the bean and hands it to FcmPayUtil along with this manager; channelPay is
     * the call that reaches the channel's showPay.
     */
    @Override
    public void showPay(ChannelPayBean channelPayBean) {
        Log.d(Constant.LOG_TAG, String.format("sdk 调用 param = %s", mGson.toJson(channelPayBean)));
        FcmPayUtil fcmPayUtil = new FcmPayUtil(activity, channelPayBean, mCallBack, this);
        fcmPayUtil.checkFcm();
    }

    /**
     * Uses the activity stored by init, not one supplied by the caller.
     */
    @Override
    public void channelPay(ChannelPayBean payBean) {
        mChannelInterface.showPay(activity, payBean);
    }

    @Override
    public void onSwitch() {
        mChannelInterface.switchAccount(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelInterface.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelInterface.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelInterface.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelInterface.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelInterface.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelInterface.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelInterface.onPause(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelInterface.onNewIntent(activity, intent);
    }

    /**
     * When the request and result codes match the permission activity's splash init pair, the
     * channel_info JSON extra is parsed into a Map. Gson turns JSON numbers in a raw Map into
     * Doubles. The channel is then initialised on the UI thread with the stored activity. The
     * result is also forwarded to the channel, whether or not the codes match.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("ZALBETRO_BASE", "onActivityResult() called with: context = [" + activity + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == ZalbetroPermissionActivity.SPLASH_INIT_REQUEST && resultCode == ZalbetroPermissionActivity.SPLASH_INIT_RESULT) {
            final String channel_info = data.getStringExtra("channel_info");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChannelInterface.init(ChannelManager.this.activity, mGson.fromJson(channel_info, Map.class));
                }
            });
        }
        mChannelInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {
        mChannelInterface.onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        mChannelInterface.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mChannelInterface.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannelInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void appOnCreate(Application application, Context context) {
        mChannelInterface.appOnCreate(application, context);
    }

    @Override
    public void appAttachBaseContext(Context context) {
        mChannelInterface.appAttachBaseContext(context);
    }

    @Override
    public void openActPage(Activity activity, String entryId, String entryType) {
        // Throws if initManager failed, since actActivityUtils is then null.
        actActivityUtils.openActPage(activity, entryId, entryType);
    }


    /**
     * These accessors return fields that stay null until init (or, for the channel interface,
     * initManager) has set them.
     */
    public ChannelHttpUtil getHttpUtil() {
        return httpUtil;
    }

    public ICallBack2Zalbetro getCallback() {
        return mCallBack;
    }

    public IChannelInterface getChannelInterface() {
        return mChannelInterface;
    }


    /**
     * Installed on the channel by init. Each result is recorded in SessionUtils where needed and
     * then forwarded through the manager's getCallback().
     */
    public static class ChannelManagerCallback implements ICallBack2Manager {
        public ChannelManager mManager;

        public ChannelManagerCallback(ChannelManager manager) {
            mManager = manager;
        }

        @Override
        public void onInitSuccess(String thirdAppid) {
            Log.d(Constant.LOG_TAG, String.format("初始化成功 appid = %s", thirdAppid));
            // The channel's appid is stored here; a non-empty appId in a later login result
            // overrides it.
            SessionUtils.getInstance().setThirdAppid(thirdAppid);
            mManager.getCallback().onInitSuccess();
        }

        @Override
        public void onInitFail(String msg) {
            Log.d(Constant.LOG_TAG, "初始化失败");
            mManager.getCallback().onInitFail(msg);
        }


        /**
         * The session is filled in full before saveToken, because saveToken sends the login
         * through httpUtil. The game callback is not notified directly here.
         */
        @Override
        public void onLoginSuccess(ChannelLoginResult result) {
            Log.d(Constant.LOG_TAG, String.format("登录成功 userId = %s", result.getUserId()));
            SessionUtils.getInstance().setThirdUserId(result.getUserId());
            SessionUtils.getInstance().setThirdToken(result.getToken());

            SessionUtils.getInstance().setAge(result.getAge());
            SessionUtils.getInstance().setBirthday(result.getBirthday());
            SessionUtils.getInstance().setUserIdCard(result.getIdCard());
            SessionUtils.getInstance().setChannelToken(result.getChannelToken());

            // 渠道返回了appid时, 以渠道返回的appid为准
            if (result.getAppId() != null && !"".equals(result.getAppId())) {
                SessionUtils.getInstance().setThirdAppid(result.getAppId());
            }
            mManager.saveToken();
        }

        @Override
        public void onLoginFail(String msg) {
            Log.d(Constant.LOG_TAG, String.format("登录失败 msg = %s", msg));
            mManager.getCallback().onLoginFail(msg);
        }


        @Override
        public void onPaySuccess(ChannelPayResult result) {
            Log.d(Constant.LOG_TAG, String.format("支付成功 result = %s", new Gson().toJson(result)));
            mManager.getCallback().onPaySuccess(result);
        }

        @Override
        public void onPayFailure(String reason, String msg) {
            Log.d(Constant.LOG_TAG, String.format("支付失败 code = %s， msg = %s", reason, msg));
            mManager.getCallback().onPayFailure(reason, msg);
        }


        /**
         * The exit is reported through httpUtil before the game hears of the logout.
         */
        @Override
        public void onLogout() {
            Log.d(Constant.LOG_TAG, "登录退出");
            mManager.exitGame();
            mManager.getCallback().onLogout();
        }

        /**
         * Follows the same order as onLogout: exitGame first, then the game callback.
         */
        @Override
        public void onExit() {
            Log.d(Constant.LOG_TAG, "退出游戏");
            mManager.exitGame();
            mManager.getCallback().onExit();
        }

        @Override
        public void onCancelExit() {
            Log.d(Constant.LOG_TAG, "取消退出游戏");
            mManager.getCallback().onCancelExit();
        }

        /**
         * The new account replaces the session's user id, token, age, birthday and channel token,
         * and the switch flag is set. The game is then told onLogout, without exitGame, so its
         * next doLogin saves this token instead of logging in again.
         */
        @Override
        public void onSwitchAccount(ChannelLoginResult result) {
            Log.d(Constant.LOG_TAG, String.format("切换账号成功 userId = %s", result.getUserId()));
            SessionUtils.getInstance().setThirdUserId(result.getUserId());
            SessionUtils.getInstance().setThirdToken(result.getToken());
            // 与登录一样换成新账号的信息，年龄由服务器按新账号重新给出
            SessionUtils.getInstance().setAge(result.getAge());
            SessionUtils.getInstance().setBirthday(result.getBirthday());
            SessionUtils.getInstance().setChannelToken(result.getChannelToken());
            SessionUtils.getInstance().setSwitch(true);
            mManager.getCallback().onLogout();
        }
    }
}
