// Stand-ins for the tools SDK's transition view (com.ss.android.ugc.tools.view.base), outside code that can't be had:
// a view shown and hidden through a transition or at once, reporting the steps it passes (TransitionViewState).
package com.ss.android.ugc.tools.view.base

import io.reactivex.Observable

enum class TransitionViewState {
    PRE_SHOW,
    SHOWN,
    PRE_HIDE,
    HIDDEN
}

interface TransitionView {
    fun show()

    fun showImmediately()

    fun hide()

    fun hideImmediately()

    fun observeVisible(): Observable<Boolean>

    fun observeViewState(): Observable<TransitionViewState>
}
