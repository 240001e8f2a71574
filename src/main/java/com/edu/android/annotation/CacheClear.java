/*
 * Declares a member-less, method-only marker annotation that stays in class files but is not
 * retained for runtime reflection.
 */
package com.edu.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface CacheClear {
}
