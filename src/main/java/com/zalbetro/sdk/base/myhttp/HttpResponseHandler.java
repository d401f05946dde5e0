/*
 * Turns the raw string body of a network request into a call to a method on the caller object,
 * found by name through reflection. The constructor fixes the target object, the result class and
 * the names of the success and error methods. onSuccess passes the body through unchanged when the
 * result class is String; otherwise it reads the JSON "code" field and routes to one of the two
 * methods. onError turns transport exceptions into fixed codes on the error method. opcode and
 * mReason are overwritten by each response.
 */
package com.zalbetro.sdk.base.myhttp;

import android.util.Log;

import com.zalbetro.sdk.base.util.ReflectUtils;
import com.google.gson.Gson;
import com.zalbetro.sdk.base.xutils.common.Callback;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 网络请求回调父类
 */
public class HttpResponseHandler implements Callback.CommonCallback<String> {
    private static final int HTTP_SUCCESS = 1;
    private static final String OPCODE = "code";
    private static final String REASON = "msg";

    private Gson mGson;
    private Object context;
    private Class<?> resultCls;
    private String refreshMethod;
    private String errorMethod;
    private String mReason;
    private int opcode;
    private String methodName;

    /**
     * refreshMethod is invoked with the parameter type resultCls. errorMethod is invoked with the
     * parameter types Integer and String.
     */
    public HttpResponseHandler(Object context, Class<?> resultCls, String methodName, String refreshMethod, String errorMethod) {
        this.context = context;
        this.resultCls = resultCls;
        this.refreshMethod = refreshMethod;
        this.errorMethod = errorMethod;
        this.methodName = methodName;
        mGson = new Gson();
    }

    @Override
    public void onSuccess(String result) {
        // A String result class skips JSON parsing, so the body need not be JSON and carry no code
        // field.
        if (resultCls == String.class) {
            Log.d("ZALBETRO_BASE", String.format("%s response: %s", methodName, result));
            ReflectUtils.invokeMethod(context, refreshMethod, result, resultCls);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // A missing "code" or "msg" key throws JSONException, which reaches the catch
                // while opcode still holds its previous value, 0 on first use.
                opcode = json.getInt(OPCODE);
                mReason = json.getString(REASON);

                Log.d("ZALBETRO_BASE", String.format("%s response: %s", methodName, json.toString()));

                // Code 1, code 0 and codes 900–907 all deserialize the whole JSON into resultCls
                // and call refreshMethod. Any other code, for example 500, throws with msg as the
                // message, so errorMethod receives (500, msg).
                switch (opcode) {
                    case HTTP_SUCCESS:
                        Log.d("ZALBETRO_BASE", String.format("context = %s, refreshMethod = %s, resultCls = %s",context.getClass().getSimpleName(),refreshMethod,resultCls.getSimpleName()));
                        Object successBean = mGson.fromJson(json.toString(), resultCls);
                        ReflectUtils.invokeMethod(context, refreshMethod, successBean, resultCls);
                        break;
                    case 0:
                    case 900:
                    case 901:
                    case 902:
                    case 903:
                    case 904:
                    case 905:
                    case 906:
                    case 907:
                        Object statusBean = mGson.fromJson(json.toString(), resultCls);
                        ReflectUtils.invokeMethod(context, refreshMethod, statusBean, resultCls);
                        break;
                    default:
                        throw new JSONException(json.getString(REASON));
                }
            } catch (Exception e) {
                if(e instanceof JSONException){
                    ReflectUtils.invokeMethod(context, errorMethod, opcode, e.getMessage(), Integer.class, String.class);
                    e.printStackTrace(); // 当json解析失败或返回未列出的错误码，去执行请求失败的方法
                }else {
                    ReflectUtils.invokeMethod(context, errorMethod, opcode, e.getMessage(), Integer.class, String.class);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        Log.d("ZALBETRO_BASE", String.format("throwable = %s",ex.toString()));
        // ConnectException is a SocketException, so it must be tested first to get its own
        // message. SocketTimeoutException is not a SocketException, so it is checked separately.
        if (ex instanceof ConnectException) {
            ReflectUtils.invokeMethod(context, errorMethod, 456, "与服务器请求失败，请重试", Integer.class, String.class);
        } else if (ex instanceof SocketTimeoutException || ex instanceof SocketException) {
            ReflectUtils.invokeMethod(context, errorMethod, 456, "连接超时，请稍后重试", Integer.class, String.class);
        } else {
            ReflectUtils.invokeMethod(context, errorMethod, 444, "网络连接不可用", Integer.class, String.class);
        }
    }

    /**
     * Cancellation and completion trigger neither callback method.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        return;
    }

    @Override
    public void onFinished() {
        return;
    }
}
