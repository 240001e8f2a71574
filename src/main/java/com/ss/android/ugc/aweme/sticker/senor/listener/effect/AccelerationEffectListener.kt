/*
 * While enabled, forwards the first three values of each event to the controller as acceleration,
 * together with the corrected timestamp.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener.effect

import android.hardware.Sensor
import android.hardware.SensorEvent

import com.ss.android.ugc.aweme.sticker.senor.EffectController
import com.ss.android.ugc.aweme.sticker.senor.listener.BaseSensorListener

class AccelerationEffectListener(
    private val effectController: EffectController,
    enabled: Boolean
) : BaseSensorListener(enabled) {

    override fun onSensorChanged(event: SensorEvent) {
        // The timestamp is corrected before the enabled check, so it is computed for every event.
        val timestamp = getCorrectedTimestamp(event)

        if (enabled) {
            effectController.updateAccelerometer(event.values[0].toDouble(), event.values[1].toDouble(), event.values[2].toDouble(), timestamp)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
