/*
 * Mutable holder for image layout values and source URLs, defaulting to 200×200 pixels, font size
 * 16, scale 1 and inline display.
 */
package com.edu.ev.latex.android

import java.util.ArrayList

data class ImageInfo(
  var width: Int = 200,
  var height: Int = 200,
  var vertical: Int = -1,
  var marginTop: Int = -1,
  var marginBottom: Int = -1,
  var spec: Int = 0,
  var fontSize: Int = 16,
  var scale: Float = 1f,
  var imgUrl: String = "",
  var backupImgUrls: List<String> = ArrayList(),
  var display: DisplayType = DisplayType.INLINE
)
