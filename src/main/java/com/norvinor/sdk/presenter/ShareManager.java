package com.norvinor.sdk.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinor.sdk.model.Constant;

/** SDK保存的状态：登录、用户、服务器开关和"不再提醒"选项 */
public class ShareManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("Token", "");
    }

    public static void setToken(Context context, String value) {
        prefs(context).edit().putString("Token", value).apply();
    }

    public static String getTokenTemp(Context context) {
        return prefs(context).getString("TokenTemp", "");
    }

    public static void setTokenTemp(Context context, String value) {
        prefs(context).edit().putString("TokenTemp", value).apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("UserId", "");
    }

    public static void setUserId(Context context, String value) {
        prefs(context).edit().putString("UserId", value).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("UserName", "");
    }

    public static void setUserName(Context context, String value) {
        prefs(context).edit().putString("UserName", value).apply();
    }

    public static String getUserPassword(Context context) {
        return prefs(context).getString("UserPassword", "");
    }

    public static void setUserPassword(Context context, String value) {
        prefs(context).edit().putString("UserPassword", value).apply();
    }

    public static boolean getNoticeIsRealName(Context context) {
        return prefs(context).getBoolean("NoticeIsRealName", false);
    }

    public static void setNoticeIsRealName(Context context, boolean value) {
        prefs(context).edit().putBoolean("NoticeIsRealName", value).apply();
    }

    public static int getUserYear(Context context) {
        return prefs(context).getInt("UserYear", 0);
    }

    public static void setUserYear(Context context, int value) {
        prefs(context).edit().putInt("UserYear", value).apply();
    }

    public static long getUserChildAccountId(Context context) {
        return prefs(context).getLong("UserChildAccountId", 0L);
    }

    public static void setUserChildAccountId(Context context, long value) {
        prefs(context).edit().putLong("UserChildAccountId", value).apply();
    }

    public static String getUserChildAccountName(Context context) {
        return prefs(context).getString("UserChildAccountName", "");
    }

    public static void setUserChildAccountName(Context context, String value) {
        prefs(context).edit().putString("UserChildAccountName", value).apply();
    }

    public static boolean getCanDiscount(Context context) {
        return prefs(context).getBoolean("CanDiscount", false);
    }

    public static void setCanDiscount(Context context, boolean value) {
        prefs(context).edit().putBoolean("CanDiscount", value).apply();
    }

    public static int getDiscountPercent(Context context) {
        return prefs(context).getInt("DiscountPercent", 100);
    }

    public static void setDiscountPercent(Context context, int value) {
        prefs(context).edit().putInt("DiscountPercent", value).apply();
    }

    public static boolean getIsCeil(Context context) {
        return prefs(context).getBoolean("IsCeil", true);
    }

    public static void setIsCeil(Context context, boolean value) {
        prefs(context).edit().putBoolean("IsCeil", value).apply();
    }

    public static boolean getIsHoliday(Context context) {
        return prefs(context).getBoolean("IsHoliday", false);
    }

    public static void setIsHoliday(Context context, boolean value) {
        prefs(context).edit().putBoolean("IsHoliday", value).apply();
    }

    public static long getGameAppId(Context context) {
        return prefs(context).getLong("GameAppId", 0L);
    }

    public static void setGameAppId(Context context, long value) {
        prefs(context).edit().putLong("GameAppId", value).apply();
    }

    public static boolean getNextNotice(Context context) {
        return prefs(context).getBoolean("NextNotice", false);
    }

    public static void setNextNotice(Context context, boolean value) {
        prefs(context).edit().putBoolean("NextNotice", value).apply();
    }

    public static String getNoticeAlertTime(Context context) {
        return prefs(context).getString("NoticeAlertTime", "");
    }

    public static void setNoticeAlertTime(Context context, String value) {
        prefs(context).edit().putString("NoticeAlertTime", value).apply();
    }

    public static int getNoticeAlertNum(Context context) {
        return prefs(context).getInt("NoticeAlertNum", 0);
    }

    public static void setNoticeAlertNum(Context context, int value) {
        prefs(context).edit().putInt("NoticeAlertNum", value).apply();
    }

    public static boolean getSpeedNotice(Context context) {
        return prefs(context).getBoolean("SpeedNotice", false);
    }

    public static void setSpeedNotice(Context context, boolean value) {
        prefs(context).edit().putBoolean("SpeedNotice", value).apply();
    }

    /** 是否为自动登录记住密码；由setNeedRemeber写入 */
    public static boolean getNeedReRemeber(Context context) {
        return prefs(context).getBoolean("NeedRemeber", false);
    }

    public static void setNeedRemeber(Context context, boolean value) {
        prefs(context).edit().putBoolean("NeedRemeber", value).apply();
    }

    /** 是否有平台补贴：玩家按价格的DiscountPercent支付 */
    public static boolean isHadDiscountPercent(Context context) {
        int percent = getDiscountPercent(context);
        return percent > 0 && percent < 100;
    }

    public static void setNeedRealName(Context context, boolean value) {
        prefs(context).edit().putBoolean("NeedRealName", value).apply();
    }

    public static String getNoticeMobileDate(Context context) {
        return prefs(context).getString("NoticeMobileDate", "");
    }

    /** 上次检测更新的时间（毫秒） */
    public static long getAppUpdate(Context context) {
        return prefs(context).getLong("AppUpdate", 0L);
    }

    public static void setAppUpdate(Context context) {
        prefs(context).edit().putLong("AppUpdate", System.currentTimeMillis()).apply();
    }

    /** 玩家在非强制更新上选了"不再提醒"后为false */
    public static boolean getUpdateNextCanNotice(Context context) {
        return prefs(context).getBoolean("UpdateNextCanNotice", true);
    }

    public static void setUpdateNextNoNotice(Context context) {
        prefs(context).edit().putBoolean("UpdateNextCanNotice", false).apply();
    }
}
