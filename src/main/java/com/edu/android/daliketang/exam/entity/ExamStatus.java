/*
 * Int codes for an exam's progress, from UNKNOWN 0 to REPORTED 4.
 */
package com.edu.android.daliketang.exam.entity;

public @interface ExamStatus {

    int UNKNOWN = 0;
    int NOT_STARTED = 1;
    int PROCESSING = 2;
    int FINISHED = 3;
    int REPORTED = 4;

}
