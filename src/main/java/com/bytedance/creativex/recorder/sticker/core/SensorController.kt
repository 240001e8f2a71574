/*
 * Keeps one swappable sensor presenter and registers or unregisters it, unless config enables the
 * SDK's built-in sensor service. In that case start and stop do nothing. changeSensor stops the
 * current presenter, installs the new one and starts it. The swap is skipped only when force is
 * false and an already registered presenter of the same class is present. setSensorActive acts
 * only on whichever presenter is currently installed.
 */
package com.bytedance.creativex.recorder.sticker.core

import android.os.Handler
import com.ss.android.ugc.aweme.sticker.presenter.SensorPresenterHost
import com.ss.android.ugc.aweme.sticker.senor.presenter.ISenorPresenter
import com.ss.android.vesdk.VEConfigCenter

/**
 * 用来控制传感器的启用
 */
class SensorController(
    private val senorHandler: Handler?,
    private val reRegisterSensor: Boolean
) : SensorPresenterHost {
    private var sensorPresenter: ISenorPresenter? = null

    fun setSensorActive(active: Boolean) {
        sensorPresenter?.setActive(active)
    }

    override val sensorHandler get() = senorHandler

    override fun changeSensor(newSensor: ISenorPresenter, force: Boolean) {
        val oldSensor = this.sensorPresenter
        // A same-class presenter that is not registered still falls through, so the new instance
        // replaces it and gets registered.
        if (!force && oldSensor != null && newSensor::class.java == oldSensor::class.java) {
            // 如果sensor 实现不变且已注册，则不进行重新注册
            if (oldSensor.isRegistered()) {
                return
            }
        }
        // With the built-in service on, the presenter is replaced without any register or
        // unregister call.
        stopSensor()
        // load sensor
        this.sensorPresenter = newSensor
        startSensor()
    }

    fun startSensor() {
        // 如果使用了SDK内部的传感器，则不需要做任何事情
        if (isBuildInSensorEnabled()) return
        sensorPresenter?.let {
            if (!it.isRegistered()) {
                it.register()
            }
        }
    }

    fun stopSensor() {
        // 如果使用了SDK内部的传感器，则不需要做任何事情
        if (isBuildInSensorEnabled()) return
        sensorPresenter?.let {
            if (it.isRegistered()) {
                it.unRegister()
            }
        }
    }

    private fun isBuildInSensorEnabled(): Boolean {
        // A missing config key counts as disabled; a present value must be a Boolean or the cast
        // throws.
        return VEConfigCenter.getInstance().getConfig("enable_build_in_sensor_service")?.let { it.value as Boolean } ?: false
    }
}
