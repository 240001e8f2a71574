/*
 * Visibility request with animation and tab-only flags, both defaulting to false.
 */
package com.bytedance.creativex.recorder.camera.api

data class VisibilityEvent @JvmOverloads constructor(
        val toVisible: Boolean,
        val withAnim: Boolean = false,
        val tabOnly: Boolean = false
)
