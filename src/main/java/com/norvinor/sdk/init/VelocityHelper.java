/*
 * Wraps a lazily obtained VelocityTracker for fling detection. Callers feed touch events with
 * addMovement, call computeVelocity, then read the X and Y velocities, and call release when the
 * gesture ends.
 */
package com.norvinor.sdk.init;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityHelper {
    private VelocityTracker tracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    public VelocityHelper(Context context) {
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addMovement(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
    }

    public int getSafeMinVelocity() {
        // Floors the threshold at 1000, so a scaled minimum of 150 yields 1000 while 1200 stays
        // 1200.
        return minFlingVelocity < 1000 ? 1000 : minFlingVelocity;
    }

    public float getVelocityX() {
        return tracker.getXVelocity();
    }

    public float getVelocityY() {
        return tracker.getYVelocity();
    }

    public void release() {
        if (tracker != null) {
            tracker.clear();
            tracker.recycle();
            tracker = null;
        }
    }

    public void computeVelocity() {
        // Units of 1000 give pixels per second, with each axis capped at the scaled maximum fling
        // velocity. addMovement must have run since the last release, or the tracker is null.
        tracker.computeCurrentVelocity(1000, maxFlingVelocity);//touch速率具体多大还要看你手指的挥动速度（是个矢量）
    }
}
