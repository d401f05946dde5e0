package com.zalbetro.sdk.base.myhttp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description: Http 注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {

    /**
     * 获取参数
     *
     * @return 参数名字组
     */
    String[] arguments();

    /**
     * 获取回调更新方法名字
     *
     * @return 回调更新方法名字
     */
    String refreshMethod();

    /**
     * 获取回调更新错误方法名字
     *
     * @return 回调更新错误方法名字
     */
    String reFreshErrorMethod() default "showErrorMessage";

    /**
     * 获取回调实体类对象
     *
     * @return 回调实体类对象
     */
    Class<?> resultClass();

    /**
     * 获取请求域名
     */
    String baseURL() default "https://api.sdkservice.example/api/";

    /**
     * 请求类型
     */
    String method() default "post";

    /**
     * 请求方法
     */
    String urlMethod() default "";


}
