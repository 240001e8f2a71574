/*
 * Starts a download for a key and reports to the given listener.
 */
package com.ss.android.ugc.tools.repository.api

interface DownloadRequest<KEY, RESULT, INFO> {
    fun download(key: KEY, listener: DownloadListener2<KEY, RESULT, INFO>)
}
