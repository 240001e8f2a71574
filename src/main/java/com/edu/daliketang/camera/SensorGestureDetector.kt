package com.edu.daliketang.camera

import android.content.Context
import com.edu.android.daliketang.photosearch.util.ProximityOrientationSensor
import com.edu.android.daliketang.photosearch.util.SensorAction as SensorCallback

/**
 * The camera screen's light and tilt sensors, read by ProximityOrientationSensor: a light drop asks
 * for the flash hint once per start, and each change of tilt is handed on.
 */
class SensorGestureDetector(context: Context, action: SensorAction) {

    private val sensor = ProximityOrientationSensor(context, object : SensorCallback {
        override fun reset() {
            action.showFlashHint()
        }

        override fun onDirectionChanged(direction: SensorCallback.Direction?) {
            action.onDirectionChanged(direction?.let { SensorAction.Direction.valueOf(it.name) })
        }
    })

    fun start() {
        sensor.resume()
    }

    fun stop() {
        sensor.pause()
    }
}
