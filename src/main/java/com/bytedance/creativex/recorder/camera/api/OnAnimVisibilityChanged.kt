/*
 * Pairs an Animation to run with the visibility it leads to.
 */
package com.bytedance.creativex.recorder.camera.api

import android.view.animation.Animation

data class OnAnimVisibilityChanged(val anim: Animation, val toVisible: Boolean)
