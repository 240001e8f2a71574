/*
 * Listener whose start, end and repeat callbacks all do nothing, so a fade-in using it leaves
 * visibility unchanged.
 */
package com.edu.android.daliketang.videoplayer.control.smallvideo

import android.view.animation.Animation

internal class FadeInAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {}

}
