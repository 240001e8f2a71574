package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.tools.repository.api.DownloadState
import com.ss.android.ugc.aweme.filter.FilterBean

/**
 * event of a filter download task
 */
data class FilterDownloadEvent(
    val state: DownloadState,
    val filterMeta: FilterBean,
    val downloadResult: FilterPaths?,
    private val exception: Exception?
)
