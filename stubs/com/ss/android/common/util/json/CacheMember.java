// Stand-in for the common utilities' JSON annotation CacheMember (com.ss.android.common.util.json.CacheMember): a class whose fields are read and written as JSON.
package com.ss.android.common.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheMember {
}
