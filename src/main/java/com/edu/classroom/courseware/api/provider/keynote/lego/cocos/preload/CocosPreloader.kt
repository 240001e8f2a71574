/*
 * Preloads classroom courseware ahead of a lesson: it fetches a room's courseware list, downloads
 * each Cocos and interactive zip, and unpacks it into a per-URL Cocos cache directory or a
 * per-courseware Lego directory. Control runs from requestRoomCourseware through
 * preloadCocosAssets or preloadInteractiveZips into downloadResource. That method applies its
 * gates, then queues a cache clean and a download onto the one shared RxSyncTaskRunner, plus an
 * unzip once the download succeeds. The singleton also holds the in-class and force-allowed flags
 * and the next room id. When the network debug flag is on, SharedPreferences values override
 * limits and toasts report outcomes.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.bytedance.common.utility.ToastUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.preload.resource.PreloadResourceListener
import com.edu.classroom.base.preload.resource.PreloadLogger
import com.edu.classroom.base.preload.resource.file.UriUtils
import com.edu.classroom.base.preload.resource.rxtask.CleanTask
import com.edu.classroom.base.preload.resource.rxtask.DefaultTaskCallback
import com.edu.classroom.base.preload.resource.rxtask.FileDownloadTask
import com.edu.classroom.base.preload.resource.rxtask.DownloadTaskException
import com.edu.classroom.base.preload.resource.rxtask.TaskListener
import com.edu.classroom.base.preload.resource.rxtask.UnzipTask
import com.edu.classroom.base.preload.resource.sync.RxSyncTaskRunner
import com.edu.classroom.base.settings.CocosPreloadConfig
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.settings.PreloadSettings
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.keynote.normal.preload.KeynotePreloadManager
import edu.drariza.page.Courseware
import edu.drariza.page.GetRoomCoursewareRequest
import edu.drariza.page.GetRoomCoursewareResponse
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableContainer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The lint suppression covers subscribe calls whose returned Disposable is not kept, as in
 * requestRoomCourseware and deleteCachedUrl.
 */
@SuppressLint("CheckResult")
object CocosPreloader {
    /**
     * Preference key for the 404-intercept switch; isIntercept404Enabled reads it only in debug
     * mode.
     */
    private const val LOCAL_INTERCEPT_404_OPEN = "sp_key_local_intercept_404_open"
    /**
     * Set through setInClass; while true, downloadResource refuses every download unless
     * forceAllowed is also true.
     */
    private var inClass: Boolean = false
    /**
     * Lets downloads through while inClass is true; preloadAfterDelay sets it, and release resets
     * it to false.
     */
    private var forceAllowed: Boolean = false
    /**
     * Single runner shared by every clean, download and unzip task, so pausePreload and
     * resumePreload act on all preloading at once.
     */
    private val singleRxRunner = RxSyncTaskRunner()
    private val KEY_SIZE_LIMIT = "sp_key_size_limit"
    private val KEY_CLEAR_TIME_INTERVAL = "sp_key_clear_time_interval"
    /**
     * Opened on first use from ClassroomConfig2's context; holds the debug-only overrides for size
     * limit, clear interval and 404 interception.
     */
    private val prefsLazy by lazy {
        ClassroomConfig2.get().context.getSharedPreferences("classroom_resource_manager", Context.MODE_PRIVATE)
    }
    private val classSettingsLazy by lazy {
        // The !! throws on first access if the settings manager has no class resource settings.
        CoreSettingsManager.getSettings().classResourceManagerSettings()!!
    }
    private val coursewareSettingsLazy by lazy {
        CoreSettingsManager.getSettings().coursewareSettings()!!
    }

    /**
     * Empty means no next room; hasNextRoom and preloadNextRoom both treat a blank id as absent.
     */
    private var nextRoomId = ""

    /**
     * Debug builds of the network config turn on local overrides, the forced preload switch and
     * the result toasts.
     */
    private fun isPreloadConfigEnabled(): Boolean {

        return ClassroomConfig2.get().networkConfig.debug
    }

