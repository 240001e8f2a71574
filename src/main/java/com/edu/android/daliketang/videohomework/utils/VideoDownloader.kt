/*
 * Sets up the video engine's preload cache and download directory, then wraps the shared
 * Downloader so one video downloads at a time. Results go to a single caller-supplied
 * DownloadCallback. initialize must run before startDownload, because it registers
 * DownloadListener2, which forwards engine events to whichever listener startDownload stored last.
 * Each startDownload call replaces both the current task and the listener. reset clears both
 * without cancelling anything.
 */
package com.edu.android.daliketang.videohomework.utils

import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.EnvironmentUtils
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.download.DownloadTask
import com.ss.ttvideoengine.download.DownloadVidTask
import com.ss.ttvideoengine.download.Downloader
import com.ss.ttvideoengine.download.IDownloaderListener
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import java.io.File

object VideoDownloader {
    /**
     * Holds the task last created by startDownload; it is cleared by reset, or when resume throws.
     */
    private var currentTask: DownloadVidTask? = null
    /**
     * DownloadListener2 reads this field, so engine callbacks that arrive after reset are dropped.
     */
    private var listener: DownloadCallback? = null

    fun initialize() {
        val videoEngineCacheDir =
            File(EnvironmentUtils.getCacheDir(BaseApplication.getInst(), true), "ttpreloader")
        videoEngineCacheDir.mkdirs()
        TTVideoEngine.setStringValue(
            0,
            videoEngineCacheDir.absolutePath
        )
        // 300 * 1024 * 1024 = 314,572,800 bytes, passed to the engine under int key 1.
        val preSize = 300 * 1024 * 1024
        TTVideoEngine.setIntValue(1, preSize)

        val cacheDir =
            File(EnvironmentUtils.getCacheDir(BaseApplication.getInst(), true), "tt_download")
        cacheDir.mkdirs()
        TTVideoEngine.setStringValue(
            111,
            cacheDir.absolutePath
        )
        TTVideoEngine.startDataLoader(BaseApplication.applicationContext)
        val downloader = Downloader.getInstance()
        // Limits the downloader to one operation at a time and sets its free-disk limit to 1 GiB
        // (1,073,741,824 bytes).
        downloader.setMaxDownloadOperationCount(1)
        downloader.setLimitFreeDiskSize(1024L * 1024 * 1024)
        downloader.listener = DownloadListener2()
        // Persisted tasks are loaded after the listener is set, so downloaderDidLoadAllTask is
        // delivered to DownloadListener2.
        Downloader.getInstance()
            .loadAllTasks(BaseApplication.applicationContext)
    }

    fun startDownload(videoModel: VideoModel, taskListener: DownloadCallback): DownloadTask? {
        // The listener is stored before resume, so any callback raised from resume already finds
        // it.
        listener = taskListener
        currentTask = Downloader.getInstance().vidTask(videoModel, Resolution.Auto)
        try {
            currentTask?.resume()
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionMonitor.report(e, "VideoDownloader startDownloadVideo crash")
            // On failure the task is cancelled and set to null. The method then returns null, and
            // the caller gets a made-up error instead.
            cancelCurrentTask()
            listener?.onError(Error("Custom", 0))
        }
        return currentTask
    }

    /**
     * Only drops the references: a running task keeps downloading, but its events no longer reach
     * any callback.
     */
    fun reset() {
        currentTask = null
        listener = null
    }

    private fun cancelCurrentTask() {
        currentTask?.invalidateAndCancel()
        currentTask = null
    }

    class DownloadListener2 : IDownloaderListener {
        override fun downloaderDidComplete(
            downloader: Downloader?,
            curTask: DownloadTask?,
            error: Error?
        ) {
            TTVideoEngineLog.d("VideoDownLoader", "downloaderDidComplete.")
            if (error != null) {
                TTVideoEngineLog.d("VideoDownLoader", "downloaderDidComplete. error:$error")
                listener?.onError(error)
            } else {
                // The finished file path is reported only when both the task and the path are
                // non-null; otherwise completion is silent.
                val path = curTask?.availableLocalFilePath
                path?.let {
                    listener?.onPathReady(it)
                }
            }
        }

        override fun downloaderWriteData(downloader: Downloader?, task: DownloadTask, bytesWritten: Long, timeMS: Long) {
            TTVideoEngineLog.d("VideoDownLoader", "downloaderWriteData bytesWritten: $bytesWritten timeMS: $timeMS")
            TTVideoEngineLog.d("VideoDownLoader", "downloaderWriteData receive ${task.bytesReceived}, except ${task.bytesExpectedToReceive}")
            // progress in percent
            val progress = (task.bytesReceived.toFloat() / task.bytesExpectedToReceive * 100)
            listener?.onStatusChanged(progress.toInt())
        }

        override fun downloaderDidResume(downloader: Downloader, task: DownloadTask, fileOffset: Long, expectedTotalBytes: Long) {
            TTVideoEngineLog.d("VideoDownLoader", "downloaderDidResume $fileOffset $expectedTotalBytes")
            listener?.onTaskUpdated(task)
        }

        override fun downloaderDidLoadAllTask(downloader: Downloader?, allTasks: MutableList<DownloadTask>?, error: Error?) {
            TTVideoEngineLog.d("VideoDownLoader", "downloaderDidLoadAllTask.")
            if (error != null) {
                listener?.onError(error)
                TTVideoEngineLog.d("VideoDownLoader", "downloaderDidLoadAllTask. error:$error")
            }
        }

        override fun downloaderStateChanged(downloader: Downloader?, task: DownloadTask, state: Int) {
            TTVideoEngineLog.d("VideoDownLoader", " listener [downloader] downloaderStateChanged state changed, value is : $state， task ${task.toString()}")
        }

    }
}
