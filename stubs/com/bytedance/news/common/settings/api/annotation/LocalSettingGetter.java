// Stand-in for the settings SDK's annotation LocalSettingGetter (com.bytedance.news.common.settings.api.annotation): marks a getter of a
// settings interface for the SDK's code generator; nothing reads it at run time.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LocalSettingGetter {
}
