// Stand-in for the effect SDK's download progress listener (com.ss.android.ugc.effectmanager.common.download), outside
// code that can't be had: told how far a download has come (percent of total bytes).
package com.ss.android.ugc.effectmanager.common.download

interface DownloadProgressListener {
    fun onProgress(progress: Int, total: Long)
}
