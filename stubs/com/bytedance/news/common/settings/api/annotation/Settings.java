// Stand-in for the settings SDK's @Settings (com.bytedance.news.common.settings.api.annotation.Settings): on a settings
// interface, a = its storage key, b = the settings client (by name) whose data fills it.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Settings {
    String a() default "";

    String b() default "";

    String storageKey() default "";
}