    fun setInClass(b: Boolean) {
        inClass = b
    }

    private fun getPrefs(): SharedPreferences {
        return prefsLazy
    }

    private fun getClassResourceSettings(): CocosPreloadConfig {
        return classSettingsLazy
    }

    private fun getCoursewareSettings(): PreloadSettings {
        return coursewareSettingsLazy
    }

    /**
     * The size limit is the configured value if positive, otherwise 200 * 1024 * 1024 =
     * 209,715,200 bytes; in debug mode a stored preference replaces it.
     */
    fun getSizeLimit(): Long {
        val DEFAULT_RES_SIZE_LIMIT = 200L * 1024 * 1024

        val sizeLimit =
            getClassResourceSettings().getPreloadSizeLimit().takeIf { it > 0 } ?: DEFAULT_RES_SIZE_LIMIT
        return if (isPreloadConfigEnabled()) {
            getPrefs().getLong(KEY_SIZE_LIMIT, sizeLimit)
        } else {
            sizeLimit
        }
    }

    /**
     * The clear interval is the configured value if positive, otherwise 7 days = 604,800,000 ms;
     * in debug mode a stored preference replaces it.
     */
    fun getClearTimeInterval(): Long {
        val DEF_RES_CLEAR_TIME_INTERVAL = 7L * 24 * 60 * 60 * 1000
        val interval = getClassResourceSettings().getPreloadClearInterval().takeIf { it > 0 }
            ?: DEF_RES_CLEAR_TIME_INTERVAL
        return if (isPreloadConfigEnabled()) {
            getPrefs().getLong(KEY_CLEAR_TIME_INTERVAL, interval)
        } else {
            interval
        }
    }

    /**
     * Any setting of zero or below becomes 0L and counts as enabled, and any positive setting
     * counts as disabled. For example, 0 gives true and 1 gives false.
     */
    fun isPreloadEnabled(): Boolean {
        return (getClassResourceSettings().getPreloadEnable().takeIf { it > 0 } ?: 0L) == 0L
    }

    /**
     * Lead time before the end time at which the next room is preloaded; a non-positive setting
     * falls back to 300,000 ms, which is five minutes.
     */
    fun getPreloadDelayMillis(): Long {
        val DEF_PRELOAD_DELAY_MILLIS = 300L * 1000
        return getCoursewareSettings().cocosPreloadTime.takeIf { it > 0 } ?: DEF_PRELOAD_DELAY_MILLIS
    }

    /**
     * In debug mode the switch is always on; otherwise the courseware settings' in-class preload
     * flag decides.
     */
    fun isPreloadSwitchOn(): Boolean {
        return if (isPreloadConfigEnabled()) {
            true
        } else {
            getCoursewareSettings().cocosPreloadInClass
        }
    }

    fun isIntercept404Enabled(): Boolean {
        return if (isPreloadConfigEnabled()) {
            getPrefs().getBoolean(LOCAL_INTERCEPT_404_OPEN, false)
        } else {
            false
        }
    }

    fun getNextRoomId(): String {
        return nextRoomId
    }

    /**
     * The id is logged with the current switch state before it is stored; release calls this with
     * an empty string to clear it.
     */
    fun setNextRoomId(value: String) {
        CoursewareLogger.info("ResourceManagerImpl setNextRoomId preloadNextRoom",
            bundleOf("next_room_id" to value, "cocos_preload_settings" to isPreloadSwitchOn()))
        nextRoomId = value
    }

    fun hasNextRoom(): Boolean {
        return nextRoomId.isNullOrBlank().not()
    }


