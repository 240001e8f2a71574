/*
 * Contract for feeding swipe fractions and release velocity into an animator.
 */
package com.bytedance.creativex.recorder.filter.swipe

interface SwipeController {
    fun setFraction(fraction: Float)
    fun animateTo(velocity: Float, fraction: Float, windowWidth: Int)
    fun cancelAnimation()
    fun setCallback(callback: SwipeListener)
}
