/*
 * Marker annotation for types. CLASS retention keeps it in the class file, but reflection cannot
 * read it at runtime.
 */
package com.edu.android.common.module.depend;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface IDependImpl {
}
