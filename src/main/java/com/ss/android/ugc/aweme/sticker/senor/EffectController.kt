/*
 * The sensor listeners feed this interface. Gravity, rotation and acceleration arrive as three
 * doubles plus a timestamp, and the rotation matrix arrives as a double array.
 */
package com.ss.android.ugc.aweme.sticker.senor

/** Receives sensor data for sticker effects. */
interface EffectController {
    fun updateGravity(x: Double, y: Double, z: Double, timestamp: Double)
    fun updateRotation(x: Double, y: Double, z: Double, timestamp: Double)
    fun updateAccelerometer(x: Double, y: Double, z: Double, timestamp: Double)
    fun updateRotationMatrix(matrix: DoubleArray, timestamp: Double)
    fun setAxesEnabled(xEnabled: Boolean, yEnabled: Boolean, zEnabled: Boolean, wEnabled: Boolean)
    fun getRotationListener(): RotationListener
}
