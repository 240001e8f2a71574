/*
 * While enabled, forwards the first three values of each event to the controller as gravity, with
 * the corrected timestamp. initiallyEnabled only seeds the base flag, which setEnabled can change
 * later.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener.effect

import android.hardware.Sensor
import android.hardware.SensorEvent

import com.ss.android.ugc.aweme.sticker.senor.EffectController
import com.ss.android.ugc.aweme.sticker.senor.listener.BaseSensorListener

class SensorEffectRelay(
    private val initiallyEnabled: Boolean,
    private val effectController: EffectController
) : BaseSensorListener(initiallyEnabled) {

    override fun onSensorChanged(event: SensorEvent) {
        // The timestamp is corrected even for events that are dropped because the listener is
        // disabled.
        val timestamp = getCorrectedTimestamp(event)

        if (enabled) {
            effectController.updateGravity(
                event.values[0].toDouble(),
                event.values[1].toDouble(),
                event.values[2].toDouble(),
                timestamp
            )
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
