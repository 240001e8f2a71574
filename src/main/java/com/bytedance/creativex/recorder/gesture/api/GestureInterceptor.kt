/*
 * Lets components claim swipes and scrolls; returning true skips the default filter-intensity
 * change.
 */
package com.bytedance.creativex.recorder.gesture.api

interface GestureInterceptor {
    fun interceptSwipe(swipedUpPercentage: Float): Boolean
    fun interceptScroll(currentPositionX: Float, currentPositionY: Float): Boolean
}
