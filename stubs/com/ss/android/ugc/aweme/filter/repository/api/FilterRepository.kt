// Stand-in for the filter SDK's repository API (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: the filter source a panel reads from: a filter's download state and the lists of filters it holds
// (logicStore, by its callers' name). Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

interface FilterRepository {
    val logicStore: FilterDataSource

    fun getFilterState(id: Int): FilterState
}
