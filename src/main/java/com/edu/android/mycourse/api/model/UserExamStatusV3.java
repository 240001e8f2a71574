/*
 * Int codes 0 to 6 for a user's exam. Each stage from entry through submission, marking and report
 * takes the next number up.
 */
package com.edu.android.mycourse.api.model;

public @interface UserExamStatusV3 {
    int  UNKNOWN             = 0;//无状态
    /** 未入场 */
    int  NOT_ENTER           = 1;
    /** 已入场 */
    int  ENTERED             = 2;
    /** 已提交 */
    int  SUBMITTED           = 3;
    /** 阅卷中 */
    int  CORRECTING          = 4;
    /** 已批改 */
    int  CORRECTED           = 5;
    /** 已出报告 */
    int  REPORTED            = 6;
}
