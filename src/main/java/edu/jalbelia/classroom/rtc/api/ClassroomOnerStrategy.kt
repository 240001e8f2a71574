/*
 * Two strategies: one keeps quality, the other keeps frame rate.
 */
package edu.jalbelia.classroom.rtc.api

enum class ClassroomOnerStrategy {
  //维持质量
  MAINTAIN_QUALITY,
  //维持帧率
  MAINTAIN_FRAMERATE
}
