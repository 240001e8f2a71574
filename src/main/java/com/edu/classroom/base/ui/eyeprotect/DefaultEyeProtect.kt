/*
 * Fallback eye protection: setMode ignores its input, isEnabled is always false, and the mask
 * color comes from app resources through ClassroomConfig2's context.
 */
package com.edu.classroom.base.ui.eyeprotect

import androidx.core.content.ContextCompat
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2

internal class DefaultEyeProtect : EyeProtect {
  override fun setMode(enabled: Boolean, force: Boolean) {
  }

  override val isEnabled: Boolean
    get() = false

  override val maskColor: Int
    get() = ContextCompat.getColor(ClassroomConfig2.get().context, R.color.eye_protect_mask_color)
}
