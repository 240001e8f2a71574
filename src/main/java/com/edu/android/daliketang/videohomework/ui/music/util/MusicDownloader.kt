/*
 * Starts music downloads into a cache folder and keeps their task ids so they can be cancelled
 * together. download wraps the caller's DownloadCallback in a listener that forwards four events
 * and reports each success or failure through VhResultReporter. The id from the builder chain goes
 * into pendingTaskIds, which cancelAll walks and then empties. The folder is created when the
 * object is first initialised, before any download runs.
 */
package com.edu.android.daliketang.videohomework.ui.music.util

import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.model.MusicSong
import com.edu.android.utils.AppInfoHelper
import com.edu.android.utils.EnvironmentUtils
import com.ss.android.socialbase.downloader.constants.EnqueueType
import com.ss.android.socialbase.downloader.downloader.g
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File

/**
 * **Description**: 音乐下载器
 * **/
object MusicDownloader {
    val musicDir: File by lazy {
        File(EnvironmentUtils.getCacheDir(AppInfoHelper.appContext, true), "video_music")
    }

    /**
     * Grows by one id per download call and is emptied only by cancelAll, so ids of finished tasks
     * stay in it.
     */
    private val pendingTaskIds = mutableListOf<Int>()

    init {
        if (!musicDir.exists()) {
            musicDir.mkdirs()
        }
    }

    fun download(musicSong: MusicSong, listener: DownloadCallback? = null) {
        val reportListener = object : EmptyDownloadListener() {
            override fun onStart(entity: DownloadInfo?) {
                listener?.onStart(entity)
            }

            override fun onProgress(entity: DownloadInfo?) {
                listener?.onProgress(entity)
            }

            override fun onSuccessed(entity: DownloadInfo?) {
                listener?.onSuccessed(entity)
                // Reports code 0 for success and 1 for failure, and passes 0L when entity is null.
                VhResultReporter.reportDownloadSong(0,
                    entity?.aI() ?: 0L, musicSong.url, musicSong.id)
            }

            override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
                listener?.onFailed(entity, e)
                VhResultReporter.reportDownloadSong(1,
                    entity?.aI() ?: 0L, musicSong.url, musicSong.id, e)
            }
        }

        // The chain is given the song url, musicDir's path, the song id, ConstantRetryDelay and
        // the wrapping listener, and its final call yields the task id that cancelAll later uses.
        val id = g.b(AppInfoHelper.appContext)
            .b(musicSong.url)
            .a(2)
            .d(true)
            .a(ConstantRetryDelay)
            .c(musicDir.absolutePath)
            .a(musicSong.id)
            .c(true)
            .a(EnqueueType.ENQUEUE_TAIL)
            .a(reportListener)
            .n()

        pendingTaskIds += id
    }

    fun cancelAll() {
        pendingTaskIds.forEach {
            g.a(AppInfoHelper.appContext).a(it, false)
        }
        // Clearing stops a second cancelAll from passing the same ids again.
        pendingTaskIds.clear()
    }

    interface DownloadCallback {
        fun onSuccessed(info: DownloadInfo?)
        fun onFailed(info: DownloadInfo?, e: BaseException?)
        fun onProgress(info: DownloadInfo?)
        fun onStart(info: DownloadInfo?)
    }
}
