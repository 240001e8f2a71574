/*
 * Immutable pair of millisecond timings, one for a frame and one for an effect.
 */
package com.bytedance.creativex.recorder.camera.api

data class FirstFrameData(val frameTimeMillis: Long, val effectTimeMillis: Long)
