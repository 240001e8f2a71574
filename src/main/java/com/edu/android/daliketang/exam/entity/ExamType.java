/*
 * Int codes for exam kinds; QuizReviewActivity passes QUIZ_REVIEW, 4, as exam_type.
 */
package com.edu.android.daliketang.exam.entity;

public @interface ExamType {

    int UNKNOWN = 0;
    int EXAM = 1;
    int ABILITY_TEST = 2;
    int HOMEWORK = 3;
    int QUIZ_REVIEW = 4;

}
