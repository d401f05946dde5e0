/*
 * Gates entry to the channel splash screen behind phone-state and storage permissions. It starts
 * either from a channel_info JSON extra, or, when that extra is absent, on the main path that
 * shows a splash layout and starts SDK init with the manifest app id, after which refreshInit
 * supplies the data. initView shows a permission prompt or moves on; the prompt's button requests
 * both permissions, and a denial leads to a settings dialog whose return is checked again. When
 * the channel splash class cannot be loaded or the splash returns, backToInit either launches an
 * action from the data or hands the data back as a result, then finishes.
 */
package com.zalbetro.sdk.manager.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.zalbetro.sdk.base.bean.InitBean;
import com.zalbetro.sdk.base.myhttp.ProxyUtils;
import com.google.gson.Gson;
import com.zalbetro.sdk.manager.ui.weight.RequstPermissionDialog;
import com.zalbetro.sdk.manager.util.IntentUtils;
import com.norvinor.sdk.init.ResUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;

import java.util.Map;

public class ZalbetroPermissionActivity extends Activity implements View.OnClickListener {
    private static final String ZALBETRO_BASE = "ZALBETRO_BASE";
    public static final int SPLASH_INIT_REQUEST = 209;
    /**
     * Result code set in backToInit when the data is returned to the caller rather than passed to
     * an action.
     */
    public static final int SPLASH_INIT_RESULT = 210;


    private Map<String, String> data;
    /**
     * JSON handed to the channel splash as its channelParams extra.
     */
    private String channelInfo;
    private RequstPermissionDialog requstPermissionDialog;
    /**
     * True only when started without a channel_info extra; only then can backToInit launch the
     * data's action instead of returning a result.
     */
    private boolean isMain = false;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        initData();
    }

    private void initData() {
        Log.d(ZALBETRO_BASE, "initData() called");
        if(getIntent().hasExtra("channel_info")){
            isMain = false;
            channelInfo = getIntent().getStringExtra("channel_info");
            data = mGson.fromJson(channelInfo, Map.class);
            initView();
        }else{
            // No channel data was passed in, so the data has to come from the SDK init started
            // below; initView is not run on this path.
            setContentView(ResUtil.getLayoutId(this, "jf_splash_layout"));
            isMain = true;
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // String.valueOf turns whatever type the manifest meta-data value holds, such as a
                // number, into text.
                String appid = String.valueOf(applicationInfo.metaData.get("JF_APPID"));
                ProxyUtils.getHttpProxy().init(this, appid, SessionUtils.getInstance().getChannelName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes init results on the main path: stores the map in the session, where it is kept as
     * JSON, keeps a JSON copy as channelInfo for the splash, then runs the permission check.
     */
    public void refreshInit(InitBean initBean){
        Log.d(ZALBETRO_BASE, String.format("init data = %s",mGson.toJson(initBean)));
        data=initBean.getData();
        SessionUtils.getInstance().setInitData(data);
        channelInfo = mGson.toJson(data);
        initView();
    }

    /**
     * Only shows a long toast; code and msg are not used and no retry is started here.
     */
    public void refreshErrorInit(Integer code, String msg){
        Toast.makeText(this,"初始化失败，请重试",Toast.LENGTH_LONG).show();
    }


    private void initView() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //包含未授权的权限
            Log.d(ZALBETRO_BASE, "initView() called1");
            requstPermissionDialog = new RequstPermissionDialog(this);
            requstPermissionDialog.show();
        } else {
            Log.d(ZALBETRO_BASE, "initView() called2");
            skipToChannelSplash();
        }
    }

    /**
     * When the channel splash class is not in the app there is no splash to show, so control goes
     * straight to backToInit.
     */
    private void skipToChannelSplash(){
        try {
            Log.d(ZALBETRO_BASE, "skipToChannelSplash() called");
            IntentUtils.startSplashActivity(this, channelInfo);
        } catch (ClassNotFoundException e) {
            Log.d(ZALBETRO_BASE, "skipToChannelSplash() called " + e.getMessage());
            backToInit();
        }
    }

    /**
     * On the main path with an action key in the data it starts an activity for that action; in
     * every other case it sets SPLASH_INIT_RESULT with the data as JSON under channel_info. Either
     * way finish follows.
     */
    private void backToInit(){
        Log.d(ZALBETRO_BASE, "backToInit() called");
        if (data.containsKey("action") && isMain) {
            Intent intent = new Intent();
            intent.setAction(data.get("action"));
            startActivity(intent);
        }else{
            Intent intent =new Intent();
            intent.putExtra("channel_info", mGson.toJson(data));
            setResult(SPLASH_INIT_RESULT,intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 300 is the return from the settings page opened by openSettingActivity; only
            // storage is checked again, and a still-missing grant shows the settings dialog again.
            case 300:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    skipToChannelSplash();
                } else {
                    openSettingActivity(this);
                }
                break;
            // The channel splash has finished, whatever its result, so this screen closes through
            // backToInit.
            case IntentUtils.INIT_SPLASH_CODE:
                Log.d(ZALBETRO_BASE, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                backToInit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 888 comes from onClick. Any other code, or a denied storage grant, opens the
        // settings dialog; a denied phone-state grant on its own does not block the splash.
        if (requestCode == 888 && getPermissionState(permissions, grantResults)) {
            skipToChannelSplash();
        } else {
            openSettingActivity(this);
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the user must tap the
     * button, which opens this app's details settings with result code 300 and dismisses the
     * dialog.
     */
    public static void openSettingActivity(final Activity context) {
        final Dialog jurisdictionDialog = createDialog(context, ResUtil.getStyleId(context, "JF_Dialog.Common"));

        View jurisdictionTipView = View.inflate(jurisdictionDialog.getContext(), ResUtil.getLayoutId(context, "sdk_dialog_get_permission_faild"), null);

        jurisdictionDialog.setContentView(jurisdictionTipView);

        jurisdictionDialog.setCanceledOnTouchOutside(false);
        jurisdictionDialog.setCancelable(false);

        jurisdictionTipView.findViewById(ResUtil.getViewId(context, "sdk_tvbutton_open_setting")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivityForResult(intent, 300);
                jurisdictionDialog.dismiss();
            }
        });

        if (!jurisdictionDialog.isShowing()) {
            jurisdictionDialog.show();
        }
    }

    public static Dialog createDialog(Context context, int themeResId) {
        return new Dialog(context, themeResId);
    }


    /**
     * Returns false only when WRITE_EXTERNAL_STORAGE appears and was denied; other entries are
     * ignored. Example: permissions [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] with grants
     * [DENIED, GRANTED] gives true, and an empty array also gives true.
     */
    private boolean getPermissionState(String[] permissions, int[] grantResults) {
        boolean result = true;
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the view with resource id sdk_tvbutton_to_open_jurisdiction reacts: the prompt
        // closes and both permissions are requested under code 888.
        if (v.getId() == ResUtil.getViewId(this, "sdk_tvbutton_to_open_jurisdiction")) {
            if (null != requstPermissionDialog) {
                requstPermissionDialog.dismiss();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 888);
        }
    }
}
