// Stand-in for the recorder tools SDK's sticker core component (com.bytedance.creativex.recorder.sticker.core), outside
// code that can't be had: it takes the host's config (the sticker panel, whether stickers are on, the factory of the
// sticker data provider), makes the panel's data manager and the tree's StickerDispatcher over it, keeps the applied
// sticker's session and the sticker panel's visibility (the attached panel hides it again), and hands out the sticker
// API. No effect is rendered (the recorder is a stand-in), no sticker handler chain runs and no AR text editor shows.
// Called members only, under the obfuscated names the host's subclass calls: n() the sticker engine's state, z() the
// sticker list, N() the main handler, A() the dispatcher of select requests, R() the hook that starts the sticker
// logic.
package com.bytedance.creativex.recorder.sticker.core

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.ss.android.ugc.aweme.sticker.types.ar.text.callback.EffectTvShowCallback
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.SafeLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcher
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerListener
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.extension.createSelectedRequest
import com.ss.android.ugc.aweme.sticker.panel.StickerPanel
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.DefaultStickerDataProvider
import com.ss.android.ugc.aweme.sticker.presenter.StickerManagerConfigure
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.effectmanager.effect.model.Effect

open class StickerCoreLogicComponent(private val diContainer: e?, configuration: (Config.() -> Unit)?) :
    LogicComponent<a_2>(), a_2 {

    val config = Config().also { configuration?.invoke(it) }
    private val stickerVisible = SafeLiveData<Boolean>()
    private val engineState = EngineState()
    private val stickerList = StickerList()
    private val requestDispatcher = Dispatcher()
    private val handler = Handler(Looper.getMainLooper())
    var dataProvider: DefaultStickerDataProvider? = null
        private set

    override val scope: a_2
        get() = this

    /** the scope this component hands out, as the container registers it */
    open fun getComponent(): LogicScope = scope

    override fun i(): LifecycleLiveData<Boolean> = stickerVisible

    private val session = SafeLiveData<HandlerSession>()

    override fun showStickerPanel(isClick: Boolean) {
        stickerVisible.setValue(true)
    }

    override fun stickerSessionEvent(): LifecycleLiveData<HandlerSession> = session

    override fun dismissTextEditor() {
    }

    override fun showTextEditor(it: EffectTvShowCallback, panelLayout: FrameLayout) {
    }

    override fun setInputEnabled(enabled: Boolean) {
    }

    override fun getStickerVisible(): LifecycleLiveData<Boolean> = stickerVisible

    override fun getHandlerLiveData(): LifecycleLiveData<HandlerSession> = session

    /** the panel's view model shows and hides the panel by this: the panel's visibility */
    override fun getGuideVisible(): LifecycleLiveData<Boolean> = stickerVisible

    override val safeHandler: SafeHandler by lazy { SafeHandler(this) }

    override var stickerView: StickerPanel? = null

    /** the panel's data manager, made by the host's data provider once the sticker logic started (stickers on) */
    override val dataManager: StickerPresenter2 by lazy {
        (dataProvider ?: throw IllegalStateException("stickers are off")).createDataManager()
    }

    /** applies the selected stickers: each applied or cleared sticker becomes the session */
    override val dispatcher: StickerDispatcherApi by lazy {
        StickerDispatcher(dataManager).apply {
            addListener(object : StickerListener {
                override fun onApplied(session: StickerSession) {
                    stickerList.j().b().setValue(session.effect)
                    this@StickerCoreLogicComponent.session.setValue(session)
                }

                override fun onCleared(session: DismissSession) {
                    stickerList.j().b().setValue(null)
                    this@StickerCoreLogicComponent.session.setValue(session)
                }
            })
        }
    }

    /** the panel, once hidden, is no longer shown */
    override fun attachStickerView(stickerView: StickerPanel) {
        this.stickerView = stickerView
        stickerView.addStateListener(object : StickerViewStateListener {
            override fun onShowAnimate(state: StickerViewStateListener.AnimateState) {
            }

            override fun onViewCreated(view: android.view.View) {
            }

            override fun onRefresh() {
            }

            override fun onHideAnimate(state: StickerViewStateListener.AnimateState) {
                if (state == StickerViewStateListener.AnimateState.AFTER_ANIMATE) stickerVisible.setValue(false)
            }
        })
    }

    override fun findHandler(predicate: StickerHandler.() -> Boolean): StickerHandler? = null

    fun n(): EngineState = engineState

    fun z(): StickerList = stickerList

    fun N(): Handler = handler

    fun A(): Dispatcher = requestDispatcher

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

    /** dispatches select requests through the sticker dispatcher */
    inner class Dispatcher {
        fun a(request: SelectRequest) {
            dispatcher.dispatch(request.effect.createSelectedRequest(request.position, request.source))
        }
    }
}
