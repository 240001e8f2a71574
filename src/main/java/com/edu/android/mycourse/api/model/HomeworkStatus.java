package com.edu.android.mycourse.api.model;

/**
 * 作业状态
 */
public @interface HomeworkStatus {
    int UNKNOWN = 0;//无状态
    /**
     * Each value chains from the one before, giving 0 through 5. Reordering these lines shifts
     * every later code.
     */
    int KECI_NOT_END = HomeworkStatus.UNKNOWN + 1;//课中未结束   -- 未提交
    int NOT_ASSIGN = HomeworkStatus.KECI_NOT_END + 1;//未布置       -- 未提交
    int ASSIGN = HomeworkStatus.NOT_ASSIGN + 1;//已布置       -- 已布置教师未收卷
    int CORRECTING = HomeworkStatus.ASSIGN + 1;//批改中       -- 作业判卷中
    int REPORTED = HomeworkStatus.CORRECTING + 1;//已生成报告
}
