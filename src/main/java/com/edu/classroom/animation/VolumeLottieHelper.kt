/*
 * Shows and plays, or pauses and hides, a volume Lottie animation view.
 */
package com.edu.classroom.animation

import android.view.View
import com.airbnb.lottie.LottieAnimationView

private val volumeIconSize = 280

fun showVolumeLottie(volumeLottie: LottieAnimationView) {
    volumeLottie.visibility = View.VISIBLE
    volumeLottie.playAnimation()
}

fun hideVolumeLottie(volumeLottie: LottieAnimationView) {
    volumeLottie.pauseAnimation()
    // Only a visible view is set to GONE; an INVISIBLE view keeps its state.
    if (volumeLottie.visibility == View.VISIBLE) {
        volumeLottie.visibility = View.GONE
    }
}
