/*
 * Switches among content, error and empty displays, and streams loading changes.
 */
package com.ss.android.ugc.aweme.filter.view.internal

import io.reactivex.Observable

interface FilterBoxStateView {
    fun showContent()

    fun showError()

    fun showEmpty()

    fun observeLoading(): Observable<Boolean>
}
