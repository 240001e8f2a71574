package com.edu.android.mycourse.api.model;

/**
 * UNKNOWN is 0, which matches an unset int field.
 */
public @interface KeciRecordType {
    int UNKNOWN = 0; //未知
    int TAG = 1; //标签
    int QUIZ = 2; //测验
    int REPORT = 3; //报告
}
