/*
 * Declares an annotation type with no elements and no retention or target meta-annotations.
 */
package com.edu.android.daliketang.course.outline;

public @interface OutlineItemType{
}
