/*
 * Turns each rotation-vector event into a 3x3 rotation matrix of doubles for the effect
 * controller, then forwards the raw values to the RotationListener. Both calls use the same
 * corrected timestamp and happen only while the listener is enabled.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener.effect

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

import com.ss.android.ugc.aweme.sticker.senor.EffectController
import com.ss.android.ugc.aweme.sticker.senor.RotationListener
import com.ss.android.ugc.aweme.sticker.senor.listener.BaseSensorListener

class RotationMatrixListener(
    private val listener: RotationListener,
    private val sensorManager: SensorManager?,
    private val effectController: EffectController,
    enabled: Boolean
) : BaseSensorListener(enabled) {

    override fun onSensorChanged(event: SensorEvent) {
        val timestamp = getCorrectedTimestamp(event)

        if (enabled) {
            val matrixf = FloatArray(9)
            // The manager is only checked for null, because getRotationMatrixFromVector is static.
            // With a null manager, nine zeros are still sent.
            if (sensorManager != null) {
                SensorManager.getRotationMatrixFromVector(matrixf, event.values)
            }
            // Widened element by element because the controller takes doubles.
            val matrixd = DoubleArray(matrixf.size)
            for (i in matrixd.indices) {
                matrixd[i] = matrixf[i].toDouble()
            }
            effectController.updateRotationMatrix(matrixd, timestamp)
            listener.updateVector(event.values, timestamp)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

}
