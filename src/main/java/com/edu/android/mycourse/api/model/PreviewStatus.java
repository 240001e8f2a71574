package com.edu.android.mycourse.api.model;

/**
 * Its codes differ from UserPreviewStatus, where 2 means submitted, not not-started.
 */
public @interface PreviewStatus {
    int UNKNOWN             = 0;//无状态
    int NOT_ASSIGN              = 1;//未布置       -- 未提交
    int NOT_STARTED             = 2;//未开始       -- 布置未开始
    int PROCESSING              = 3;//正在处理中
    int FINISHED                = 4;//已完成
    /** 视频未生成 */
    int VIDEONOTGENERATED       = 5;
}
