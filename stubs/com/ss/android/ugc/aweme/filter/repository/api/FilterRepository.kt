// Stand-in for the filter SDK's repository API (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: the filter source a panel reads a filter's download state from. Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

interface FilterRepository {
    fun getFilterState(id: Int): FilterState
}