    /**
     * Does nothing when the switch is off, no next room is set, or the end time is not positive.
     * Otherwise it requests the next room at once with way "outside" and schedules a forced
     * request later.
     */
    fun preloadNextRoom(disposables: DisposableContainer, endTimeInSeconds: Long) {

        if (isPreloadSwitchOn().not()) {
            return
        }
        if (nextRoomId.isNullOrBlank() || endTimeInSeconds <= 0) {
            return
        }
        CoursewareLogger.info("ResourceManagerImpl preloadNextRoom", bundleOf("next_room_id" to nextRoomId, "end_time" to endTimeInSeconds))
        requestRoomCourseware(nextRoomId, "outside")
        // Example: if the end time is 900,000 ms after NtpClock's current time, the default
        // 300,000 ms lead and a random 0 to 59,999 ms jitter leave a delay of 540,001 to 600,000
        // ms. A delay of zero or below makes preloadAfterDelay run immediately.
        val needToDelay = endTimeInSeconds * 1000 - NtpClock.currentTimeMillis() - getPreloadDelayMillis() -
                (Math.random() * 60 * 1000).toLong()
        preloadAfterDelay(nextRoomId, true, needToDelay, disposables)
    }

    fun setForceAllowed(allowed: Boolean) {
        forceAllowed = allowed
    }

    fun isForceAllowed(): Boolean {
        return forceAllowed
    }


    /**
     * With a positive delay, a timer sets forceAllowed and then requests the room. The timer is
     * added to disposables, so disposing the container before it fires cancels the preload.
     * Otherwise the same two steps run synchronously.
     */
    fun preloadAfterDelay(
            roomId: String,
            forceAllowed: Boolean,
            delayMillis: Long,
            disposables: DisposableContainer,
    ) {
        if (delayMillis > 0) {
            val delay = Single.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe({
                    setForceAllowed(forceAllowed)
                    requestRoomCourseware(roomId, "forced")
                }, { throwable ->
                    ClassroomLogger.error("ResourceManagerImpl preloadRoomDelay error", throwable)
                })
            disposables.add(delay)
        } else {
            // this is needed because the parameter with the same name shadows the property.
            this.forceAllowed = forceAllowed
            requestRoomCourseware(roomId, "forced")
        }
    }

    /**
     * Fetches the room's courseware list through the configured network executor. Each courseware
     * then gets three preloads: Cocos assets under the given way, interactive zips under the Lego
     * directory, and the keynote manager's own preload. A failed request is only logged.
     */
    fun requestRoomCourseware(roomId: String, downloadWay: String?) {
        val api = ClassroomConfig2.get().networkExecutor.create(CoursewareApi::class.java)
        val request = GetRoomCoursewareRequest.Builder().room_id(roomId).build()
        api.getRoomCourseware(request, NetworkDefaults.getDefaultConfig()).subscribe({ response: GetRoomCoursewareResponse ->
            if (response.courseware_list.isNullOrEmpty()) {
                CoursewareLogger.info("ResourceManagerImpl #preload.response.courseware_list.isNullOrEmpty",
                    bundleOf("roomId" to roomId, "downloadWay" to downloadWay))
            }
            for (courseware in response.courseware_list) {
                preloadCocosAssets(courseware, downloadWay = downloadWay)
                preloadInteractiveZips(courseware, downloadWay = "lego")
                KeynotePreloadManager.preloadBeforeClassroom(courseware)
            }
        }, { throwable ->
            ClassroomLogger.error("ResourceManagerImpl preloadRoomDelay error", throwable)
        })
    }

    /**
     * Pairs cocos_urls[i] with zip_urls[i] up to the longer list's length; getOrNull yields null
     * past the shorter one, so that pair is skipped. For example, with 3 Cocos URLs and 2 zip
     * URLs, index 2 is skipped. The zip URL is what gets downloaded, and the Cocos URL decides the
     * cache directory.
     */
    fun preloadCocosAssets(
            courseware: Courseware?,
            listener: PreloadResourceListener? = null,
            downloadWay: String? = "inside",
    ) {
        // Reported once per courseware even when no pair qualifies for download.
        CocosResourceReporter.reportPreloadStart(downloadWay)
        val cocosInfo = courseware?.cocos_info
        val cocosUrls = cocosInfo?.cocos_urls
        val cocosSize = cocosUrls?.size ?: 0
        val zipUrls = cocosInfo?.zip_urls
        val zipSize = zipUrls?.size ?: 0
        val max = Math.max(cocosSize, zipSize)
        for (i in 0..max - 1) {
            var downloadUrl = if (courseware?.cocos_info != null) cocosUrls?.getOrNull(i) else null
            var zipUrl = courseware?.cocos_info?.zip_urls?.getOrNull(i) as String?
            if (TextUtils.isEmpty(downloadUrl).not() && TextUtils.isEmpty(zipUrl).not()) {
                downloadResource(
                    downloadUrl = zipUrl!!,
                    requestUrl = downloadUrl!!,
                    listener = DownloadPreloadCallbackAdapter(listener, downloadUrl),
                    downloadWay = downloadWay
                )
            }
        }
    }

