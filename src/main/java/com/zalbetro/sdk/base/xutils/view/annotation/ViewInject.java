/*
 * Runtime-retained annotation for fields that carries a required int value and an optional int
 * parentId, which defaults to 0.
 */
package com.zalbetro.sdk.base.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
    int parentId() default 0;
}
