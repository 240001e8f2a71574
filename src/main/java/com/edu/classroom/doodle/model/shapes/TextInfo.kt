/*
 * Holds one text box from the board model: its lines, color, size, top-left position, box width
 * and height, and alignment, with value equality over all of them. buildTextInfo and buildText
 * convert it to and from Text.
 */
package com.edu.classroom.doodle.model.shapes

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.board.TextAlign
import edu.drariza.board.TextLine

data class TextInfo(
  val textLines: List<TextLine>,
  val textColor: String?,
  val textSize: Int,
  val xCoordinate: Int,
  val yCoordinate: Int,
  val width: Int,
  val height: Int,
  val textAlign: TextAlign
) {
  /**
   * Equal only when all eight properties match, the same fields that hashCode folds in.
   */
  override fun equals(other: Any?): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 30132)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is TextInfo) {
      return false
    }
    return textLines == other.textLines && textColor == other.textColor && textSize == other.textSize &&
        xCoordinate == other.xCoordinate && yCoordinate == other.yCoordinate && width == other.width &&
        height == other.height && textAlign == other.textAlign
  }

  override fun hashCode(): Int {
    val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30131)
    if (result.isSupported) {
      return result.result as Int
    }
    // Starts from the list hash and folds in each later field as hash * 31 + field, with a null
    // textColor counting as 0.
    var hash = textLines.hashCode()
    hash = hash * 31 + (textColor?.hashCode() ?: 0)
    hash = hash * 31 + textSize
    hash = hash * 31 + xCoordinate
    hash = hash * 31 + yCoordinate
    hash = hash * 31 + width
    hash = hash * 31 + height
    hash = hash * 31 + textAlign.hashCode()
    return hash
  }

  /**
   * Lists the fields in declaration order; a null color prints as null.
   */
  override fun toString(): String {
    val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30130)
    if (result.isSupported) {
      return result.result as String
    }
    return "TextInfo(textLines=" + textLines + ", textColor=" + textColor + ", textSize=" + textSize +
        ", xCoordinate=" + xCoordinate + ", yCoordinate=" + yCoordinate + ", width=" + width +
        ", height=" + height + ", textAlign=" + textAlign + ")"
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
