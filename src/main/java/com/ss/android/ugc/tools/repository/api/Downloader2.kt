/*
 * Exposes downloads as event streams per key and lets callers query their current status.
 */
package com.ss.android.ugc.tools.repository.api

import io.reactivex.Observable

interface Downloader2<KEY, RESULT, INFO> {

    fun observe(key: KEY, visible: Boolean): Observable<DownloadEvent<KEY, RESULT>>

    fun getDownloadStatus(key: KEY): Pair<DownloadState?, Boolean>?
}
