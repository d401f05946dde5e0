/*
 * Sets up the SDK when the Android application starts and passes memory and configuration
 * callbacks on to a second Application. In attachBaseContext it hands this instance to x.Ext.init
 * and then registers it with the ZalbetroChannelFactory singleton. Each system callback runs the
 * superclass handler first, then forwards to baseApplicaton only when that field is non-null.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zalbetro.sdk.base.xutils.x;
import com.zalbetro.sdk.channel.ChannelApplication;

import java.lang.reflect.Method;

public class JfApplication extends ChannelApplication {

    private static final String TAG ="JFSDK";
    private Application baseApplicaton; //被代理的Application

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so this instance already wraps its base context when
        // it is passed on.
        x.Ext.init(this);
        ZalbetroChannelFactory.getInstance().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "JfApplication onCreate() called");
    }

    /**
     * Walks from clazz up through each superclass to Object, returning the first declared method,
     * public or not, matching the name and parameter types. Returns null when no class matches;
     * each miss prints a stack trace.
     */
    private Method getApplicationMethod(Class clazz, String methodName, Class<?> ... parameterTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (method != null) {
            return method;
        } else if (clazz != Object.class) {
            return getApplicationMethod(clazz.getSuperclass(), methodName, parameterTypes);
        } else {
            return null;
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (baseApplicaton != null){
            baseApplicaton.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (baseApplicaton != null){
            baseApplicaton.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (baseApplicaton != null){
            baseApplicaton.onConfigurationChanged(newConfig);
        }
    }
}
