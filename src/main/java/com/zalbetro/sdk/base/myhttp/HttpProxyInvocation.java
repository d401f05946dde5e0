/*
 * Turns calls on a dynamic proxy of an HttpRequest-annotated interface into HTTP requests. invoke
 * reads the method's annotation, builds a response handler through
 * ReflectUtils.constructHttpResponse from the callback object, the result class and two callback
 * method names, and passes the request and handler to x.http() as a POST or GET. Methods named
 * post and get supply their own URL and parameter map. Every other method has its arguments paired
 * with the annotation's argument names and its path appended to a base URL, and Base64-encoded
 * device fields are added. Results reach the caller only through the handler.
 */
package com.zalbetro.sdk.base.myhttp;

import android.util.Log;

import com.zalbetro.sdk.base.util.ReflectUtils;
import com.zalbetro.sdk.base.util.SecurityUtils;
import com.zalbetro.sdk.base.util.SystemUtils;
import com.zalbetro.sdk.base.util.YileUtil;
import com.google.gson.Gson;
import com.zalbetro.sdk.base.xutils.http.RequestParams;
import com.zalbetro.sdk.base.xutils.x;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * description: Http 请求通用实现类
 */
public class HttpProxyInvocation implements InvocationHandler {

    public HttpProxyInvocation() {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String[] paramName = method.getAnnotation(HttpRequest.class).arguments();
        Class<?> resultCls = method.getAnnotation(HttpRequest.class).resultClass();
        String refreshMethod = method.getAnnotation(HttpRequest.class).refreshMethod();
        // A set jfsdk.baseUrl system property overrides the annotation's baseURL for every method.
        // The path is appended with no separator, so the base must end in a slash.
        String baseUrl = System.getProperty("jfsdk.baseUrl", method.getAnnotation(HttpRequest.class).baseURL());
        String errorMethod = method.getAnnotation(HttpRequest.class).reFreshErrorMethod();
        String urlType = method.getAnnotation(HttpRequest.class).method();
        String url = method.getAnnotation(HttpRequest.class).urlMethod();
        baseUrl = String.format("%s%s",baseUrl,url);

        // For post and get the arguments are laid out as (callback, url, params, methodName,
        // refreshErrorMethod), so args[3] and args[4] replace the annotation's callback names.
        if ("post".equals(method.getName())) {
            HttpResponseHandler handler = ReflectUtils.constructHttpResponse(args[0], resultCls, method.getName(), String.valueOf(args[3]), String.valueOf(args[4]));
            x.http().post(getRequestBodyByMap(args), handler);

        } else if ("get".equals(method.getName())) {
            HttpResponseHandler handler = ReflectUtils.constructHttpResponse(args[0], resultCls, method.getName(), String.valueOf(args[3]), String.valueOf(args[4]));
            x.http().get(getRequestBodyByMap(args), handler);
        } else {
            HttpResponseHandler handler = ReflectUtils.constructHttpResponse(args[0], resultCls, method.getName(), refreshMethod, errorMethod);
            // Any annotation method value other than exactly "post" is sent as GET.
            if ("post".equals(urlType)) {
                x.http().post(getRequestBody(paramName,args,baseUrl), handler);
            } else {
                x.http().get(getRequestBody(paramName,args,baseUrl), handler);
            }
        }

        // Every proxied method returns void, so this object is discarded.
        return new Object();
    }

    /**
     * 解析Map参数
     * @param args
     * @return
     */
    private RequestParams getRequestBodyByMap(Object[] args) {
        // A non-Map argument fails the cast, and a null map fails at keySet(). args[1] is used as
        // the whole URL, with no base URL or annotation path applied.
        Map<String, Object> params = (Map<String, Object>) args[2];
        RequestParams requestParams = new RequestParams(String.valueOf(args[1]));
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            requestParams.addBodyParameter(key, params.get(key));
        }
        return requestParams;
    }

    /**
     * 从网络请求的注解中获取参数
     *
     * @param paramName
     * @return
     */
    private RequestParams getRequestBody(String[] paramName, Object[] args, String baseUrl) {
        // Logging happens before the body is built, so it also runs when a null argument later
        // throws.
        Log(paramName, args, baseUrl);
        RequestParams entity = new RequestParams(baseUrl);
        if (paramName.length != 0) {
            for (int i = 0; i < paramName.length; i++) {
                // The offset of one skips the callback in args[0]. Names and parameters must match
                // in count and order: init(cb, "12", "3") gives gameId=12 and thirdType=3. A null
                // argument throws at toString().
                entity.addBodyParameter(paramName[i], args[i + 1].toString());
            }

            // These device fields are added only when at least one argument name is declared.
            entity.addBodyParameter("jfuuid", SecurityUtils.encodeBase64String(YileUtil.initData()));
            entity.addBodyParameter("androidId", SecurityUtils.encodeBase64String(YileUtil.getAndroidId()));
            entity.addBodyParameter("macAddress", SecurityUtils.encodeBase64String(YileUtil.getMacAddress()));
            entity.addBodyParameter("device", SecurityUtils.encodeBase64String(SystemUtils.getDeviceInfo()));
            entity.addBodyParameter("serialNumber", SecurityUtils.encodeBase64String(YileUtil.getSerialNumber()));
            entity.addBodyParameter("imei", SecurityUtils.encodeBase64String(YileUtil.getDeviceId()));
            entity.addBodyParameter("iccid_code", SecurityUtils.encodeBase64String(YileUtil.getIccid()));



        }
        return entity;
    }

    /**
     * Builds a JSON line containing the URL and each declared parameter name, with every value
     * masked.
     */
    private void Log(String[] paramName, Object[] args, String baseUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("baseUrl", baseUrl);
        for (int i = 0; i < paramName.length; i++) {
            // 只记录参数名，参数值（token、身份证号等）不写入日志
            map.put(paramName[i], "***");
        }
        Gson gson = new Gson();
        Log.d("ZALBETRO_BASE", String.format("request = %s", gson.toJson(map)));
    }

}
