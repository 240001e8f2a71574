/*
 * Turns device orientation readings into one of four Direction values and reports each change to a
 * SensorAction. It also calls reset once when the second registered sensor reads 10 or less.
 * resume registers this listener for TYPE_ORIENTATION and TYPE_LIGHT, and pause unregisters it.
 * onSensorChanged routes each event by sensor type to the matching handler.
 */
package com.edu.android.daliketang.photosearch.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

class ProximityOrientationSensor(context: Context, sensorAction: SensorAction) : SensorEventListener {

    private val callback: SensorAction

    private var sensorManager: SensorManager? = null

    /**
     * While true, both handlers drop events without changing any state.
     */
    private var suspended = false

    private var currentDirection: SensorAction.Direction? = null

    /**
     * Set after the first reading at or below 10 so that reset fires once. registerSensors clears
     * it, so each resume allows one more reset.
     */
    private var proximityTriggered = false

    init {
        this.callback = sensorAction

        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    fun resume() {
        registerSensors()
    }

    fun pause() {
        unregisterSensors()
    }

    private fun unregisterSensors() {
        sensorManager?.unregisterListener(this)
    }

    private fun registerSensors() {
        if (sensorManager != null) {
            val orientationSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION)
            val proximitySensor= sensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
            sensorManager!!.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI)
            sensorManager!!.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        proximityTriggered = false
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            when (event.sensor.type) {
                Sensor.TYPE_LIGHT -> handleProximity(event)
                Sensor.TYPE_ORIENTATION -> handleOrientation(event)
            }
        }
    }

    private fun handleProximity(event: SensorEvent) {
        if (suspended) {
            return
        }
        if (event.values[0] <= 10 && !proximityTriggered) {
            callback.reset()
            proximityTriggered = true
        }
    }

    private fun handleOrientation(event: SensorEvent) {
        if (suspended) {
            return
        }

        var newDirection: SensorAction.Direction? = null

        // A tilt on values[2] beyond 30 either way wins over values[1]. For example, values[2] =
        // -45 gives CROSSWISE_POSITIVE even if values[1] is 60. With values[2] = 10 and values[1]
        // = 40 the result is ERECT_OPPOSITE, and with both within 30 it stays null.
        if (abs(event.values[2]) > 30f) {
            if (event.values[2] < 0) {
                newDirection = SensorAction.Direction.CROSSWISE_POSITIVE
            } else {
                newDirection = SensorAction.Direction.CROSSWISE_OPPOSITE
            }
        } else if (abs(event.values[1]) > 30f) {
            if (event.values[1] < 0) {
                newDirection = SensorAction.Direction.ERECT_POSITIVE
            } else {
                newDirection = SensorAction.Direction.ERECT_OPPOSITE
            }
        }

        // Only changes are reported, including a change to null. currentDirection is not cleared
        // on pause, so after resume the first callback comes only when the direction differs from
        // the last one reported.
        if (currentDirection != newDirection) {
            currentDirection = newDirection
            callback.onDirectionChanged(currentDirection)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object
}
