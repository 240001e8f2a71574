/*
 * Receives a tab's position as it gets selected or unselected.
 */
package com.edu.android.daliketang.course.callback;

public interface CourseTabListener {

    void onTabSelect(int position);

    void onTabUnselect(int position);
}
