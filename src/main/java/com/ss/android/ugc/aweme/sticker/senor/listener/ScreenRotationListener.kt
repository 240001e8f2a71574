/*
 * Works out which screen edge points down from the x and y components of each event. While
 * enabled, it reports that as a z-axis rotation of 0, 90, 180 or 270 degrees.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.Build
import android.text.TextUtils

import com.ss.android.ugc.aweme.sticker.senor.RotationListener

class ScreenRotationListener(
    private val listener: RotationListener,
    enabled: Boolean
) : BaseSensorListener(enabled) {

    override fun onSensorChanged(event: SensorEvent) {
        var rotation = 0

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // Whichever of x and y dominates picks the result. For example, x=0.5, y=9.8 gives 0 and
        // x=9.8, y=1 gives 270, while exact ties such as x=y fall through to 90.
        if (y > 0 && Math.abs(x) < y)
            rotation = 0
        else if (x > 0 && Math.abs(y) < x)
            rotation = 270
        else if (y < 0 && Math.abs(x) < -y)
            rotation = 180
        else
            rotation = 90

        // One device model is always reported as 0.
        if(TextUtils.equals(Build.MODEL, "vivo X9")) {
            rotation = 0
        }

        // The rotation is computed even when the listener is disabled; only the delivery is gated.
        if (enabled) {
            listener.updateOrientation(0f, 0f, rotation.toFloat())
        }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

}
