/*
 * Runtime-retained marker for methods that carries one int, so the value can be read reflectively
 * when the method is called.
 */
package com.edu.android.network.provider.adapters.rxjava2.retry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 重试注解
 */
@Target(ElementType.METHOD)//注解在方法之上
@Retention(RetentionPolicy.RUNTIME)//运行时
public @interface Retry {

    /**
     * Single element, which reads as 0 when the annotation is written without an argument.
     */
    int value() default 0;

}
