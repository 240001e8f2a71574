/*
 * Int codes for course card kinds, with 0 as UNKNOWN beside the two documented types.
 */
package com.edu.android.mycourse.api.model;

/**
 * 课程卡片类型：1、伴课，2、活动
 */
public @interface CourseCardType {
    int UNKNOWN = 0;
    int BANKE = 1;
    int ACTIVITY = 2;
}
