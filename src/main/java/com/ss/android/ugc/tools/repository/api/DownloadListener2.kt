/*
 * Callbacks a download reports through: outcome with extra info and time, plus progress.
 */
package com.ss.android.ugc.tools.repository.api

interface DownloadListener2<KEY, RESULT, INFO> {
    fun onSuccess(key: KEY, result: RESULT, info: INFO, time: Long)

    fun onError(key: KEY, e: Exception?, info: INFO, time: Long)

    fun onProgress(key: KEY, progress: Int)
}
