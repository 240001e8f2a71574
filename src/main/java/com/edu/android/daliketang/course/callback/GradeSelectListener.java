/*
 * Callback that receives the id string of a selected grade.
 */
package com.edu.android.daliketang.course.callback;

public interface GradeSelectListener {

    void onGradeSelect(String id);
}
