/*
 * Adapts the generic listener to URL-based callbacks for downloads keyed by SimpleDownloaderKey.
 * Success passes the key's URL and time. Errors take the exception and code from the info object,
 * not from the separate exception argument. Progress updates are dropped.
 */
package com.ss.android.ugc.tools.repository.api

abstract class SimpleDownloadListener : DownloadListener2<SimpleDownloaderKey, Unit, SimpleDownloaderErrorInfo> {
    override fun onSuccess(key: SimpleDownloaderKey, result: Unit, info: SimpleDownloaderErrorInfo, time: Long) {
        this.onFileSuccess(key.url, time)
    }

    override fun onError(key: SimpleDownloaderKey, e: Exception?, info: SimpleDownloaderErrorInfo, time: Long) {
        this.onFileFailure(key.url, time, info.errorException, info.errorCode)
    }

    override fun onProgress(key: SimpleDownloaderKey, progress: Int) {

    }

    abstract fun onFileSuccess(url: String, time: Long)

    abstract fun onFileFailure(url: String, time: Long, e: Exception?, code: Int?)
}
