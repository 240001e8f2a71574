package com.ss.android.ugc.aweme.sticker.senor

/**
 * Orientation callers here set only z, always 0, 90, 180 or 270. updateVector gets the raw sensor
 * values.
 */
interface RotationListener {

    /**
     * Provides device orientation as angles around the three axes, in degrees.
     * @param[x] Rotation around X axis
     * @param[y] Rotation around Y axis
     * @param[z] Rotation around Z axis
     */
    fun updateOrientation(x: Float, y: Float, z: Float)

    /**
     * Provides the values of a sensor event.
     * @param[values] values of the sensor event.
     * @param timestamp timestamp of corresponding sensor event.
     */
    fun updateVector(values: FloatArray, timestamp: Double)
}
