/*
 * Int codes 0 to 5 for the report generation state, where 0 is unknown and 5 means the report is
 * ready.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface KeciReportStatus {

  /**
   * unknown
   */
  int UNKNOWN = 0;

  /**
   * 预约产品未到生成时间
   */
  int NOT_TO_GENERATE_TIME = 1;

  /**
   * 未作答
   */
  int NOT_START = 2;

  /**
   * 未购买，无需生成
   */
  int NO_NEED = 3;
  /**
   * 数据生成中
   */
  int GENERATING = 4;

  /**
   * 已生成
   */
  int GENERATED = 5;
}
