// Stand-in for the common utilities' JSON annotation ListItemType (com.ss.android.common.util.json.ListItemType): the item type of a list field.
package com.ss.android.common.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ListItemType {
    Class<?> a();
}
