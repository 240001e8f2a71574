/*
 * Int codes 0 to 4 that combine whether the teacher assigned work with how much of it the student
 * finished, where 0 is unknown.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface UserBankeTaskStatus {

  /**
   * unknown
   */
  int UserBankeTaskStatusUnknown = 0;

  /**
   * 老师未布置作业
   */
  int UserBankeTaskStatusNotAssigned = 1;

  /**
   * 老师布置作业，学生未作答
   */
  int UserBankeTaskStatusAssigned = 2;

  /**
   * 老师布置，学生部分完成
   */
  int UserBankeTaskStatusAssignedAndFinished = 3;

  /**
   * 老师布置，学生全部完成
   */
  int UserBankeTaskStatusFinishedAll = 4;
}
