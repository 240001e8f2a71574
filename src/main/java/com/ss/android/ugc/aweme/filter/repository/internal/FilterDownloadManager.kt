/*
 * Exposes a filter's current download state, which may be null, and streams its download events as
 * RxJava Observables, either for one filter or for all filters.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.tools.repository.api.DownloadState
import com.ss.android.ugc.aweme.filter.FilterBean
import io.reactivex.Observable

interface FilterDownloadManager {
    fun getDownloadState(filterMeta: FilterBean): DownloadState?

    fun observeFilter(
        filterMeta: FilterBean
    ): Observable<FilterDownloadEvent>

    fun observeDownload(
        filterMeta: FilterBean
    ): Observable<FilterDownloadEvent>

    fun observeAll(): Observable<FilterDownloadEvent>
}
