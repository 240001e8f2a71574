/*
 * Delegates to UiConfig's eyeShield; while overridden, isEnabled reports a locally saved flag
 * instead of the live state.
 */
package com.edu.classroom.base.ui.eyeprotect

import com.edu.classroom.base.ui.UiConfig

object EyeProtectController : EyeProtect {

  private var overridden = false
  private var savedEnabled = false

  /**
   * Snapshots the live state so isEnabled stays fixed until setMode changes it or disableOverride
   * ends the override.
   */
  fun enableOverride() {
    overridden = true
    savedEnabled = UiConfig.get().eyeShield.isEnabled
  }

  fun disableOverride() {
    overridden = false
    savedEnabled = false
  }

  override fun setMode(enabled: Boolean, force: Boolean) {
    if (overridden) {
      savedEnabled = enabled
    }
    UiConfig.get().eyeShield.setMode(enabled, force)
  }

  override val isEnabled: Boolean
    get() = if (overridden) {
      savedEnabled
    } else {
      UiConfig.get().eyeShield.isEnabled
    }

  override val maskColor: Int
    get() = UiConfig.get().eyeShield.maskColor
}
