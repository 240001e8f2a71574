/*
 * Marker annotation with no members, used to tag TypedDetailItem type values.
 */
package com.edu.android.daliketang.course.entity.detail;

public @interface CourseDetailType {

}
