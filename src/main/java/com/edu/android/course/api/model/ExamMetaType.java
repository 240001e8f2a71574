/*
 * Integer codes 0 to 5 grouped as annotation constants, with 0 as UNKNOWN.
 */
package com.edu.android.course.api.model;

public @interface ExamMetaType {
    int UNKNOWN = 0;
    int MATH = 1;
    int ENGLISH = 2;
    int REPORT = 3;
    int EXAMING = 4;
    int NO_EXAM = 5;
}
