/*
 * Declares an annotation type with no members, serving only as a marker.
 */
package com.edu.android.daliketang.course.entity;

public @interface CourseStatus {
}
