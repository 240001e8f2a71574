package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterMeta

/**
 * event of a filter download task
 */
data class FilterDownloadEvent(
    val state: FilterDownloadState,
    val filterMeta: FilterMeta,
    val downloadResult: FilterPaths?,
    private val exception: Exception?
)
