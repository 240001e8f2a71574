/*
 * Integer codes grouped as annotation constants, with 0 as UNKNOWN.
 */
package com.edu.android.course.api.model;

public @interface EntranceExamJumpType {
    int UNKNOWN = 0;
    int EXAMINFO = 1;
    int EXAMRESULT = 2;
}
