// Stand-in for the Jedi library's view model (com.bytedance.jedi.arch), the app maker's own library that no registry
// serves, written from its callers: a view model holding a state S. Its first state is the subclass's initial state,
// reduced once by initialize (the host's arguments); setState replaces it with the reducer's result and emits it to
// stateObservable's subscribers, withState reads it (setStateImmediate is setState, which already runs at once). The
// binding factory finds a generated middleware binding by name.
package com.bytedance.jedi.arch

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class JediViewModel<out S : ViewState> : ViewModel() {

    val bindingFactory: BindingFactory = MiddlewareBindingFactory()

    private val subject = BehaviorSubject.create<@UnsafeVariance S>().toSerialized()

    private var current: @UnsafeVariance S? = null

    protected abstract fun createInitialState(): S

    val state: S
        get() = synchronized(this) { current ?: createInitialState().also { emit(it) } }

    /** Reduces the initial state once, before anything has read or set it. */
    @Suppress("UNCHECKED_CAST")
    fun initialize(block: ViewState.() -> ViewState) {
        synchronized(this) {
            if (current == null) emit(createInitialState().block() as S)
        }
    }

    fun setState(reducer: @UnsafeVariance S.() -> @UnsafeVariance S) {
        synchronized(this) {
            val old = state
            val new = old.reducer()
            if (new != old) emit(new)
        }
    }

    /** Sets the state on the calling thread before returning (setState here already does). */
    fun setStateImmediate(reducer: @UnsafeVariance S.() -> @UnsafeVariance S) = setState(reducer)

    fun withState(block: (S) -> Unit) = block(state)

    fun stateObservable(): Observable<@UnsafeVariance S> {
        state
        return subject.hide()
    }

    private fun emit(s: @UnsafeVariance S) {
        current = s
        subject.onNext(s)
    }
}
