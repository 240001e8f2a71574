/*
 * Takes nullable sensor value arrays with timestamps, an orientation array and an on/off switch.
 * The companion holds private two- and four-element float defaults.
 */
package com.ss.android.ugc.aweme.sticker.senor

interface SensorSettings {

    fun updateValues(values: FloatArray?, timestamp: Double)

    fun setOrientation(orientation: FloatArray)

    fun setEnabled(enabled: Boolean)

    companion object {

        private val defaultPair = floatArrayOf(-2f, -2f)
        private val defaultQuad = floatArrayOf(0f, 0f, 0f, 0f)

    }
}
