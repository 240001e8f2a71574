/*
 * Integer constants, numbered 0 to 7, naming the states an answer can be in.
 */
package com.edu.android.daliketang.exam.entity;

public @interface AnswerState {
    int UNKNOWN = 0;
    int RIGHT = 1;
    int PART_RIGHT = 2;
    int MISS = 3;
    int WRONG = 4;
    int MORE_HALF_RIGHT = 5;
    int LESS_HALF_RIGHT = 6;
    int CORRECTING = 7;
}
