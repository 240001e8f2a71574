// Stand-in for the tools SDK's download result (com.ss.android.ugc.tools.repository.internal.downloader), outside code
// that can't be had: what one download gave: its key, the result (null on failure), whether to tell no observer, the
// download's info, its time and the failure.
package com.ss.android.ugc.tools.repository.internal.downloader

data class DownloadResult<KEY, RESULT, INFO>(
    val key: KEY,
    val result: RESULT?,
    val silent: Boolean,
    val info: INFO?,
    val time: Long,
    val exception: Exception?
)
