/*
 * Callback contract for a download built on the ttvideoengine download API: int status changes,
 * task updates, engine errors and a ready path.
 */
package com.edu.android.daliketang.videohomework.utils

import com.ss.ttvideoengine.download.DownloadTask
import com.ss.ttvideoengine.utils.Error

interface DownloadCallback {
    fun onStatusChanged(status: Int)
    fun onTaskUpdated(downloadTask: DownloadTask)
    fun onError(engineError: Error)
    fun onPathReady(path: String)
}