    /**
     * The cocosCompressed setting chooses between the compressed and plain zip lists. Each
     * non-empty URL is downloaded with an empty request URL and the courseware id, which selects
     * the Lego directory when the way is "lego".
     */
    fun preloadInteractiveZips(
            courseware: Courseware?,
            listener: PreloadResourceListener? = null,
            downloadWay: String? = "",
    ) {
        val zipUrls: List<String?>? = if (CoreSettingsManager.getSettings().coursewareSettings()!!.cocosCompressed) {
            courseware?.interactive_info?.zip_urls_compressed
        } else {
            courseware?.interactive_info?.zip_urls
        }
        val zipSize = zipUrls?.size ?: 0
        for (i in 0 until zipSize) {
            val zipUrl = zipUrls?.get(i)
            if (zipUrl != null && TextUtils.isEmpty(zipUrl).not()) {
                downloadResource(zipUrl, "", DownloadPreloadCallbackAdapter(listener, ""), downloadWay, courseware?.courseware_id)
            }
        }
    }

    /**
     * Gates run in a fixed order, and each stop reports its own result code. Code 1 means preload
     * is disabled and 2 means in class without force. Code 3 means the runner is paused and is
     * resumed instead. Code 4 means a task for this URL is already queued, and 5 means the target
     * directory already has files. Only after all gates are passed are a cache clean and the
     * download queued.
     */
    fun downloadResource(
            downloadUrl: String,
            requestUrl: String,
            listener: PreloadResourceListener? = null,
            downloadWay: String? = "inside",
            cwId: String? = null,
    ) {
        if (!isPreloadEnabled()) {
            listener?.onFailure(2, "preload disabled")
            CocosResourceReporter.reportCocosPreloadResult(1, downloadWay)
            return
        }

        if (inClass && !forceAllowed) {
            listener?.onFailure(2, "preload is in class.")
            CocosResourceReporter.reportCocosPreloadResult(2, downloadWay)
            return
        }
        // 如果之前已经加载中并且暂停,就不需要重复解析这次请求的url完整性，直接进行resume。
        if (singleRxRunner.isPaused) {
            PreloadLogger.d("singleRxRunner.isPaused")
            CocosResourceReporter.reportCocosPreloadResult(3, downloadWay)
            listener?.getFileTask()?.let { singleRxRunner.removeTask(it) }
            resumePreload()
            return
        }
        // Downloads are found by URL because startDownload sets each task's payload to the
        // download URL.
        if (singleRxRunner.findTask(downloadUrl) != null) {
            PreloadLogger.d("singleRxRunner.findTask(downloadUrl) != null -" +
                    " preloadCallback?.onResume() - ${listener?.getFileTask()}")
            CocosResourceReporter.reportCocosPreloadResult(4, downloadWay)
            listener?.getFileTask()?.let { singleRxRunner.removeTask(it) }
            return
        }

        // The Lego way stores per courseware id; others store under a path derived from the Cocos
        // request URL. A Lego request with no id gives null, and the method then ends without
        // calling the listener.
        val dir =
            if (downloadWay == "lego") getLegoDirForCourseware(cwId) else getCacheFileForUrl(requestUrl)
        if (dir != null) {
            // A directory that exists and is non-empty counts as already unpacked, so status 1 is
            // reported and nothing is downloaded.
            val needDownload = !(dir.exists() && dir.isDirectory && dir.listFiles().isNotEmpty())
            if (needDownload.not()) {
                listener?.onStatus(1)
                CocosResourceReporter.reportCocosPreloadResult(5, downloadWay)
                return
            }

            dir.deleteOnExit()
            // Cleaning is queued on the same runner ahead of the download task, which keeps the
            // cache within the size and age limits before new files arrive.
            cleanCache()
            startDownload(downloadUrl, listener, downloadWay) { result ->
                unzipFile(result, requestUrl, listener, downloadWay, cwId = cwId)
            }

        }
    }

