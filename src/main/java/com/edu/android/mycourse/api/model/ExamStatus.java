/*
 * Int codes 0 to 5 for exam state. Interface constants compile into callers, so changing a value
 * needs those callers rebuilt.
 */
package com.edu.android.mycourse.api.model;

public @interface ExamStatus {
    int UNKNOWN                       = 0;//未知
    int NOT_STARTED                   = 1;//未开始
    int PROCESSING                    = 2;//正在考中
    int FINISHED                      = 3;//已结束
    int REPORTED                      = 4;//已出报告
    int WAITING                       = 5;//等待中
}
