/*
 * Keeps a disk cache of courseware interactive data for WebView requests in a "web_cache" folder
 * under the keynote directory, with a per-file ready flag in SharedPreferences. preloadCourseware
 * takes the first interactive data URL, turns its path into a file name, queues an expiry task and
 * then a download on the shared task runner, and sets the ready flag only when the download
 * succeeds. loadCachedResponse serves a file only if it exists and is flagged ready; a file on
 * disk without the flag is queued for deletion. Both entry points stop early while
 * enableNewQuizCache is off.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.webkit.WebResourceResponse
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.PreloadResourceListener
import com.edu.classroom.base.preload.resource.rxtask.DownloadTask2
import com.edu.classroom.base.preload.resource.rxtask.FileTaskCallback
import com.edu.classroom.base.preload.resource.sync.RxSyncTaskRunner
import com.edu.classroom.base.preload.resource.sync.TaskRunner
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.DigestUtils
import com.edu.classroom.base.utils.UrlPathUtils
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteDirs
import edu.drariza.page.Courseware
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream

/**
 * WebView 资源离线缓存管理器
 * 统一处理下载、命中、删除。
 */
object WebCacheManager {
    /**
     * Created on first access, so ClassroomConfig2 must hold a context by the first cache call;
     * keys are cache file names.
     */
    private val prefsLazy = lazy {
        context.getSharedPreferences("classroom_webview_resource_active", Context.MODE_PRIVATE)
    }

    private val taskLazy = lazy {
        RxSyncTaskRunner()
    }

    private val context: Context
        get() = ClassroomConfig2.get().context

    /**
     * Returns null whenever the request should go to the network; each exit reports its own code
     * (5 switch off, 1 no usable key, 2 file missing, 3 not ready, 4 open failed), and a hit
     * reports 0.
     */
    fun loadCachedResponse(url: String): WebResourceResponse? {
        if (!CoreSettingsManager.getSettings().coursewareSettings()!!.enableNewQuizCache) {
            CocosResourceReporter.reportWebviewDataSwitchOff()
            CocosResourceReporter.reportWebviewDataInterceptError(5, url, "")
            return null
        }
        val fileName = getCacheKey(url)

        // A key equal to the URL or empty means no usable file name could be derived.
        if (fileName == url || fileName.isEmpty()) {
            CocosResourceReporter.reportWebviewDataInterceptError(1, url, fileName)
            return null
        }

        val file = File(cacheDir, fileName)
        if (!file.exists()) {
            CocosResourceReporter.reportWebviewDataInterceptError(2, url, fileName)
            return null
        }
        // A file without the flag, such as a download that never reached onSuccess, is not served
        // and is removed so the next preload starts clean.
        if (!isFileReady(fileName)) {
            CocosResourceReporter.reportWebviewDataInterceptError(3, url, fileName)
            scheduleDelete(fileName)
            return null
        }

        // The FileInputStream is opened here, so a file that vanished after the exists check ends
        // in the catch.
        return try {
            CocosResourceReporter.reportWebviewDataIntercept(0, url, fileName)
            com.bytedance.falconx.c.b.a(
                "text/plain",
                "",
                FileInputStream(file)
            )
        } catch (t: Throwable) {
            CocosResourceReporter.reportWebviewDataInterceptError(4, url, fileName, t)
            null
        }
    }

    fun preloadCourseware(courseWare: Courseware, listener: PreloadResourceListener? = null) {
        if (!CoreSettingsManager.getSettings().coursewareSettings()!!.enableNewQuizCache) {
            CocosResourceReporter.reportWebviewInterceptSwitchOff()
            return
        }
        val url = courseWare.interactive_info?.interactive_data_urls?.firstOrNull()
        if (url.isNullOrEmpty()) {
            CocosResourceReporter.reportWebviewDownloadResult("", 1)
            return
        }

        // 过期清理
        cleanExpiredCache()

        // Same derivation as in loadCachedResponse, so a later lookup of this URL finds the file
        // written here.
        val fileName = getCacheKey(url)
        if (fileName == url || fileName.isEmpty()) {
            CocosResourceReporter.reportWebviewDownloadResult(url, 2)
            return
        }

        val file = File(cacheDir, fileName)
        // A directory at that name, or a file lacking the flag, is not a hit and is downloaded
        // again into the same name.
        if (file.exists() && !file.isDirectory && isFileReady(fileName)) {
            CocosResourceReporter.reportWebviewDownloadResult(url, 3)
            return
        }

        startDownload(url, fileName, listener)
    }

