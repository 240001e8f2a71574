/*
 * Limits typed text by a weighted length in which characters from U+4E00 to U+9FA5 count 2 and all
 * others count 1, with a default limit of 300. filter first weighs the kept existing text, then
 * the incoming source, and stops at the character that crosses the limit, returning null to accept
 * the input or a shortened sequence otherwise.
 */
package com.edu.android.daliketang.exam.util

import android.text.InputFilter
import android.text.Spanned

class TextLengthLimitFilter(
  private val maxLength: Int = 300
) : InputFilter {

  companion object {
    fun isChineseChar(c: Char): Boolean {
      return c in '\u4E00'..'\u9FA5'
    }
  }

  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    var length = 0
    var index0 = 0
    // Counts the existing text outside the replaced range dstart..dend, and stops once the limit is
    // passed.
    while (length <= maxLength && index0 < dest.length) {
      if (index0 in dstart until dend) {
        // Characters being replaced do not count.
      } else if (isChineseChar(dest[index0])) {
        length += 2
      } else {
        length += 1
      }
      index0 += 1
    }

    if (length > maxLength) {
      // The loop ends one past the character that crossed the limit, e.g. maxLength 3 and dest
      // "ab中" with nothing replaced gives 1, 2, 4, index0 3, so "ab" is returned.
      return dest.subSequence(0, index0 - 1)
    }

    var index1 = 0
    while (length <= maxLength && index1 < source.length) {
      if (isChineseChar(source[index1])) {
        length += 2
      } else {
        length += 1
      }
      index1 += 1
    }

    if (length > maxLength) {
      // E.g. maxLength 3, dest "a", source "中b": 1, 3, 4, index1 2, so "中" is kept.
      return source.subSequence(0, index1 - 1).toString()
    }
    // Null tells the framework to accept the source unchanged.
    return null
  }
}
