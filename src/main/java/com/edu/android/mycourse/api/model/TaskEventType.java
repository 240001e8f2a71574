package com.edu.android.mycourse.api.model;

/**
 * 任务事件类型。
 */
public @interface TaskEventType {
    /**
     * These codes differ from StudyTaskType: homework is 1 here but 3 there.
     */
    int UNKNOWN         = 0;//未知、tabView无状态
    int HOMEWORKDETAIL  = 1;//作业tabView
    int EXAMDETAIL      = 2;//考试tabView
    int PREVIEWDETAIL   = 3;//预习tabView
    int ADDTUTORWECHAT  = 4;//添加导师微信tabView
    int BEFORECLASSCUSTOM = 5;//上课前自定义任务
    int BASELINE_EXAM = 6;//基线测验
    int PERIOD_EXAM = 7;//阶段考试的事件类型
}
