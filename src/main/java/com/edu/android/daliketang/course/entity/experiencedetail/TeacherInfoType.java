/*
 * Empty marker annotation with no members or declared targets.
 */
package com.edu.android.daliketang.course.entity.experiencedetail;

public @interface TeacherInfoType {

}
