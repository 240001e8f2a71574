/*
 * Accepts a range only when s is non-empty and 0 <= i < j <= s.length(). For "abc", (0,3) passes
 * while (1,1) and (2,4) fail.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import android.text.TextUtils;

public class RangeChecker {
  public static boolean isValidRange(String s, int i, int j)
  {
    if(TextUtils.isEmpty(s))
      return false;
    if(i < 0 || j < 0 || i >= j)
      return false;
    if(i >= s.length() || j > s.length())
      return false;
    return true;
  }
}