    /**
     * The file name is taken from the URL's last path segment, and a URL without one fails with
     * code 6. The file lands in the Download directory. On success the callback passes the file to
     * function, which downloadResource uses to start the unzip.
     */
    fun startDownload(
            downloadUrl: String,
            listener: PreloadResourceListener?,
            downloadWay: String?,
            function: ((File) -> Unit)?,
    ) {
        val fileName = UriUtils.toUri(downloadUrl).lastPathSegment
        if (fileName != null) {
            val start = SystemClock.elapsedRealtime()
            val parent = getDownloadDir(ClassroomConfig2.get().context).absolutePath
            val task = FileDownloadTask(downloadUrl, fileName, parent,
                    object : DefaultTaskCallback<File>() {
                        override fun onStart() {
                            CocosResourceReporter.reportDownloadBegin(downloadUrl, downloadWay)
                        }

                        override fun onProgress(progress: Int) {
                            listener?.onProgress(2, progress)
                        }

                        override fun onSuccess(result: File) {
                            if (isPreloadConfigEnabled()) {
                                ToastUtils.showToast(ClassroomConfig2.get().context, "下载成功")
                            }
                            listener?.onStatus(2)
                            val time = SystemClock.elapsedRealtime() - start
                            // Whole megabytes by integer division; a 5,500,000-byte file reports
                            // 5.
                            val lego_zip = result.length() / 1024 / 1024
                            CocosResourceReporter.reportDownloadFinish(downloadUrl, 0, time, downloadWay, lego_zip)
                            CoursewareLogger.info("lego_zip is $lego_zip")
                            function?.invoke(result)
                        }

                        override fun onError(e: Throwable) {
                            if (isPreloadConfigEnabled()) {
                                ToastUtils.showToast(ClassroomConfig2.get().context, "失败！！！！ reason = $e")
                            }
                            listener?.onFailure(2, e.message ?: "")
                            CocosResourceReporter.reportCocosPreloadResult(6, downloadWay)
                            CoursewareLogger.error("courseware_cocos_preload_result", e)
                            // A DownloadTaskException supplies its own code to the finish report;
                            // any other error is reported as -1.
                            if (e is DownloadTaskException) {
                                CocosResourceReporter.reportDownloadFinish(downloadUrl, e.code, fileDownloadWay = downloadWay)
                            } else {
                                CocosResourceReporter.reportDownloadFinish(downloadUrl, -1, fileDownloadWay = downloadWay)
                            }
                        }
                    })
            task.payload = downloadUrl
            singleRxRunner.addTask(task)
        } else {
            listener?.onFailure(2,
                    "Download url contain no file name.")
            CocosResourceReporter.reportCocosPreloadResult(6, downloadWay)
        }
    }

