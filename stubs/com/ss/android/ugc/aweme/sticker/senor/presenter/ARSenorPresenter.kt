// Stand-in for the recorder tools SDK's AR sensor presenter (com.ss.android.ugc.aweme.sticker.senor.presenter), outside
// code that can't be had, written from ARStickerHandler's call: while registered it feeds the AR engine's sensor
// delegate the phone's orientation (the tree's DeviceOrientationListener) and, when the sensor switch is on and the
// presenter active, the rotation vector (the tree's RotationVectorListener, on the given handler's thread); it
// unregisters when its owner is destroyed.
package com.ss.android.ugc.aweme.sticker.senor.presenter

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.ugc.aweme.sticker.senor.RotationListener
import com.ss.android.ugc.aweme.sticker.senor.listener.DeviceOrientationListener
import com.ss.android.ugc.aweme.sticker.senor.listener.RotationVectorListener

class ARSenorPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val enableSensor: Boolean,
    delegate: RotationListener,
    private val handler: Handler?
) : ISenorPresenter, LifecycleObserver {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val orientationListener = DeviceOrientationListener(context, delegate)
    private val vectorListener = RotationVectorListener(delegate, enableSensor)
    private var registered = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun isRegistered() = registered

    override fun register() {
        if (registered) return
        registered = true
        orientationListener.enable()
        sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(vectorListener, it, SensorManager.SENSOR_DELAY_GAME, handler)
        }
    }

    override fun unRegister() {
        if (!registered) return
        registered = false
        orientationListener.disable()
        sensorManager?.unregisterListener(vectorListener)
    }

    override fun setActive(active: Boolean) {
        vectorListener.setEnabled(active && enableSensor)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = unRegister()
}
