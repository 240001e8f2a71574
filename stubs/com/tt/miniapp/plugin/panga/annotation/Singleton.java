// Stand-in for the mini-app plugin framework's singleton annotation (com.tt.miniapp.plugin.panga): a provider
// that is made once. Only the annotation (see Provider).
package com.tt.miniapp.plugin.panga.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Singleton {
}
