/*
 * Int codes 0 to 5 choosing a WeChat guide. Unlike the other code sets here, 0 is a real value,
 * the default Contact guide, not UNKNOWN.
 */
package com.edu.android.mycourse.api.model;

public @interface WechatTaskGuideType {
  /** 默认值，首次联系，引导二维码图片 */
  int Contact               = 0;
  /** 备课 */
  int Prepare               = 1;
  /** 作业收齐/作业未全收齐/作业未提醒 */
  int HomeworkCorrection    = 2;
  /** 作业未收齐->作业未提交 */
  int HomeworkNotDelivered  = 3;
  /** 考试收齐/考试未全收齐/考试未提醒 */
  int ExamCorrection        = 4;
  /** 考试未收齐-->考试未参加 */
  int ExamAbsent            = 5;
}
