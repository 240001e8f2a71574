/*
 * Two int codes for a label kind, where 0 is the regular group label.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface BankeLabelType {
  /**
   * 班课组班课
   */
  int BankeLabelNormal = 0;
  /**
   * 跨科班课
   */
  int BankeMultiSubject = 1;
}
