// Stand-in for the recorder tools SDK's sticker core component (com.bytedance.creativex.recorder.sticker.core), outside
// code that can't be had: it takes the host's config (the sticker panel, whether stickers are on, the factory of the
// sticker data provider), keeps the selected sticker and the sticker panel's visibility, and hands out the sticker
// API. No effect is rendered (the recorder is a stand-in). Called members only, under the obfuscated names the host's
// subclass calls: n() the sticker engine's state, z() the sticker list, N() the main handler, A() the dispatcher of
// select requests, R() the hook that starts the sticker logic.
package com.bytedance.creativex.recorder.sticker.core

import android.os.Handler
import android.os.Looper
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.presenter.DefaultStickerDataProvider
import com.ss.android.ugc.aweme.sticker.presenter.StickerManagerConfigure
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.effectmanager.effect.model.Effect

open class StickerCoreLogicComponent(private val diContainer: e, configuration: (Config.() -> Unit)?) :
    LogicComponent<a_2>(), a_2 {

    val config = Config().also { configuration?.invoke(it) }
    private val stickerVisible = SafeLiveData<Boolean>()
    private val engineState = EngineState()
    private val stickerList = StickerList()
    private val dispatcher = Dispatcher()
    private val handler = Handler(Looper.getMainLooper())
    var dataProvider: DefaultStickerDataProvider? = null
        private set

    override val scope: a_2
        get() = this

    override fun i(): LifecycleLiveData<Boolean> = stickerVisible

    private val session = SafeLiveData<HandlerSession>()

    override fun showStickerPanel(isClick: Boolean) {
        stickerVisible.setValue(true)
    }

    override fun stickerSessionEvent(): LifecycleLiveData<HandlerSession> = session

    override fun dismissTextEditor() {
    }

    fun n(): EngineState = engineState

    fun z(): StickerList = stickerList

    fun N(): Handler = handler

    fun A(): Dispatcher = dispatcher

    /** starts the sticker logic: the host's data provider is made when stickers are on */
    open fun R() {
        if (config.enableChecker?.invoke() != false) {
            dataProvider = config.presenterFactory?.invoke()
        }
        engineState.l().setValue(true)
    }

    class Config {
        lateinit var configure: StickerManagerConfigure
        var enableChecker: (() -> Boolean)? = null
            private set
        var presenterFactory: (() -> DefaultStickerDataProvider)? = null
            private set

        fun setEnableChecker(checker: () -> Boolean) {
            enableChecker = checker
        }

        fun setPresenterFactory(factory: () -> DefaultStickerDataProvider) {
            presenterFactory = factory
        }
    }

    /** the sticker engine's state: l() is true once the engine is (again) ready for the selected sticker */
    class EngineState {
        private val ready = SafeLiveData<Boolean>()
        fun l(): SafeLiveData<Boolean> = ready
    }

    /** the sticker list: j() its selection, a(effect) whether the effect is listed, a() the selected place */
    inner class StickerList {
        private val effects = mutableListOf<Effect>()
        private val selection = Selection()

        fun j(): Selection = selection

        fun a(effect: Effect): Boolean = effects.contains(effect)

        fun a(): Int = selection.b().getValue()?.let { effects.indexOf(it) } ?: -1
    }

    /** the selected sticker, b() its value */
    class Selection {
        private val selected = SafeLiveData<Effect?>()
        fun b(): SafeLiveData<Effect?> = selected
    }

    /** a request to select the effect at its place in the list */
    data class SelectRequest(val effect: Effect, val position: Int, val source: RequestSource)

    /** dispatches select requests: the request's effect becomes the selected sticker */
    inner class Dispatcher {
        fun a(request: SelectRequest) {
            stickerList.j().b().setValue(request.effect)
            session.setValue(StickerSession(request.effect))
        }
    }
}
