/*
 * Declares an empty annotation type with no elements and no retention policy.
 */
package com.edu.android.daliketang.course.entity;

public @interface TransferCourseFilterType {
}
