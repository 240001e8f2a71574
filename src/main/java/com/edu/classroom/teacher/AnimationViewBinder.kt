/*
 * Declares a one-method contract that is handed a LottieAnimationView to bind.
 */
package com.edu.classroom.teacher

import com.airbnb.lottie.LottieAnimationView

interface AnimationViewBinder {
    fun bind(animationView: LottieAnimationView)
}
