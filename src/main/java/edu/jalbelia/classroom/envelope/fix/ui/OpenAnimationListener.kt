/*
 * Attached after a successful receive, this listener switches the same view into an endless loop
 * with repeat count -1 when the opening sequence ends.
 */
package edu.jalbelia.classroom.envelope.fix.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

// Once the open segment has played, loops frames 639-864
class OpenAnimationListener(private val animation: LottieAnimationView) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator?) {
        animation.c()
        animation.a(639, 864)
        animation.repeatCount = -1
        animation.a()
    }
}
