/*
 * Converts between the board's Text message and TextInfo, field by field.
 */
package com.edu.classroom.doodle.model.shapes

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.board.Point
import edu.drariza.board.Text

/**
 * Shared by both converters, which pass a null receiver and true to PatchProxy as static calls.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun Text.buildTextInfo(): TextInfo {
  val result = PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 30133)
  if (result.isSupported) {
    return result.result as TextInfo
  }
  return TextInfo(
    text_lines ?: emptyList(),
    text_color,
    text_size,
    top_left.x,
    top_left.y,
    width,
    height,
    textAlign
  )
}

fun TextInfo.buildText(): Text {
  val result = PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 30134)
  if (result.isSupported) {
    return result.result as Text
  }
  // The flat coordinates are rebuilt into a Point for top_left.
  val topLeft = Point.Builder()
    .x(xCoordinate)
    .y(yCoordinate)
    .build()
  val text = Text.Builder()
    .text_lines(textLines)
    .text_color(textColor)
    .text_size(textSize)
    .top_left(topLeft)
    .width(width)
    .height(height)
    .textAlign(textAlign)
    .build()
  return text
}
