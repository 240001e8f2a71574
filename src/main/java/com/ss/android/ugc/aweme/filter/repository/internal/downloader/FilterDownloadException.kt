package com.ss.android.ugc.aweme.filter.repository.internal.downloader

/**
 * errorCode and failDuration are nullable, so either may be absent for a given failure.
 */
internal class FilterDownloadException(
    message: String?, cause: Exception?,
    /**
     * the error code that the [com.ss.android.ugc.tools.repository.api.IDownloader] return
     */
    val errorCode: Int?,
    /**
     * the time we spent to try a file,
     * from the first time we see it, to the time we are sure we want to give up it
     */
    val failDuration: Long?) : Exception(message, cause)
