/*
 * Declares an empty annotation type with no members and no explicit retention policy.
 */
package com.edu.android.daliketang.mycourse.courseware.entity;

public @interface CoursewareSystemStatus {
}
