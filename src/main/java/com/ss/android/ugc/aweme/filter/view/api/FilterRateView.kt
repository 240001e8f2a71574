/*
 * Receives categorized filters and tracks a current filter independently of the list view. It also
 * resets, shows and hides a rate bar and exposes streams for rate changes, selection changes,
 * visibility and actions.
 */
package com.ss.android.ugc.aweme.filter.view.api

import com.bytedance.jedi.arch.Tuple3
import com.bytedance.jedi.model.change.ObservedChange
import com.ss.android.ugc.aweme.filter.FilterBean
import io.reactivex.Observable

interface FilterRateView : FilterCategoryListener {

    var currentFilter: FilterBean?

    fun resetRate()

    fun showRateBar()

    fun hideRateBar()

    /**
     * Each emission bundles the change event, an integer value and the filter it concerns.
     */
    fun observeRateChanges(): Observable<Tuple3<FilterViewRateChangeEvent, Int, FilterBean>>

    fun observeFilterSelection(): Observable<ObservedChange<FilterBean>>

    fun observeVisibility(): Observable<Boolean>

    fun observeActions(): Observable<FilterViewActionEvent>
}
