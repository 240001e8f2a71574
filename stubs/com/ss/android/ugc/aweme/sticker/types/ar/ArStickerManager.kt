// Stand-in for the recorder tools SDK's AR sticker manager (com.ss.android.ugc.aweme.sticker.types.ar), the AR engine's
// side of an AR sticker, which can't be had: whether AR is on, the bitmap handed to the engine, the listeners of the
// engine's AR events and the sensor input it reads (the last device orientation and rotation vector it was given);
// nothing is tracked or rendered. Called members only.
package com.ss.android.ugc.aweme.sticker.types.ar

import android.graphics.Bitmap
import com.ss.android.ugc.aweme.sticker.senor.RotationListener
import java.util.concurrent.CopyOnWriteArrayList

class ArStickerManager {
    interface ArStickerListener

    var enabled = false
    var bitmap: Bitmap? = null
    var orientation = FloatArray(3)
        private set
    var rotationVector = FloatArray(0)
        private set
    private val listeners = CopyOnWriteArrayList<ArStickerListener>()

    private val sensorDelegate = object : RotationListener {
        override fun updateOrientation(x: Float, y: Float, z: Float) {
            orientation = floatArrayOf(x, y, z)
        }

        override fun updateVector(values: FloatArray, timestamp: Double) {
            rotationVector = values.copyOf()
        }
    }

    fun addListener(listener: ArStickerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ArStickerListener) {
        listeners.remove(listener)
    }

    fun getSensorDelegate(): RotationListener = sensorDelegate
}
