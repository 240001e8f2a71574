/*
 * Int codes 0 to 4 for answering progress, running from unknown through pending and submitted to
 * timed out.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface ProcessStatus {
  /**
   * unknown
   */
  int UNKNOWN = 0;

  /**
   * 未作答
   */
  int NO_START = 1;

  /**
   * 学生步骤为进行中设计为待作答
   */
  int NEED_TO_DO = 2;

  /**
   * 已提交
   */
  int SUBMITTED = 3;

  /**
   * 超时未作答
   */
  int TIMEOUT = 4;
}
