/*
 * Turns filter switching by swipe off and on by adding or removing one shared interceptor that
 * claims every swipe and scroll.
 */
package com.bytedance.creativex.recorder.gesture.api

/**
 * As one instance, RecordGestureLogicComponent stores it once, and a single enable removes it.
 */
private val disabledSwipeInterceptor = object : GestureInterceptor {
    override fun interceptSwipe(swipedUpPercentage: Float): Boolean {
        return true
    }

    override fun interceptScroll(currentPositionX: Float, currentPositionY: Float): Boolean {
        return true
    }
}

fun GestureDelegate.disableSwipeSwitchFilter(disable: Boolean) {
    if (disable) {
        this.addInterceptor(disabledSwipeInterceptor)
    } else {
        this.removeInterceptor(disabledSwipeInterceptor)
    }
}
