/*
 * Turns a VisibilityEvent into LiveData updates. Without animation, it sets onChange at once. With
 * animation, it publishes a 150 ms alpha fade through animChange and sets onChange from the
 * animation's end callback. Observers of onChange therefore learn of the change only after the
 * fade finishes, and only once whoever receives the animation starts it.
 */
@file:JvmName("VisibilityEventDispatcher")

package com.bytedance.creativex.recorder.camera.api

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.bytedance.livedata.SafeLiveData

fun dispatchVisibility(
    event: VisibilityEvent,
    animChange: SafeLiveData<OnAnimVisibilityChanged>?,
    onChange: SafeLiveData<OnVisibilityChanged>)
{
    val toVisible = event.toVisible
    val withAnim = event.withAnim
    val isTabOnly = event.tabOnly

    if (withAnim) {
        // With animation, the visibility change is reported once the animation ends.
        animChange?.apply {
            if (!toVisible) {
                // The fade out runs alpha from 1 to 0, and the false flag tells the observer that
                // the target is hidden.
                value = OnAnimVisibilityChanged(
                        AlphaAnimation(1f, 0f).apply {
                            duration = 150
                            setAnimationListener(object : Animation.AnimationListener {

                                override fun onAnimationStart(animation: Animation) {}

                                override fun onAnimationRepeat(animation: Animation) {}

                                override fun onAnimationEnd(animation: Animation) {
                                    onChange.value = OnVisibilityChanged(isTabOnly, false)
                                }
                            })
                        },
                        false
                )
            } else {
                value = OnAnimVisibilityChanged(
                        AlphaAnimation(0f, 1f).apply {
                            duration = 150
                            setAnimationListener(object : Animation.AnimationListener {

                                override fun onAnimationStart(animation: Animation) {}

                                override fun onAnimationRepeat(animation: Animation) {}

                                override fun onAnimationEnd(animation: Animation) {
                                    onChange.value = OnVisibilityChanged(isTabOnly, true)
                                }
                            })
                        },
                        true
                )
            }
        }
    } else {
        // Both branches pass toVisible through unchanged; for example, toVisible true with tabOnly
        // true yields OnVisibilityChanged(true, true).
        onChange.value = if (!toVisible) {
            OnVisibilityChanged(isTabOnly, false)
        } else {
            OnVisibilityChanged(isTabOnly, true)
        }
    }
}
