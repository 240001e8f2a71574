/*
 * Adapts the generic request to a call taking URL and destination path. It forwards only when the
 * listener is a SimpleDownloadListener; any other listener gets no callback.
 */
package com.ss.android.ugc.tools.repository.api

abstract class SimpleDownloadRequest : DownloadRequest<SimpleDownloaderKey, Unit, SimpleDownloaderErrorInfo> {
    override fun download(key: SimpleDownloaderKey, listener: DownloadListener2<SimpleDownloaderKey, Unit, SimpleDownloaderErrorInfo>) {
        if (listener is SimpleDownloadListener) {
            this.downloadFile(key.url, key.destFilePath, listener)
        }
    }

    abstract fun downloadFile(url: String, destFilePath: String, listener: SimpleDownloadListener?)
}
