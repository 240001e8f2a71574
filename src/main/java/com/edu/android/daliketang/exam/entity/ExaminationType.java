/*
 * Int codes 0 to 3 for examination kinds, numbered like ExamType's first four.
 */
package com.edu.android.daliketang.exam.entity;

public @interface ExaminationType {

    int ExaminationTypeUnknow = 0;
    int ExaminationTypeExam = 1;
    int ExaminationTypeEntranceExam = 2;
    int ExaminationTypeHomework = 3;
}
