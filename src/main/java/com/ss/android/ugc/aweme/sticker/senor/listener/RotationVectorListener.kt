/*
 * While enabled, passes each event's values and corrected timestamp straight to the
 * RotationListener with no processing.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener

import android.hardware.Sensor
import android.hardware.SensorEvent

import com.ss.android.ugc.aweme.sticker.senor.RotationListener

class RotationVectorListener(
    private val listener: RotationListener,
    enabled: Boolean
) : BaseSensorListener(enabled) {

    override fun onSensorChanged(event: SensorEvent) {
        if (enabled) {
            listener.updateVector(event.values, getCorrectedTimestamp(event))
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
