/*
 * Sends each event's first three values to the controller as rotation. It then passes the same
 * event to an inner ScreenRotationListener, which reports a quarter-turn orientation to the
 * controller's own RotationListener. The controller's listener is fetched only once, when this
 * object is built.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener.effect

import android.hardware.Sensor
import android.hardware.SensorEvent

import com.ss.android.ugc.aweme.sticker.senor.EffectController
import com.ss.android.ugc.aweme.sticker.senor.listener.BaseSensorListener
import com.ss.android.ugc.aweme.sticker.senor.listener.ScreenRotationListener

class CompositeEffectListener(
    private val effectController: EffectController,
    enabled: Boolean
) : BaseSensorListener(enabled) {

    /**
     * The inner listener is always enabled, because setEnabled here does not
     * propagate to it. It only runs while this listener is enabled.
     */
    private val screenRotationListener = ScreenRotationListener(effectController.getRotationListener(), true)

    override fun onSensorChanged(event: SensorEvent) {
        if (enabled) {
            val timestamp = getCorrectedTimestamp(event)
            // The raw rotation is sent first; the orientation derived from the same event follows
            // in the next call.
            effectController.updateRotation(
                event.values[0].toDouble(),
                event.values[1].toDouble(),
                event.values[2].toDouble(),
                timestamp
            )

            screenRotationListener.onSensorChanged(event)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
