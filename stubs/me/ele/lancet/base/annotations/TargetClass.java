// Stand-in for Lancet (me.ele.lancet): annotations only; nothing is woven, as in a build without the weaver.
package me.ele.lancet.base.annotations;

import me.ele.lancet.base.Scope;

public @interface TargetClass {
    String value() default "";

    Scope scope() default Scope.SELF;
}
