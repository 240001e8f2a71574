/*
 * Exposes an optional Lottie animation view together with a release hook.
 */
package com.edu.classroom.gesture

import com.airbnb.lottie.LottieAnimationView

interface GestureAnimationHost {
    val animationView: LottieAnimationView?
    fun release()
}
