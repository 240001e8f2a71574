/*
 * Int codes 0 to 4 for a user's exam submission. The two overdue codes differ only in whether the
 * exam page was entered.
 */
package com.edu.android.mycourse.api.model;

public @interface UserExamStatusV2 {
    /** 无状态 */
    int UNKNOWN                       = 0;
    /** 未提交 */
    int UNSUBMUTTED                       = 1;
    /** 已提交 */
    int SUBMITTED                     = 2;
    /** 过期已进入考试页 */
    int OVERDUEANDENTEREDEXAMPAGE     = 3;
    /** 过期未进入考试页 */
    int OVERDUEANDNOTENTERED          = 4;
}
