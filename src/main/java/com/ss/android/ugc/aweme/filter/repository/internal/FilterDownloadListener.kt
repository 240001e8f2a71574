/*
 * Hooks called when a filter download starts and when it fails. Both receive the filter, its
 * destination path and the download request. A failure also passes the start time, the exception
 * and an error code that may be null.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.tools.repository.api.SimpleDownloadRequest

interface FilterDownloadListener {
    /**
     * @param path the dest path
     */
    fun onDownloadStart(
        filterMeta: FilterBean,
        path: String,
        fileSize: Long,
        request: SimpleDownloadRequest
    )

    /**
     * @param path the dest path
     */
    fun onDownloadFailed(
        filterMeta: FilterBean,
        path: String,
        downloadBegin: Long,
        request: SimpleDownloadRequest,
        e: Exception,
        errCode: Int?
    )
}
