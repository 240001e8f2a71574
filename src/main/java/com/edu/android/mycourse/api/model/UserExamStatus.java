package com.edu.android.mycourse.api.model;

/**
 * UNKNOWN is 0, which matches an unset int field.
 */
public @interface UserExamStatus {
    int UNKNOWN         = 0;//无状态
    int WAIT_TODO       = 1;//待考试
    int SUBMITTED       = 2;//已提交
    int OVERDUE         = 3;//考试过期
    int  CORRECTING     = 4;//阅卷中
}
