package com.edu.android.mycourse.api.model;

/**
 * 作业状态。
 */
public @interface UserHomeworkStatus {
    /**
     * Codes 0 to 4 are first-attempt states; the redo states start at 100.
     */
    int UNKNOWN         = 0;//无状态
    int UNSUBMIT        = 1;//未提交
    int SUBMITTED       = 2;//已提交
    int OVERDUE_UNSUBMIT = 3;//截止未提交
    int OVERDUEANDNOTENTEREDPAGE = 4;//过期未进入作业页状态
    int REDOING = 100;//重做中
    int REDONE = 101;//重做完成
    int REDOTIMEOUT = 102;//重做超时
}
