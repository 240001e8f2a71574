// Stand-in for the filter SDK's repository API (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: the filter source a panel reads from: a filter's download state, the lists of filters it holds
// (logicStore, by its callers' name; filterStates, the live lists), a refresh of them, a filter's download and the
// changes of the filters' infos. Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

import com.ss.android.ugc.aweme.filter.FilterBean
import io.reactivex.Observable

interface FilterRepository {
    val logicStore: FilterDataSource

    fun getFilterState(id: Int): FilterState

    fun download(filter: FilterBean)

    fun filterStates(): FilterStates

    fun refresh(force: Boolean)

    fun observeFilterInfoEvents(): Observable<FilterInfoEvent>
}
