// Stand-in for the mini-app plugin framework's provider annotation (com.tt.miniapp.plugin.panga): marks a class
// that provides a host depend. Only the annotation: nothing reads it here, and the holders the framework
// generates for @Singleton providers stand in the tree as the *_Singleton classes.
package com.tt.miniapp.plugin.panga.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Provider {
}
