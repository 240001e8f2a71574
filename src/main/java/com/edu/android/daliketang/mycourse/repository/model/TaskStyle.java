/*
 * Two int codes that select the old (0) or new (1) task style.
 */
package com.edu.android.daliketang.mycourse.repository.model;

public @interface TaskStyle {
  /**
   * old
   */
  int TaskStyleOld = 0;
  /**
   * new
   */
  int TaskStyleNew = 1;
}
