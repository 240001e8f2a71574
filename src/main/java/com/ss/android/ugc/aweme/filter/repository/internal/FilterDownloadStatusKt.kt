package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterMeta

/**
 * return if a filter downloading
 */
fun FilterDownloadManager.isFilterDownloading(filterMeta: FilterMeta): Boolean {
    // Only PENDING and START count as downloading; null or any other state does not.
    return when (getDownloadState(filterMeta)) {
        FilterDownloadState.PENDING, FilterDownloadState.START -> true
        else -> false
    }
}
