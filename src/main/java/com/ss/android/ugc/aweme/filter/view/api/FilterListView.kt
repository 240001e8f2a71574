/*
 * Extends the category listener with a current filter, selection of a filter at an offset,
 * highlighting, and Rx streams for selections, changes and clicks.
 */
package com.ss.android.ugc.aweme.filter.view.api

import com.bytedance.jedi.model.change.ObservedChange
import com.ss.android.ugc.aweme.filter.FilterBean
import io.reactivex.Observable

interface FilterListView : FilterCategoryListener {

    var currentFilter: FilterBean?

    fun selectFilterAt(filter: FilterBean?, offset: Int)

    fun observeSelection(): Observable<FilterBean>

    fun setHighlightedFilter(filter: FilterBean?)

    fun observeChanges(): Observable<ObservedChange<FilterBean>>

    fun observeFilterClicks(): Observable<FilterBean>
}
