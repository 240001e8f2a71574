/*
 * Shows or hides the filter box and emits its actions, visibility changes and retry requests.
 */
package com.ss.android.ugc.aweme.filter.view.api

import io.reactivex.Observable

interface IFilterBoxView {
    fun show()

    fun hide()

    fun observeActions(): Observable<FilterBoxActionEvent>

    fun observeVisibility(): Observable<Boolean>

    fun observeRetry(): Observable<Unit>

    /**
     * FilterBoxViewModel sets LOADING before a fetch, then OK for non-empty filters, EMPTY for
     * none, ERROR on failure.
     */
    enum class State {
        OK,
        LOADING,
        ERROR,
        EMPTY
    }
}
