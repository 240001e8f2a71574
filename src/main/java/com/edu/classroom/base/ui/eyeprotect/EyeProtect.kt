/*
 * Eye-protection mode switch, current state and the ARGB overlay mask color.
 */
package com.edu.classroom.base.ui.eyeprotect

import androidx.annotation.ColorInt

interface EyeProtect {

  fun setMode(enabled: Boolean, force: Boolean)

  val isEnabled: Boolean

  @get:ColorInt
  val maskColor: Int
}
