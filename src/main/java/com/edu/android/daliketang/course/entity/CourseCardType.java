/*
 * Declares an annotation type with no members, retention or target.
 */
package com.edu.android.daliketang.course.entity;

public @interface CourseCardType {
}
