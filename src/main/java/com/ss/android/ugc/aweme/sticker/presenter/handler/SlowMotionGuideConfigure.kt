/*
 * Slow-motion hint state; defaults match the handler's reset value (false, -1f).
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

data class SlowMotionGuideConfigure(
  val isHintAvailable: Boolean = false,
  val speed: Float = -1f
)
