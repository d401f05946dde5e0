package com.zalbetro.sdk.base.util;

import android.util.Log;

import com.zalbetro.sdk.base.myhttp.HttpResponseHandler;

import java.lang.reflect.InvocationTargetException;

/**
 * 网络请求回调：按名字和参数类型调用请求方的公开方法
 */
public class ReflectUtils {
    private static final String TAG = "ZALBETRO_BASE";

    public static HttpResponseHandler constructHttpResponse(Object context, Class<?> resultCls, String methodName, String refreshMethod, String errorMethod) {
        return new HttpResponseHandler(context, resultCls, methodName, refreshMethod, errorMethod);
    }

    public static void invokeMethod(Object target, String methodName, Object arg, Class<?> argType) {
        invoke(target, methodName, new Object[]{arg}, new Class<?>[]{argType});
    }

    public static void invokeMethod(Object target, String methodName, Object arg1, Object arg2, Class<?> argType1, Class<?> argType2) {
        invoke(target, methodName, new Object[]{arg1, arg2}, new Class<?>[]{argType1, argType2});
    }

    private static void invoke(Object target, String methodName, Object[] args, Class<?>[] types) {
        try {
            target.getClass().getMethod(methodName, types).invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            Log.e(TAG, String.format("%s.%s not called: %s", target.getClass().getSimpleName(), methodName, e));
        }
    }
}
