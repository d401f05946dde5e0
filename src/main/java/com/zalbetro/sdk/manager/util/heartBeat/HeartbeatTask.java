/*
 * A repeating timer job that sends a heartbeat at once and then every five minutes. restart
 * cancels the current static timer and task through outTimeout before scheduling new ones, so each
 * restart replaces the previous schedule. Each run builds a fresh HeartbeatUtil with the stored
 * callback on the Timer's thread.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatTask extends TimerTask {

    private static Timer timer = null;
    private static TimerTask timerTask;
    private Activity activity;
    private HealthTipDialog.HealthTipEvent healthTipEvent;

    public HeartbeatTask(Activity activity, HealthTipDialog.HealthTipEvent healthTipEvent) {
        this.activity = activity;
        this.healthTipEvent = healthTipEvent;
    }


    @Override
    public void run() {
        //每间隔5分钟调一次
        HeartbeatUtil heartbeatUtil = new HeartbeatUtil(healthTipEvent);
        heartbeatUtil.syncHeartbeatUtil(activity);
    }


    public static void restart(Activity activity, HealthTipDialog.HealthTipEvent healthTipEvent) {
        HeartbeatTask.outTimeout();
        timer = new Timer();
        timerTask = new HeartbeatTask(activity, healthTipEvent);
        // A delay of 0 fires immediately, and a period of 300 * 1000 = 300,000 ms is five minutes.
        timer.schedule(timerTask, 0, 300 * 1000);
    }

    /**
     * 停止任务
     */
    public static void outTimeout() {
        // Does nothing when no schedule exists, so calling it twice is harmless.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }

}
