package com.norvinor.sdk;

import android.text.TextUtils;
import android.text.format.Time;

import java.util.Calendar;

public class TimeUtils {
    public static int getAge(String identifyNo) {
        int age = 0;
        Calendar ca = Calendar.getInstance();
        int yearNow = ca.get(Calendar.YEAR);
        int monNow = 1 + ca.get(Calendar.MONTH);
        int dayNow = ca.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(identifyNo) && identifyNo.length() >= 14) {
            // 证件号第7到14位为出生日期 yyyyMMdd；15位的旧证件号第7到12位为 yyMMdd（19xx年）
            String brithday = identifyNo.length() == 15 ? "19" + identifyNo.substring(6, 12) : identifyNo.substring(6, 14);
            int bYear = 0;
            int bMon = 0;
            int bDay = 0;
            if (!TextUtils.isEmpty(brithday) && brithday.length() == 8) {
                bYear = Integer.valueOf(brithday.substring(0, 4));
                bMon = Integer.valueOf(brithday.substring(4, 6));
                bDay = Integer.valueOf(brithday.substring(6, 8));
            }
            age = yearNow - bYear;
            if (bMon > monNow || (bMon == monNow && bDay > dayNow)) {
                age--;
            }
        }
        return age;
    }

    public static boolean isInTimeRange(int fromHour, int fromMinute, int toHour, int toMinute) {
        boolean isResult = false;
        long nowLong = System.currentTimeMillis();
        Time time = new Time();
        time.set(nowLong);
        Time fromTime = new Time();
        fromTime.set(nowLong);
        fromTime.hour = fromHour;
        fromTime.minute = fromMinute;
        Time toTime = new Time();
        toTime.set(nowLong);
        toTime.hour = toHour;
        toTime.minute = toMinute;
        if (fromTime.before(toTime)) {
            if (time.before(fromTime) || time.after(toTime)) {
                isResult = false;
            } else {
                isResult = true;
            }
        } else {//当天开始时间大于结束的时候
            fromTime.set(fromTime.toMillis(true) - 1000 * 60 * 60 * 24);//减掉24小时
            if (!time.before(fromTime) && !time.after(toTime)) {
                isResult = true;
            }
            Time timeTemp = new Time();
            timeTemp.set(fromTime.toMillis(true) + 1000 * 60 * 60 * 24);//加上24小时
            if (time.before(timeTemp) == false) {
                isResult = true;
            }

        }
        return isResult;
    }
}
