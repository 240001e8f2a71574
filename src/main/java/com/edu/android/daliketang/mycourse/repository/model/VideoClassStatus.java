/*
 * Int codes 0 to 4 for a video class state, running from awaiting the premiere through watching to
 * replay over and answering open.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface VideoClassStatus {
  /**
   * unknown
   */
  int VideoClassStatusUnknown = 0;

  /**
   * 首映未开始
   */
  int VideoClassStatusNeedPremiere = 1;

  /**
   * 等待观看，观看未完成
   */
  int VideoClassStatusNeedWatch = 2;

  /**
   * 首映期
   */
  int VideoClassStatusInPremiere = 3;

  /**
   * 回播结束，开始作答
   */
  int VideoClassStatusFinished = 4;
}
