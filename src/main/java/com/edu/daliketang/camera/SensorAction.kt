package com.edu.daliketang.camera

/**
 * What SensorGestureDetector tells the camera screen: the phone's tilt direction, and that the light
 * has dropped so low that the flash would help.
 */
interface SensorAction {

    enum class Direction {
        CROSSWISE_POSITIVE,
        CROSSWISE_OPPOSITE,
        ERECT_POSITIVE,
        ERECT_OPPOSITE
    }

    fun onDirectionChanged(direction: Direction?)

    fun showFlashHint()
}
