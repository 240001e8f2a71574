/*
 * Internal repository view that extends FilterFileLayoutSpec with path lookup by index, downloaded
 * and filter-id checks, and registration of download callbacks.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterFileLayoutSpec
import com.ss.android.ugc.aweme.filter.FilterBean

internal interface FilterRepositoryInternal : FilterFileLayoutSpec {
    fun getFilterPaths(index: Int): FilterPaths

    fun isDownloaded(filterMeta: FilterBean): Boolean

    fun addDownloadCallback(callback: FilterDownloadCallback)

    fun hasFilter(filterId: Int): Boolean
}
