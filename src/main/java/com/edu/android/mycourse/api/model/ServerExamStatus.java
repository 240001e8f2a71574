package com.edu.android.mycourse.api.model;

/**
 * Codes 1 through 9 follow the comments' sequence from creation to report. UNKNOWN 0 lies outside
 * that sequence.
 */
public @interface ServerExamStatus {
    int UNKNOWN                 = 0;
    /**
     * Shares its simple name with the empty exam API ServerExamStatus; imports must pick this
     * package.
     */
    int NOTCREATE               = 1;//考试未创建 （创建中） 不可点击
    int NOTSTART                = 2;// 未开始  (已创建 未上课 课中)   未进入试卷页前显示meta接口结束考试
    int STARTED                 = 3;// 考试已开始 分直播录播两种  ,考试已开始打开提醒弹窗，且在弹窗内告知无法强行结束考后操作考试，且在本地更改本地状态
    int ENDED                   = 4;// 课程已结束  (课已结束)  ,考试未收卷(课后考   非考中退到课后)——强行结束考试——考中退出mock,点击接口用户认为考完—— 无报告—— 《考完后也去看了看试卷》
    int COLLECTED               = 5;// 已收卷 等待批改
    int CORRECTED               = 6;// 考试已批改完  对应没有报告  就是阅卷中
    int REPORT_GENERATING       = 7;// 报告生成中  1对多时  存在班级报告  ———— 显示仅对单个学员生成报告中
    int REPORT_GENERATE_DONE    = 8;// 报告已生成(班级)(学生)  1对多时 存在班级报告  ——显示仅对单个学员生成完成
    int REPORTED                = 9;// 报告已生成(学生)(老师)
}
