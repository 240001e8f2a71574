/*
 * Marks methods with a required name, and the annotation stays readable through reflection at
 * runtime.
 */
package com.tt.xs.miniapp.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/**
 * 标识Jscore提供的native方法
 */
public @interface Jscore {
    String name();
}
