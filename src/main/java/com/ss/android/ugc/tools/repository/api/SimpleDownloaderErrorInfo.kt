/*
 * Error details for a simple download: an optional numeric code and exception.
 */
package com.ss.android.ugc.tools.repository.api

data class SimpleDownloaderErrorInfo(
    var errorCode: Int? = null,
    var errorException: Exception? = null
)
