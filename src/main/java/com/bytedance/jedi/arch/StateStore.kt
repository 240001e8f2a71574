/*
 * Contract for holding state, exposing it as an observable, and updating it via reducers.
 */
package com.bytedance.jedi.arch

import io.reactivex.Observable

interface StateStore<S> {
    val state: S

    fun subscribe(block: (S) -> Unit)

    val stateObservable: Observable<S>

    fun setState(reducer: (S) -> S)

    fun withState(reducer: (S) -> S)
}