    private fun startDownload(url: String, fileName: String, listener: PreloadResourceListener?) {
        // elapsedRealtime is monotonic, so costTime is not skewed by wall-clock changes.
        val downloadBeginTime = SystemClock.elapsedRealtime()
        taskExecutor.addTask(
            com.edu.classroom.base.preload.resource.rxtask.FileDownloadTask(
                url,
                fileName,
                cacheDir.absolutePath,
                object : com.edu.classroom.base.preload.resource.rxtask.DefaultTaskCallback<File>() {
                    override fun onStart() {
                        CocosResourceReporter.reportWebviewDownloadBegin(url)
                    }

                    override fun onSuccess(result: File) {
                        val costTime = SystemClock.elapsedRealtime() - downloadBeginTime
                        CocosResourceReporter.reportWebviewDownloadFinish(url, 0, costTime)
                        // Setting the flag only after the whole file has arrived is what lets
                        // loadCachedResponse tell a complete file from a partial one.
                        setFileReady(fileName, true)
                    }

                    override fun onProgress(progress: Int) {
                        listener?.onProgress(2, progress)
                    }

                    override fun onError(e: Throwable) {
                        // Removes any partial file and clears its flag.
                        scheduleDelete(fileName)
                        CocosResourceReporter.reportWebviewDownloadResult(url, 4, e)
                    }
                }
            )
        )
    }

    /**
     * Clears the flag at once on the calling thread, so lookups stop serving the file before it is
     * gone, then deletes it on the io scheduler and logs status 0, 1 when deleteRecursively
     * returns false, or 3 on error.
     */
    @SuppressLint("CheckResult")
    private fun scheduleDelete(fileName: String) {
        val file = File(cacheDir, fileName)
        if (!file.exists()) return

        setFileReady(fileName, false)
        val observable = Observable.just(0)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())

        // The Disposable is dropped, so a scheduled delete cannot be cancelled.
        observable.subscribe(Consumer {
            val result = file.deleteRecursively()
            CoursewareLogger.i("EVENT_WEBVIEW_DATA_DELETE", Bundle().apply {
                putString("file_name", fileName)
                putInt("status", if (result) 0 else 1)
            })
        }, Consumer {
            CoursewareLogger.e("EVENT_WEBVIEW_DATA_DELETE", it, Bundle().apply {
                putString("file_name", fileName)
                putInt("status", 3)
            })
        })
    }

    // 以 URL 路径的 MD5 作为缓存文件名，无法计算时返回空串
    private fun getCacheKey(url: String): String {
        val path = UrlPathUtils.extractPath(url)
        val pathMd5 = DigestUtils.getStringMd5(path ?: "")
        // URLs with the same extracted path share one cache file.
        return if (pathMd5 != path) pathMd5 else ""
    }

    private fun cleanExpiredCache() {
        // Passed as maxAge to DownloadTask2 over the whole cache directory, queued on the same
        // runner before the download that preloadCourseware adds.
        val isDeleteValue = 604800000L
        taskExecutor.addTask(
            DownloadTask2(
                cacheDir,
                maxAge = isDeleteValue,
                listener = object : FileTaskCallback<Boolean>() {
                    override fun onFileReceived(file: File) {
                        // Each reported file loses its flag, so lookups stop serving it and
                        // preloadCourseware downloads it again.
                        setFileReady(file.name, false)
                    }
                }
            )
        )
    }

    private val cacheDir: File
        get() = File(KeynoteDirs.getKeynoteDir(null), "web_cache")

    /**
     * Missing keys read as 0, so files never marked and files cleared by setFileReady(false) both
     * count as not ready.
     */
    private fun isFileReady(fileName: String): Boolean =
        prefs.getInt(fileName, 0) == 1

    /**
     * Public, so code outside this object can change the flag; false removes the key instead of
     * storing 0.
     */
    fun setFileReady(fileName: String, ready: Boolean) {
        if (ready) prefs.edit().putInt(fileName, 1).apply()
        else prefs.edit().remove(fileName).apply()
    }

    private val prefs: SharedPreferences
        get() = prefsLazy.value

    /**
     * One runner shared by the expiry task and every download.
     */
    private val taskExecutor: TaskRunner
        get() = taskLazy.value
}
