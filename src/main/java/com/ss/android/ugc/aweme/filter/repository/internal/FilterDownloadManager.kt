package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterMeta
import io.reactivex.Observable

interface FilterDownloadManager {
    /**
     * A null result means no download state is known for this filter.
     */
    fun getDownloadState(filterMeta: FilterMeta): FilterDownloadState?

    fun observeFilter(
        filterMeta: FilterMeta
    ): Observable<FilterDownloadEvent>

    fun observeDownload(
        filterMeta: FilterMeta
    ): Observable<FilterDownloadEvent>

    /**
     * Emits events for every filter, not just one.
     */
    fun observeAll(): Observable<FilterDownloadEvent>
}
