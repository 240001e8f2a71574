/*
 * Adapts a subclass-built sticker panel view to the StickerPanel interface by turning the view's
 * Rx streams into LiveData values and listener callbacks. The view is built lazily, and most panel
 * methods delegate to it, so the first such call creates it. Creation receives sessionDispatcher,
 * which fans apply and clear events out to sessionListeners and tracks the current effect in
 * sessionData. View events, view states and loading flags go through handleViewEvent,
 * handleViewState and handleLoading. Those set LiveData values with setValue, which throws off the
 * main thread, so the streams must emit on the main thread.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.effects.model.EffectModels
import com.ss.android.ugc.aweme.effect.model.StickerCategory
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerListener
import com.ss.android.ugc.aweme.sticker.extension.toEffectModel
import com.ss.android.ugc.aweme.sticker.panel.auto.CompositeEffectMatcher
import com.ss.android.ugc.aweme.sticker.panel.auto.MutableEffectMatcher
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.view.api.StickerPanelView
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewEvent
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewState
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions

abstract class BaseStickerPanel(
    protected val lifecycleOwner: LifecycleOwner,
    val stickerDataManager: StickerPresenter2
) : StickerPanel {

    /**
     * Set only from TabChanged events whose tab has a non-empty name and key.
     */
    open val categoryData = MutableLiveData<StickerCategory>()
    /**
     * Mirrors the loading flag emitted by the view's loading stream.
     */
    open val toggleData = MutableLiveData<Boolean>()
    /**
     * VISIBLE from PRE_SHOW and GONE only at HIDDEN, so the panel counts as visible for the whole
     * show and hide animations.
     */
    private val visibilityData = MutableLiveData<Int>()
    /**
     * The effect of the last applied session, or null after a clear.
     */
    private val sessionData = MutableLiveData<EffectModels.EffectModel>()

    /**
     * Deduplicated by addStateListener and notified in registration order.
     */
    private val stateListeners = mutableListOf<StickerViewStateListener>()
    private val sessionListeners = mutableListOf<StickerListener>()

    // Forwards sticker session changes to the registered listeners and tracks the current effect.
    private val sessionDispatcher = object : StickerListener {
        // Listeners are notified before sessionData changes, so they run before any sessionData
        // observer sees the new effect.
        override fun onApplied(session: StickerSession) {
            sessionListeners.forEach { it.onApplied(session) }
            sessionData.value = session.effect.toEffectModel()
        }

        override fun onCleared(session: DismissSession) {
            sessionListeners.forEach { it.onCleared(session) }
            sessionData.value = null
        }
    }

    override fun addStateListener(listener: StickerViewStateListener) {
        // A listener that is already registered (by equals) is ignored, so it is called once per
        // event.
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    /**
     * The view is built and subscribed only once, on first access. Functions.ERROR_CONSUMER sends stream errors
     * to RxJavaPlugins.onError instead of throwing OnErrorNotImplementedException.
     */
    protected val stickerView: StickerPanelView by lazy {
        createStickerView(sessionDispatcher).also { panel ->
            panel.observeViewEvents().subscribe({ handleViewEvent(it) }, Functions.ERROR_CONSUMER)
            panel.observeViewState().subscribe({ handleViewState(it) }, Functions.ERROR_CONSUMER)
            panel.observeLoading().subscribe({ handleLoading(it) }, Functions.ERROR_CONSUMER)
        }
    }

    /**
     * Called once, from the lazy stickerView initializer, with sessionDispatcher as the listener.
     */
    abstract fun createStickerView(listener: StickerListener): StickerPanelView

    private fun handleViewEvent(event: StickerViewEvent) {
        when (event) {
            is StickerViewEvent.ViewCreated -> stateListeners.forEach {
                it.onViewCreated(event.stickerView)
            }
            is StickerViewEvent.TabChanged -> {
                val name = event.tab.name
                val key = event.tab.key
                // A tab with a null or empty name or key is dropped, leaving categoryData at its
                // previous category.
                if (name.isNullOrEmpty() || key.isNullOrEmpty()) {
                    return
                }
                // The category also records the panel currently held in the presenter's
                // panelState.
                categoryData.value = StickerCategory(stickerDataManager.panelState.panel, name, key)
            }
            is StickerViewEvent.Refresh -> stateListeners.forEach { it.onRefresh() }
            else -> Unit
        }
    }

    private fun handleViewState(state: StickerViewState?) {
        // Null states are ignored.
        if (state == null) return
        when (state) {
            StickerViewState.PRE_SHOW -> {
                // Visibility is set before listeners hear BEFORE_ANIMATE, so they can read it
                // already updated.
                visibilityData.value = View.VISIBLE
                stateListeners.forEach {
                    it.onShowAnimate(StickerViewStateListener.AnimateState.BEFORE_ANIMATE)
                }
            }
            StickerViewState.SHOWN -> stateListeners.forEach {
                it.onShowAnimate(StickerViewStateListener.AnimateState.AFTER_ANIMATE)
            }
            StickerViewState.PRE_HIDE -> stateListeners.forEach {
                it.onHideAnimate(StickerViewStateListener.AnimateState.BEFORE_ANIMATE)
            }
            StickerViewState.HIDDEN -> {
                // GONE is set before listeners hear AFTER_ANIMATE.
                visibilityData.value = View.GONE
                stateListeners.forEach {
                    it.onHideAnimate(StickerViewStateListener.AnimateState.AFTER_ANIMATE)
                }
            }
            else -> Unit
        }
    }

    private fun handleLoading(loading: Boolean) {
        toggleData.value = loading
    }

    /**
     * This panel keeps one matcher for its whole life, and autoPanel returns it.
     */
    private val autoStickerPanel: MutableEffectMatcher = CompositeEffectMatcher()

    override val autoPanel: MutableEffectMatcher
        get() = autoStickerPanel

    override fun onStickerBarReady(stickerBarView: StickerBar) {
        // Accessing stickerView here creates and subscribes the view if it does not exist yet.
        stickerView.attachStickerBar(stickerBarView)
    }

    override fun hidePanel() {
        stickerView.hidePanel()
    }

    override fun showPanel() {
        stickerView.showPanel()
    }

    override fun selectCategory(position: Int, smooth: Boolean) {
        stickerView.selectCategory(position, smooth)
    }

    override fun setCategories(items: List<EffectCategoryModel>) {
        stickerView.setCategories(items)
    }

    /**
     * Returns the view's stream directly, so callers subscribe alongside the handlers attached at
     * creation.
     */
    override fun observeScrollStateChange(): Observable<Int> = stickerView.observeScrollStateChange()

    override fun scrollTo(position: Int, smooth: Boolean) {
        stickerView.scrollTo(position, smooth)
    }

    override fun observeLoading(): Observable<Boolean> = stickerView.observeLoading()

    override fun observeViewState(): Observable<StickerViewState> = stickerView.observeViewState()

    override fun observeViewEvents(): Observable<StickerViewEvent> = stickerView.observeViewEvents()
}
