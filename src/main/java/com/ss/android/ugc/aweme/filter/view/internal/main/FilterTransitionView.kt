/*
 * Shows and hides a view, running a transition through a TransitionController when a transition
 * target is given and switching visibility immediately otherwise. A small state machine tracks
 * whether a transition is running. A request opposite to a running transition is queued in
 * pendingAction. The listener callbacks update the state, the view's visibility and the emitted
 * TransitionViewState, then run any queued request. States go through a PublishSubject, so
 * subscribers see only states emitted after they subscribe.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.view.View
import com.ss.android.ugc.aweme.transition.ITransitionListener
import com.ss.android.ugc.aweme.transition.NoOpTransition
import com.ss.android.ugc.tools.view.base.TransitionView
import com.ss.android.ugc.tools.view.base.TransitionViewState
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

internal class FilterTransitionView(
    private val targetView: View,
    transitionTarget: View?
) : TransitionView {

    private val transition = transitionTarget?.let { TransitionController(it) }

    private var state = State.UNKNOWN

    /**
     * Request received during a running transition, run after it finishes or resets.
     */
    private var pendingAction = Action.NONE

    private val viewStateSubject = PublishSubject.create<TransitionViewState>()

    init {
        transition?.addTransitionListener(object : ITransitionListener.NoOpListener() {
            override fun start() {
                targetView.visibility = View.VISIBLE
                viewStateSubject.onNext(TransitionViewState.PRE_SHOW)
            }

            override fun finish() {
                // The state becomes SHOWN before a queued request runs, so a queued hide takes the
                // branch that starts a hide transition.
                state = State.SHOWN
                viewStateSubject.onNext(TransitionViewState.SHOWN)
                applyPendingAction()
            }

            override fun cancel() {
                viewStateSubject.onNext(TransitionViewState.PRE_HIDE)
            }

            override fun reset() {
                state = State.HIDE
                targetView.visibility = View.GONE
                viewStateSubject.onNext(TransitionViewState.HIDDEN)
                applyPendingAction()
            }
        })
    }

    override fun show() {
        if (transition != null) {
            when (state) {
                // Repeating a show while showing cancels a queued hide. Example: show from HIDE
                // sets SHOWING, a hide then queues HIDE, and on finish the state is SHOWN, so hide
                // starts the hide transition.
                State.SHOWING,
                State.SHOWN -> pendingAction = Action.NONE
                // A show during hiding waits for reset, which calls show again from HIDE.
                State.HIDING -> pendingAction = Action.SHOW
                else -> {
                    state = State.SHOWING
                    transition.show(NoOpTransition())
                }
            }
        } else {
            showImmediately()
        }
    }

    override fun showImmediately() {
        // UNKNOWN rather than SHOWN, so a later show or hide takes the branch that starts a
        // transition instead of being ignored.
        state = State.UNKNOWN
        targetView.visibility = View.VISIBLE
        viewStateSubject.onNext(TransitionViewState.PRE_SHOW)
        viewStateSubject.onNext(TransitionViewState.SHOWN)
    }

    override fun hide() {
        if (transition != null) {
            when (state) {
                State.HIDING,
                State.HIDE -> pendingAction = Action.NONE
                State.SHOWING -> pendingAction = Action.HIDE
                else -> {
                    state = State.HIDING
                    transition.hide(NoOpTransition())
                }
            }
        } else {
            hideImmediately()
        }
    }

    override fun observeVisible(): Observable<Boolean> {
        // Maps PRE_SHOW to true and HIDDEN to false, so visibility turns true when showing begins
        // and false only after hiding completes; other states are dropped.
        return this.observeViewState().filter(VisibleStatePredicate).map(PreShowMapper)
    }

    override fun observeViewState(): Observable<TransitionViewState> {
        return viewStateSubject.hide()
    }

    override fun hideImmediately() {
        state = State.HIDE
        targetView.visibility = View.GONE
        viewStateSubject.onNext(TransitionViewState.PRE_HIDE)
        viewStateSubject.onNext(TransitionViewState.HIDDEN)
    }

    // Runs a show or hide request that arrived while a transition was running.
    private fun applyPendingAction() {
        when (pendingAction) {
            Action.SHOW -> show()
            Action.HIDE -> hide()
            else -> {

            }
        }
        // Reset after the request runs, so each queued request runs at most once.
        pendingAction = Action.NONE
    }

    enum class State {
        UNKNOWN, SHOWING, SHOWN, HIDING, HIDE
    }

    private enum class Action {
        NONE, SHOW, HIDE
    }

    private object VisibleStatePredicate : Predicate<TransitionViewState> {
        override fun test(t: TransitionViewState): Boolean {
            return t == TransitionViewState.PRE_SHOW || t == TransitionViewState.HIDDEN
        }
    }

    private object PreShowMapper : Function<TransitionViewState, Boolean> {
        override fun apply(t: TransitionViewState): Boolean {
            return t == TransitionViewState.PRE_SHOW
        }
    }

}
