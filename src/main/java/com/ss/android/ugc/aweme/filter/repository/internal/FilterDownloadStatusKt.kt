/*
 * Decides whether a filter is still downloading from the state the manager reports.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.tools.repository.api.DownloadState
import com.ss.android.ugc.aweme.filter.FilterBean

/**
 * return if a filter downloading
 */
fun FilterDownloadManager.isFilterDownloading(filterMeta: FilterBean): Boolean {
    // Only PENDING and START count as downloading, so a null state or any other state gives false.
    return when (getDownloadState(filterMeta)) {
        DownloadState.PENDING, DownloadState.START -> true
        else -> false
    }
}
