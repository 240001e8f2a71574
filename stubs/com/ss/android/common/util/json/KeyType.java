// Stand-in for the common utilities' JSON annotation KeyType (com.ss.android.common.util.json.KeyType): the type a field is read as.
package com.ss.android.common.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KeyType {
    Class<?> a();
}
