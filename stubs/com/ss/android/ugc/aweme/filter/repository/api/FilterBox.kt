// Stand-ins for the filter SDK's filter box (com.ss.android.ugc.aweme.filter.repository.api), outside code that can't
// be had: the box's entries (FilterBoxData), the fetched box that applies, removes and resets entries (FilterBoxStore)
// and the repository it is fetched from (FilterBoxRepository). Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

import io.reactivex.Observable

data class FilterBoxData(val filters: List<FilterBoxMeta>)

interface FilterBoxStore {
    fun getData(): FilterBoxData

    fun applyMeta(meta: FilterBoxMeta)

    fun removeMeta(meta: FilterBoxMeta)

    fun resetFilters()
}

interface FilterBoxRepository {
    fun fetchFilterBox(): Observable<FilterBoxStore>
}
