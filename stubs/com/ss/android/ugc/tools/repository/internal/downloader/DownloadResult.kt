// Stand-in for the tools SDK's download result (com.ss.android.ugc.tools.repository.internal.downloader), outside code
// that can't be had: what one download handed back to the waiting task (its key, its result or none, whether its
// observers are told, its info, how long it took, its error).
package com.ss.android.ugc.tools.repository.internal.downloader

data class DownloadResult<KEY, RESULT, INFO>(
    val key: KEY,
    val result: RESULT?,
    val silent: Boolean,
    val info: INFO?,
    val time: Long,
    val exception: Exception?
)