    /**
     * Runs only after a successful download. A file without a .zip name, or a target directory
     * that cannot be created, fails with code 7. Otherwise an UnzipTask is queued on the shared
     * runner. Here downloadUrl carries the Cocos request URL, so the target matches the directory
     * that downloadResource checked.
     */
    private fun unzipFile(
            file: File,
            downloadUrl: String,
            listener: PreloadResourceListener? = null,
            downloadWay: String? = "",
            function: ((File) -> Unit)? = null,
            cwId: String? = null,
    ) {
        val zipFileName = file.name
        if (zipFileName.endsWith(".zip").not()) {
            listener?.onFailure(1, "unzip file is not a zip file.")
            CocosResourceReporter.reportCocosPreloadResult(7, downloadWay)
            return
        }
        CoursewareLogger.info(
            "courseware_cocos_preload_result",
            bundleOf("success" to "Download success. " + file.absolutePath, "type" to 2))
        listener?.onStatus(2)
        val targetDir = if (downloadWay != "lego") {
            getCacheFileForUrl(downloadUrl)
        } else {
            // A missing courseware id ends the unzip silently, with no listener call.
            getLegoDirForCourseware(cwId) ?: return
        }

        if (targetDir.exists().not()) {
            if (targetDir.mkdirs().not()) {
                listener?.onFailure(1, "make unzip target dir fail.")
                CocosResourceReporter.reportCocosPreloadResult(7, downloadWay)
                return
            }
        }

        val unzipListener = object : DefaultTaskCallback<File>() {
            override fun onStart() {
                CocosResourceReporter.reportUnzipBegin(downloadUrl, downloadWay)
            }

            override fun onProgress(progress: Int) {
                listener?.onProgress(1, progress)
            }

            override fun onSuccess(result: File) {
                CoursewareLogger.info("ResourceManagerImpl#unZip success!!!\nFrom:\n${file.absolutePath} to ${result.absolutePath}")
                listener?.onStatus(1)
                CocosResourceReporter.reportUnzipResult(downloadUrl, 0, downloadWay)
                // The downloaded zip is removed once its contents are unpacked, and only then is
                // the overall result reported as 0.
                file.deleteRecursively()

                CocosResourceReporter.reportCocosPreloadResult(0, downloadWay)
            }

            override fun onError(e: Throwable) {
                listener?.onFailure(1,
                    "ResourceManagerImpl#unZip failed!!!\nFrom:\n${file.absolutePath}, " +
                            "error=${e.message}")
                CocosResourceReporter.reportUnzipResult(downloadUrl, 1, downloadWay)
                CocosResourceReporter.reportCocosPreloadResult(7, downloadWay)
            }
        }
        val unzip = UnzipTask(file, targetDir, unzipListener).apply {
            payload = downloadUrl
        }
        singleRxRunner.addTask(unzip)

    }

    /**
     * Builds host/ plus each directory segment without a dot, under the Cocos root. For example,
     * host h with path /a/v1.2/d/index.html gives h/a/d/. Files from the same folder therefore
     * share one directory, which is the one downloadResource checks for existing content.
     */
    fun getCacheFileForUrl(url: String): File {
        val uri = UriUtils.toUri(url)
        val sb = StringBuilder()
        sb.append("${uri.host}/")
        // Keeps every directory segment: the last segment and segments containing a dot are skipped.
        uri.pathSegments.filterIndexed { index, segment ->
            index + 1 != uri.pathSegments.size && !segment.contains(".")
        }.forEach {
            sb.append("$it/")
        }
        return File(getCocosRootDir(ClassroomConfig2.get().context), sb.toString())
    }

    /**
     * Returns null for a null or empty id, so callers skip Lego work rather than writing to the
     * shared Lego root.
     */
    private fun getLegoDirForCourseware(cwId: String?): File? {
        if (cwId?.isNotEmpty() == true) {
            return File(getLegoDir(ClassroomConfig2.get().context, cwId), "")
        }
        return null
    }


    /**
     * Pauses every queued clean, download and unzip task, since they all share one runner.
     */
    fun pausePreload() {
        singleRxRunner.pause()
    }

    fun resumePreload() {
        singleRxRunner.resume()
    }

    /**
     * Clears the next room id, logging it through setNextRoomId, and drops force permission.
     * inClass and the runner are left as they are.
     */
    fun release() {
        setNextRoomId("")
        forceAllowed = false
    }

