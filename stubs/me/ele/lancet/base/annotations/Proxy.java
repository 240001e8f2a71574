// Stand-in for Lancet (me.ele.lancet): annotations only; nothing is woven, as in a build without the weaver.
package me.ele.lancet.base.annotations;

public @interface Proxy {
    String value() default "";
}
