/*
 * Activates AR sticker support for sessions whose effect is an AR sticker. Before handling, it
 * enables the AR manager and clears its bitmap. Once the session yields a result, it registers the
 * listener with the manager and installs the AR sensor presenter on the host. clearState removes
 * the listener and disables the manager, and lifecycle destruction removes the listener again.
 * Every lateinit field must be assigned before these callbacks or the lazy presenter run,
 * otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.livedata.ObservableValue
import com.ss.android.ugc.aweme.sticker.presenter.SensorPresenterHost
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.senor.presenter.ARSenorPresenter
import com.ss.android.ugc.aweme.sticker.types.ar.ArStickerManager
import com.ss.android.ugc.aweme.sticker.utils.isArSticker

class ARStickerHandler : AbstractStickerHandler(), LifecycleObserver {

    private lateinit var context: Context
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var stickerManager: SensorPresenterHost
    private lateinit var enableSensor: ObservableValue<Boolean>
    private lateinit var arManager: ArStickerManager
    private lateinit var arListener: ArListener

    /**
     * Built once, on first access, through ArSensorPresenterProvider, so later changes to the
     * handler's fields or to the sensor flag do not reach it.
     */
    private val arSensorPresenter: ARSenorPresenter by lazy(ArSensorPresenterProvider(this))

    override fun shouldHandle(session: StickerSession) = session.effect.isArSticker()

    override fun onBeforeHandle(session: StickerSession) {
        arManager.enabled = true
        arManager.bitmap = null
    }

    override fun onSessionResult(result: HandlerResult, session: StickerSession) {
        arManager.addListener(arListener)
        stickerManager.changeSensor(arSensorPresenter)
    }

    override fun clearState() {
        arManager.removeListener(arListener)
        arManager.enabled = false
    }

    /**
     * Removes only the listener; the manager's enabled flag is left as it was.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        arManager.removeListener(arListener)
    }

    /**
     * Builds the ARSenorPresenter from the handler's current state.
     */
    private class ArSensorPresenterProvider constructor(
        private val handler: ARStickerHandler
    ) : Function0<ARSenorPresenter>{
        override fun invoke(): ARSenorPresenter {
            // A null flag counts as disabled.
            val enable = handler.enableSensor.value ?: false
            return ARSenorPresenter(
                handler.context,
                handler.lifecycleOwner,
                enable,
                handler.arManager.getSensorDelegate(),
                handler.stickerManager.sensorHandler
            )
        }

    }

    class ArListener : ArStickerManager.ArStickerListener {}
}
