/*
 * Int constants 0 to 3 that classify detail items, with 0 for an unknown kind.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface BankeDetailItemType {
  /**
   * unknown
   */
  int UNKNOWN = 0;

  /**
   * 通用
   */
  int NORMAL = 1;

  /**
   * 阶段测
   */
  int PERIODEXAM = 2;

  /**
   * 阶段报告
   */
  int PERIODREPORT = 3;
}
