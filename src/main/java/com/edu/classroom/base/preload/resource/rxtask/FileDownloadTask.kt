/*
 * Downloads url into savePath/fileName as a priority-2 TaskSingle and emits the resulting File.
 * subscribeEmitter returns early for an already started task or an existing file, creates the
 * directory, then starts the downloader chain. Its callback object reports progress straight to
 * listeners and ends the Single with the file or a DownloadTaskException. pause and resume reach
 * the downloader through downloadId.
 */
package com.edu.classroom.base.preload.resource.rxtask

import android.content.Context
import android.text.TextUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.PreloadLogger
import com.ss.android.socialbase.downloader.c.b
import com.ss.android.socialbase.downloader.downloader.g
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import io.reactivex.SingleEmitter
import java.io.File

class FileDownloadTask(private val url: String, private val fileName: String, private val savePath: String, listener: TaskListener<File>?) : TaskSingle<File>(listener, priority = 2) {
    /**
     * Stays -1 until the downloader chain returns an id; any value of 0 or more makes later
     * subscriptions fail, so each instance downloads at most once.
     */
    var downloadId = -1
        private set

    private fun getContext(): Context = ClassroomConfig2.get().context

    private fun getFilePath() = "$savePath/$fileName"

    override fun subscribeEmitter(emitter: SingleEmitter<File>) {
        if (downloadId >= 0) {
            PreloadLogger.debug("Download task $downloadId is already exists")
            emitter.onError(Exception("Download task $downloadId is already exists"))
            return
        }
        val file = File(getFilePath())
        // A file already at the target path is returned as is, with no check of its size or
        // content.
        if (file.exists()) {
            PreloadLogger.debug("File ${file.absolutePath} is already exists")
            emitter.onSuccess(file)
            return
        }
        val dir = File(savePath)
        if (!dir.exists() && !dir.mkdirs()) {
            PreloadLogger.error("The dir ${dir.absolutePath} not exists")
            emitter.onError(Exception("The dir ${dir.absolutePath} not exists"))
            return
        }
        downloadId = g.b(getContext()).a(fileName).b(url).a(2).c(savePath).b(object : b() {
            private var progress: Int = 0
            override fun onStart(downloadInfo: DownloadInfo?) {
                PreloadLogger.debug("File ${getFilePath()} start download")
            }

            override fun onProgress(entity: DownloadInfo?) {
                // Rounds up to a whole percent: aj() of 1 and al() of 3 give ceil(33.3) = 34.
                progress = Math.ceil(entity!!.aj() * 1.0 / entity.al() * 100).toInt()
                PreloadLogger.debug("intercept_prepare - Downloader - progress - $progress")
                // Listeners are called directly here, not through the main-thread handler, so they
                // run on whichever thread invokes onProgress.
                for (listener in listeners) {
                    listener?.onProgress(progress)
                }
            }

            override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
                PreloadLogger.error("File ${getFilePath()} download fialed")
                emitter.onError(DownloadTaskException(e?.errorCode ?: -1, "errorCode = ${e?.errorCode
                        ?: -1} File ${getFilePath()} download failed with sdk Exception ${e?.message}"))
                e?.printStackTrace()
            }

            override fun onSuccessed(entity: DownloadInfo?) {
                PreloadLogger.debug("File ${getFilePath()} download success")
                // The emitted path joins k() and h() of the entity with a slash rather than using
                // getFilePath(); an empty k() gives code -3 and a missing file gives -2.
                if (!TextUtils.isEmpty(entity?.k())) {
                    val file = File("${entity?.k()}/${entity?.h()}")
                    if (file.exists()) {
                        emitter.onSuccess(file)
                    } else {
                        emitter.onError(DownloadTaskException(-2, "Exception, file is empty after download"))
                    }
                } else {
                    emitter.onError(DownloadTaskException(-3, "Exception, entity.savePath is empty"))
                }
            }
        }).n()
    }

    override fun onPause() {
        // Passes downloadId as it stands, which is -1 if no download was started.
        g.a(getContext()).a(downloadId)
    }

    override fun onResume(): Boolean {
        g.a(getContext()).c(downloadId)
        // Always true, which TaskSingle.resume hands back to its caller.
        return true
    }

    override fun addListener(listener: TaskListener<File>?) {
        super.addListener(listener)
        listeners.add(listener)
    }
}
