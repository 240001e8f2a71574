/*
 * Int codes 0 to 16 for kinds of study task, plus the studyTasks array. That array picks nine of
 * the codes and leaves out the WeChat, class-intro, custom, baseline and period codes. Code that
 * walks studyTasks therefore never sees those excluded kinds.
 */
package com.edu.android.mycourse.api.model;

public @interface StudyTaskType {

    int UNKNOWN = 0;
    int LESSON                  = 1;//课堂
    int EXAM                    = 2;//考试
    int HOMEWORK				= 3;//作业
    int PREVIEW                 = 4;//预习
    int ADD_TUTOR_WECHAT        = 5;//添加导师微信
    int FOLLOW_WECHAT_PUBLIC    = 6;//关注公众号
    int CLASS_INTRO             = 7;//完成导师课程介绍
    int BEFORE_CLASS_CUSTOM     = 8;//上课前自定义任务
    int BASELINE_EXAM           = 9; //基线测验

    int SPEECH                  = 10;  //口语
    int SUBJECTIVE              = 11;  //主观题
    int VIDEO                   = 12;  //视频
    int INTERACTIVE             = 14;  //互动
    int PERIODREPORT            = 15;  //阶段报告
    int SETSTUDYPLAN            = 16;  //设置学习计划

    /**
     * Declared last but numbered 13, which fills the gap between VIDEO 12 and INTERACTIVE 14, so
     * each code from 0 to 16 is used once.
     */
    int PERIODEXAM              = 13;   //阶段考试
    /**
     * 学习任务类型列表
     */
    int studyTasks[]            = {LESSON,EXAM,HOMEWORK,PREVIEW,SPEECH,SUBJECTIVE,VIDEO,INTERACTIVE,SETSTUDYPLAN};
}
