/*
 * Int codes 0 to 4 for an open state, running from unknown through premiere and open to ended.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface KeciOpenStatus {

  /**
   * unknown
   */
  int KeciOpenStatusUnknown = 0;

  /**
   * 未开始
   */
  int KeciOpenStatusIllegal = 1;

  /**
   * 需要首映
   */
  int KeciStatusNeedPremiere = 2;

  /**
   * 已开课
   */
  int KeciOpenStatusOpen = 3;

  /**
   * 已结课
   */
  int KeciOpenStatusExpired = 4;
}
