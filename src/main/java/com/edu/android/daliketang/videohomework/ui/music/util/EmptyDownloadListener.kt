/*
 * Gives every callback of y an empty body, so a subclass overrides only the events it needs.
 * MusicDownloader subclasses it anonymously and overrides start, progress, success and failure, so
 * pause, cancel and retry events end in these no-ops.
 */
package com.edu.android.daliketang.videohomework.ui.music.util

import com.ss.android.socialbase.downloader.c.y
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

open class EmptyDownloadListener: y {
    override fun onPrepare(entity: DownloadInfo?) {
    }

    override fun onStart(entity: DownloadInfo?) {
    }

    override fun onFirstStart(entity: DownloadInfo?) {
    }

    override fun onProgress(entity: DownloadInfo?) {
    }

    override fun onFirstSuccess(entity: DownloadInfo?) {
    }

    override fun onRetry(entity: DownloadInfo?, e: BaseException?) {
    }

    override fun onPause(entity: DownloadInfo?) {
    }

    override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
    }

    override fun onCanceled(entity: DownloadInfo?) {
    }

    override fun onSuccessed(entity: DownloadInfo?) {
    }

    override fun onRetryDelay(entity: DownloadInfo?, e: BaseException?) {
    }
}
