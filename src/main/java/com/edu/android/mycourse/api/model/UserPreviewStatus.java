/*
 * Int codes 0 to 4 for a user's preview. The two overdue codes run 3 then 4, the reverse of
 * UserHomeworkStatus.
 */
package com.edu.android.mycourse.api.model;

public @interface UserPreviewStatus {
  /**
   * 无状态
   */
  int UNKNOWN          = 0;
  /**
   * 未提交
   */
  int UNSUBMIT         = 1;
  /**
   * 已提交
   */
  int SUBMITTED        = 2;
  /**
   * 过期未进入预习页状态
   */
  int OVERDUEANDNOTENTERPREVIEW = 3;
  /**
   * 截止未提交
   */
  int OVERDUE_UNSUBMIT = 4;
}
