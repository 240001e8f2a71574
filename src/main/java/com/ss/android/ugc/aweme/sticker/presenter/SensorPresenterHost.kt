/*
 * Gives access to a sensor Handler and switches a sensor presenter on or off.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import android.os.Handler
import com.ss.android.ugc.aweme.sticker.senor.presenter.ISenorPresenter

interface SensorPresenterHost {
    val sensorHandler: Handler?

    fun changeSensor(presenter: ISenorPresenter, enable: Boolean = false)
}
