/*
 * Drives a filter panel between three states (hidden, filter strip shown, filter box shown) and
 * keeps the two views and outside listeners in step. Both views are built lazily from their
 * providers on first access, and each subscribes back into applyState: entrance clicks open the
 * box, outside touches hide the strip, and the box hiding itself returns to the strip. The
 * FilterBoxStateView callbacks request states directly, without animation. Every transition goes
 * through applyState, which ignores repeats, updates the views according to old and new state, and
 * signals when the panel appears or disappears.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import com.ss.android.ugc.aweme.filter.view.api.FilterRateView
import com.ss.android.ugc.aweme.filter.view.api.FilterViewActionType
import com.ss.android.ugc.aweme.filter.view.api.IFilterBoxView
import com.ss.android.ugc.aweme.filter.view.internal.FilterBoxStateView
import com.ss.android.ugc.tools.view.registry.KeyEventListener
import com.ss.android.ugc.tools.view.registry.ListenableRegistry
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 滤镜面板的状态机，在 HIDE、FILTER_VIEW_SHOW、FILTER_BOX_SHOW 之间切换
 */
open class FilterViewAndBoxCombiner @JvmOverloads constructor(
    private val filterViewProvider: () -> FilterRateView,
    private val filterBoxViewProvider: (() -> IFilterBoxView)? = null,
    private val visibilityListener: ListenableRegistry? = null,
    private val boxEntranceInterceptor: (() -> Unit)? = null
) : FilterBoxStateView {

    /**
     * Emits true whenever the panel leaves HIDE and false whenever it enters HIDE; observeLoading
     * exposes it read-only.
     */
    private val showHideSubject: Subject<Boolean> = PublishSubject.create<Boolean>()

    /**
     * Holds the subscriptions made when the lazy views are first built.
     */
    private val disposables = CompositeDisposable()

    open val filterView: FilterRateView by lazy {
        filterViewProvider().also {
            disposables.add(it.observeActions().subscribe({ event ->
                if (event.type == FilterViewActionType.FILTER_BOX_ENTRANCE_CLICK) {
                    // Entrance clicks are ignored unless the strip is showing and a box can be
                    // built, so a click while hidden or already in the box does nothing.
                    if (state == State.FILTER_VIEW_SHOW && hasFilterBoxViewProvider) {
                        // 有拦截器时交给拦截器处理，否则打开滤镜盒
                        boxEntranceInterceptor?.invoke().let {
                            // invoke returns Unit, so the value is null only when no interceptor
                            // was given; with an interceptor present the box is not opened here.
                            if (it == null) {
                                applyState(State.FILTER_BOX_SHOW)
                            }
                        }
                    }
                }
                if (event.type == FilterViewActionType.OUTSIDE_TOUCH) {
                    if (state == State.FILTER_VIEW_SHOW) {
                        applyState(State.HIDE)
                    }
                }
            }, Functions.ERROR_CONSUMER))
        }
    }

    open val filterBoxView: IFilterBoxView? by lazy {
        filterBoxViewProvider?.let { providerTmp ->
            providerTmp().also {
                // Only hide events count: when the box closes itself while it is the active state,
                // the panel falls back to the strip rather than hiding fully.
                disposables.add(it.observeVisibility().filter { visible -> !visible }.subscribe({
                    if (state == State.FILTER_BOX_SHOW) {
                        applyState(State.FILTER_VIEW_SHOW)
                    }
                }, Functions.ERROR_CONSUMER))
            }
        }
    }

    /**
     * Starts hidden, so the first show registers the key listener and emits true.
     */
    private var state: State = State.HIDE

    private val hasFilterBoxViewProvider: Boolean
        get() = filterBoxViewProvider != null

    /**
     * One shared instance, so unregister removes the same object that register added.
     */
    private val keyEventListener by lazy {
        object : KeyEventListener {
        }
    }

    override fun showContent() {
        applyState(State.FILTER_VIEW_SHOW, false)
    }

    override fun showError() {
        // Without a box provider an error leaves the current state unchanged.
        if (hasFilterBoxViewProvider) {
            applyState(State.FILTER_BOX_SHOW, false)
        }
    }

    override fun showEmpty() {
        applyState(State.HIDE, false)
    }

    override fun observeLoading(): Observable<Boolean> {
        return showHideSubject.hide()
    }

    private fun applyState(newState: State, animated: Boolean = true) {
        val oldState = state
        // Repeated requests return here, so the listener is not registered twice and no duplicate
        // visibility event is emitted.
        if (oldState == newState) return
        when (newState) {
            State.HIDE -> {
                if (oldState == State.FILTER_VIEW_SHOW) {
                    filterView.showRateBar()
                }
                if (oldState == State.FILTER_BOX_SHOW) {
                    filterBoxView?.hide()
                }
            }
            State.FILTER_VIEW_SHOW -> {
                // The rate is reset on every entry into the strip, including a return from the
                // box.
                filterView.resetRate()
                if (oldState == State.FILTER_BOX_SHOW) {
                    filterBoxView?.hide()
                }
            }
            State.FILTER_BOX_SHOW -> {
                filterBoxView?.show()
                if (oldState == State.FILTER_VIEW_SHOW) {
                    filterView.showRateBar()
                }

            }
        }
        // State is stored before notifying, so a re-entrant call from a subscriber compares
        // against the new state.
        state = newState
        // Example: HIDE to FILTER_BOX_SHOW registers and emits true; FILTER_BOX_SHOW to
        // FILTER_VIEW_SHOW emits nothing; FILTER_VIEW_SHOW to HIDE unregisters and emits false.
        if (oldState == State.HIDE) {
            visibilityListener?.register(keyEventListener)
            showHideSubject.onNext(true)
        } else if (newState == State.HIDE) {
            visibilityListener?.unregister(keyEventListener)
            showHideSubject.onNext(false)
        }
    }

    private enum class State {
        FILTER_BOX_SHOW, FILTER_VIEW_SHOW, HIDE
    }
}
