/*
 * Receives per-frame swipe fractions and the final switch decision.
 */
package com.bytedance.creativex.recorder.filter.swipe

interface SwipeListener {
    fun onSwipeProgress(fraction: Float, scrollType: ScrollType)
    fun onSwitchDecided(switchType: SwitchType)
}
