/*
 * Abstract tag with a display title and a category code marked by the nested Type annotation.
 */
package com.edu.android.daliketang.course.entity.detail;

public abstract class DetailTagBaseItem {
    public @interface Type {
    }

    public abstract String getTitle();

    /**
     * 标签类别
     *
     * @see Type
     */
    @Type
    public abstract int getType();
}
