/*
 * Animates one alpha value between 0 and 1 and publishes each frame through LiveData. fadeOut
 * waits the given delay, then ramps from 1 to 0 over one second. fadeIn cancels any pending
 * fade-out and ramps from the current value to 1 in 200 ms. A shared instance can sit in the
 * companion.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import android.animation.ValueAnimator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AlphaController {

    private val _alpha = MutableLiveData<Float>(1.0f)

    val alphaLiveData: LiveData<Float>
        get() = _alpha

    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    fun fadeOut(delay: Long) {
        hideAnimator?.cancel()
        hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1000L
            addUpdateListener { _alpha.value = (it.animatedValue as Float) }
        }
        hideAnimator?.startDelay = delay
        hideAnimator?.start()
    }

    fun fadeIn(delay: Long = 0) {
        hideAnimator?.cancel()
        // Starts from the current alpha, so a fade-out stopped at 0.4 rises from 0.4 instead of
        // jumping.
        showAnimator = ValueAnimator.ofFloat(_alpha.value!!, 1f).apply {
            duration = 200L
            addUpdateListener { _alpha.value = (it.animatedValue as Float) }
        }
        showAnimator?.start()
    }

    companion object {
        var instance: AlphaController? = null
    }
}
