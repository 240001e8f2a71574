package com.edu.android.daliketang.photosearch.util

/**
 * What ProximityOrientationSensor tells its host: the light dropping (reset) and the phone's tilt direction.
 */
interface SensorAction {

    /** Tilt past 30 degrees: roll gives CROSSWISE, pitch gives ERECT; a negative angle gives POSITIVE. */
    enum class Direction {
        CROSSWISE_POSITIVE,
        CROSSWISE_OPPOSITE,
        ERECT_POSITIVE,
        ERECT_OPPOSITE
    }

    fun reset()

    fun onDirectionChanged(direction: Direction?)
}
