// Stand-in for the SmartRouter annotation (com.bytedance.router.annotation.RouteUri): the route strings an activity
// answers. Kept at run time: the router reads it from the activities the manifest declares.
package com.bytedance.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteUri {
    String[] value() default {};
}
