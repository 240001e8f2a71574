/*
 * Receives final download outcomes; time and info may be null.
 */
package com.ss.android.ugc.tools.repository.api

interface DownloadObserver<KEY, INFO> {
    fun onSuccess(key: KEY, time: Long?, info: INFO?)

    fun onFailure(key: KEY, time: Long?, e: Exception?, info: INFO?)
}
