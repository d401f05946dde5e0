package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvinor.sdk.DeviceIdManager;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.init.DensityUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.init.ResUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** SDK公用工具：应用信息、设备序列号、Toast、对话框、输入检查和市场App */
public class NormalUtil {
    private static final String MARKET = "com.norvinor.market";
    private static final String BT_MARKET = "com.norvinor.btmarket";

    private static long lastClickTime;

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** 获取应用信息，含meta-data（不会为null） */
    public static ApplicationInfo getAppInfo(Context context) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            info = context.getApplicationInfo();
        }
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info;
    }

    /** 作为"Serial"上传的设备序列号，由DeviceIdManager保存 */
    public static String getUniquePsuedo() {
        return DeviceIdManager.getInstance(AiwuSDK.getApplicationContext()).getDeviceId();
    }

    public static int getSdkVersionCode() {
        return Constant.VERSION_CODE;
    }

    /** 在主线程弹Toast，任意线程都可调用 */
    public static void showToast(final Context context, final String text) {
        if (context == null || isEmpty(text)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 一秒内再次调用时返回true */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static void showCustomDialog(Context context, String title, String message, String positiveText,
                                        DialogInterface.OnClickListener positive, String negativeText,
                                        DialogInterface.OnClickListener negative, boolean cancelable,
                                        boolean canceledOnTouchOutside, String thirdText,
                                        DialogInterface.OnClickListener third) {
        showCustomDialog(context, title, message, positiveText, positive, negativeText, negative, cancelable,
                canceledOnTouchOutside, thirdText, third, null);
    }

    /** 消息对话框；传了按钮文字才显示该按钮，第三个按钮（如"不再提醒"）为中性按钮 */
    public static void showCustomDialog(Context context, String title, String message, String positiveText,
                                        DialogInterface.OnClickListener positive, String negativeText,
                                        DialogInterface.OnClickListener negative, boolean cancelable,
                                        boolean canceledOnTouchOutside, String thirdText,
                                        DialogInterface.OnClickListener third, DialogInterface.OnDismissListener dismiss) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResUtil.getStyleId(context, "aiwu_sdk_myCorDialog1"))
                .setTitle(title).setMessage(message).setCancelable(cancelable).setOnDismissListener(dismiss);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        if (thirdText != null) {
            builder.setNeutralButton(thirdText, third);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public static void setInputListener(Context context, LinearLayout buttonArea, List<EditText> inputs, Button button,
                                        View.OnClickListener listener) {
        setInputListener(context, buttonArea, null, inputs, button, listener);
    }

    /**
     * 所有输入框都有内容时才启用按钮（及其阴影区域）；有协议勾选框时，
     * 勾选后点击才会交给listener
     */
    public static void setInputListener(final Context context, final LinearLayout buttonArea, final Checkable agreeCheck,
                                        final List<EditText> inputs, final Button button,
                                        final View.OnClickListener listener) {
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                boolean filled = true;
                for (EditText input : inputs) {
                    filled &= input.getText().length() > 0;
                }
                button.setEnabled(filled);
                if (buttonArea != null) {
                    buttonArea.setAlpha(filled ? 1f : 0.5f);
                }
            }
        };
        for (EditText input : inputs) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refresh.run();
                }
            });
        }
        refresh.run();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheck != null && !agreeCheck.isChecked()) {
                    showToast(context, "请先阅读并且同意用户协议");
                } else if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void goBtApp(Activity activity, Map<String, Object> extras, String title) {
        goBtApp(activity, extras, title, 6, "2.3.1.0");
    }

    /**
     * 把任务（登录、绑定等）交给市场App处理，结果通过onActivityResult(25, ...)返回；
     * bt market版本须不低于minVersion；两个App都没安装时提示下载
     */
    public static void goBtApp(final Activity activity, Map<String, Object> extras, String title, int minVersion, String versionName) {
        Intent intent = new Intent();
        if (getInstalledVersionCode(activity, MARKET) >= 2310) {
            intent.setComponent(new ComponentName(MARKET, MARKET + ".bt.ui.loginForOutSide.LoginOutSideActivity"));
        } else if (getInstalledVersionCode(activity, BT_MARKET) >= minVersion) {
            intent.setComponent(new ComponentName(BT_MARKET, BT_MARKET + ".ui.loginForOutSide.LoginForOutSideActivity"));
        } else {
            showCustomDialog(activity, "提醒", (isEmpty(title) ? "该" : title) + "功能需要安装版本号" + versionName
                            + "及以上的游戏宝盒，是否前往安装", "前往安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.gamebox.example/Market.html")));
                        }
                    }, "取消", null, true, true, null, null);
            return;
        }
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                intent.putExtra(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                intent.putExtra(e.getKey(), (Long) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(e.getKey(), (Boolean) v);
            } else if (v != null) {
                intent.putExtra(e.getKey(), v.toString());
            }
        }
        activity.startActivityForResult(intent, Constant.BT_MARKET_REQUEST_CODE);
    }

    public static Bitmap getAppIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        int w = Math.max(icon.getIntrinsicWidth(), 1);
        int h = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }

    /** 已安装包的版本号，未安装时返回0 */
    public static int getInstalledVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return getInstalledVersionCode(context, "com.tencent.mm") > 0;
    }

    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 国家对已实名未成年人单次充值的限额（元）：未满8周岁不能充值，未满16周岁50元，未满18周岁100元；
     * 返回阻止支付的提示，可以继续支付时返回""
     */
    public static String isMoneyCeil(Context context, double money) {
        int age = ShareManager.getUserYear(context);
        if (!ShareManager.getNoticeIsRealName(context) || age <= 0) { // age为0：年龄还未知
            return "";
        }
        if (age < 8) {
            return "根据国家相关规定，未满8周岁的用户不能充值";
        }
        if (age < 16 && money > 50) {
            return "根据国家相关规定，8周岁以上未满16周岁的用户单次充值不能超过50元";
        }
        if (age < 18 && money > 100) {
            return "根据国家相关规定，16周岁以上未满18周岁的用户单次充值不能超过100元";
        }
        return "";
    }

    /** 把服务器日期（"yyyy-MM-dd HH:mm:ss"或用'/'分隔）转为中文相对时间：刚刚、N分钟前、N小时前、N天前，否则为日期 */
    public static String GetDateWithChinese(String date) {
        if (isEmpty(date)) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date.replace('/', '-').replace('T', ' '));
            long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            } else if (minutes < 30 * 24 * 60) {
                return minutes / (24 * 60) + "天前";
            }
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(d);
        } catch (Exception e) {
            return date;
        }
    }
}
