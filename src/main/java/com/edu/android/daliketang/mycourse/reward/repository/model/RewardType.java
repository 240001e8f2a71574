package com.edu.android.daliketang.mycourse.reward.repository.model;

/**
 * 奖励中心，奖励类型:
 * 说明：
 * 奖励类型 (1:小学签到完成 2:小学作业完成3:中高签到完成 4:中高作业完成，
 * 5:提交复习 6:提交预习)
 */
public @interface RewardType {
  /**
   * unknown
   */
  int Unknown = 0;

  /**
   * 小学签到
   */
  int PrimarySign = 1;

  /**
   * 小学完课
   */
  int PrimaryComplete = 2;

  /**
   * 中高签到
   */
  int TutorSign = 3;

  /**
   * 中高完课
   */
  int TutorComplete = 4;

  /**
   * 提交复习资料
   */
  int SubmitHomework = 5;

  /**
   * 提交预习资料
   */
  int SubmitPreview = 6;
}
