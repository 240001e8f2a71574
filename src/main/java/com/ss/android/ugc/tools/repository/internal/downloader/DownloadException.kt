package com.ss.android.ugc.tools.repository.internal.downloader

/**
 * Wraps the reported exception, which may be null, and marks a failure already sent to the
 * observer.
 */
class DownloadException internal constructor(cause: Exception?) : Exception(cause)
