/*
 * Visibility outcome holding a tab-only flag and the target visibility.
 */
package com.bytedance.creativex.recorder.camera.api

data class OnVisibilityChanged(val tabOnly: Boolean, val toVisible: Boolean)