    /**
     * Queues two CleanTasks, one for the temporary download directory and one for the Cocos root.
     * Both use the current size limit and clear interval, which are read again for each task.
     */
    fun cleanCache() {
        CoursewareLogger.debug( "ResourceManagerImpl#clean, start clean download resources, " +
                "size limit : ${getSizeLimit()}, time interval : ${getClearTimeInterval()}.",
        )
            var tmpDownloadDir = getDownloadDir(ClassroomConfig2.get().context)
            var cocosRootDir = getCocosRootDir(ClassroomConfig2.get().context)
            CoursewareLogger.info("courseware_cocos_clean", bundleOf(Pair("type", "clean_part")))
        singleRxRunner.addTask(CleanTask(tmpDownloadDir, getSizeLimit(), getClearTimeInterval()))
        singleRxRunner.addTask(CleanTask(cocosRootDir, getSizeLimit(), getClearTimeInterval()))

    }


    /**
     * Runs a CleanTask with a size limit of zero on the URL's cache directory, subscribed directly
     * rather than through the shared runner. Both its result and any error are discarded.
     */
    fun deleteCachedUrl(url: String) {
        val file = getCacheFileForUrl(url)
        CleanTask(file, 0L).subscribe(Consumer<Boolean> { }, Consumer<Throwable> { })
    }


    /**
     * Prefers app-specific external storage and falls back to the internal cache directory when
     * external storage is unavailable.
     */
    fun getCocosRootDir(context: Context): File {
        return context.getExternalFilesDir("Cocos") ?: File(context.cacheDir, "Cocos")
    }

    fun getLegoDir(context: Context, cwId: String): File {
        // An empty id gives the bare Lego directory; otherwise it is Lego/<cwId>.
        val path = "Lego".let { if (cwId.isNotEmpty()) "$it/$cwId" else it }

        return context.getExternalFilesDir(path) ?: File(context.cacheDir, path)
    }

    /**
     * The path is resolved against the Cocos root only; Lego directories are not checked.
     */
    fun isCachedChild(context: Context, childPath: String): Boolean {
        return File(getCocosRootDir(context), childPath).exists()
    }

    private fun getDownloadDir(context: Context): File {
        return context.getExternalFilesDir("Download") ?: File(context.cacheDir, "Download")
    }

    // No-op.
    fun init() {
    }

    /**
     * Wraps a caller's listener to add logging tagged with the resource URL and debug toasts. Type
     * 1 means unzip and any other type means download. Every call is forwarded unchanged to the
     * wrapped listener, which may be null.
     */
    private class DownloadPreloadCallbackAdapter(
        private val listener: PreloadResourceListener?,
        private val url: String,
    ) : PreloadResourceListener {

        override fun onProgress(type: Int, progress: Int) {
            listener?.onProgress(type, progress)
        }

        override fun onStatus(type: Int) {
            if (type == 1) {
                if (CocosPreloader.isPreloadConfigEnabled()) {
                    ToastUtils.showToast(ClassroomConfig2.get().context, "解压缩成功")
                }
                CoursewareLogger.info("ResourceManagerImpl#preloadCourseWare, unzip resource success, url : $url")
            } else {
                if (CocosPreloader.isPreloadConfigEnabled()) {
                    ToastUtils.showToast(ClassroomConfig2.get().context, "下载成功")
                }
                CoursewareLogger.info("ResourceManagerImpl#preloadCourseWare, download resource success, url : $url")
            }
            listener?.onStatus(type)
        }

        override fun onFailure(type: Int, reason: String) {
            if (CocosPreloader.isPreloadConfigEnabled()) {
                ToastUtils.showToast(ClassroomConfig2.get().context, "失败！！！！type = $type reason = $reason")
            }
            CoursewareLogger.info("ResourceManagerImpl#preloadCourseWare, download or unzip failed.",
                bundleOf("res_url" to url, "fail_type" to type, "fail_reason" to reason))
            listener?.onFailure(type, reason)
        }

        /**
         * Each call builds a new callback that forwards download progress, success and errors to
         * the wrapped listener as type 2.
         */
        override fun getFileTask(): TaskListener<File>? {
            return object : DefaultTaskCallback<File>() {
                override fun onSuccess(result: File) {
                    super.onSuccess(result)
                    listener?.onStatus(2)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    listener?.onProgress(2, progress)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    listener?.onFailure(2, e.message ?: "")
                }
            }
        }
    }

}
