package com.zalbetro.sdk.base.myhttp;

import java.lang.reflect.Proxy;

/**
 * IHttpService 的动态代理，请求由 HttpProxyInvocation 按注解发出
 */
public class ProxyUtils {
    private static final IHttpService httpProxy = (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(),
            new Class<?>[]{IHttpService.class}, new HttpProxyInvocation());

    public static IHttpService getHttpProxy() {
        return httpProxy;
    }
}
