/*
 * Prefetches courseware page images ahead of use, both for a courseware about to be opened and for
 * the pages just after the current one during class. Entry points filter a courseware's pages down
 * to preloadable ones, map them to KeynotePage, and pass them through preloadPages to
 * preloadImages. preloadImages subscribes one CoursewarePipeline prefetch per new URL. Each
 * in-flight Disposable is kept in one of two URL-keyed task maps, and each finished URL goes into
 * preFetchedSet. The consumers, the preload loop, cancellation and checkPreloadFlag all lock on
 * this object, so the maps and set are only touched under that monitor. Every public method first
 * asks the Robust PatchProxy and returns early when a patch handles the call.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.preload

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageMapper
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteDirs
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.Courseware
import edu.drariza.page.FileType
import edu.drariza.page.Page
import edu.drariza.page.QuizScene
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers

/**
 * 预加载管理
 */

object KeynotePreloadManager {
    // Robust 热修复补丁入口
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Status codes written to the start-status log bundle by logPipelineStartStatus.
     */
    private const val STATUS_NO_TASK = 0
    private const val STATUS_PRE_FETCHED = 1
    private const val STATUS_PRE_FETCHING = 2
    private const val STATUS_FAILED = 3
    private const val STATUS_CANCELLED = 4

    /**
     * Error callback for one prefetch subscription; it drops the URL from its task map without
     * marking it prefetched, so a later request for that URL starts a new prefetch.
     */
    class PreloadErrorConsumer(
        private val tasks: HashMap<String, Disposable>,
        private val url: String
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onPreloadError(t)
        }

        fun onPreloadError(error: Throwable) {
            if (PatchProxy.proxy(arrayOf(error), this, patchRedirect, false, 29355).isSupported) {
                return
            }
            // Locks the same monitor the preload loop holds, so this removal cannot run before the
            // loop has stored the Disposable for this URL.
            synchronized(KeynotePreloadManager) {
                tasks.remove(url)
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Success callback for one prefetch subscription; it records the URL it was built with, not
     * the emitted value, as prefetched.
     */
    class PreloadSuccessConsumer(
        private val url: String,
        private val tasks: HashMap<String, Disposable>
    ) : Consumer<Any> {
        /**
         * The emitted item is cast to String, so a non-String emission throws here.
         */
        override fun accept(t: Any) {
            onPreloadSuccess(t as String)
        }

        fun onPreloadSuccess(pageUrl: String) {
            if (PatchProxy.proxy(arrayOf(pageUrl), this, patchRedirect, false, 29354).isSupported) {
                return
            }
            synchronized(KeynotePreloadManager) {
                // Adding to preFetchedSet before removing the task means a URL is never absent
                // from both while completing under the lock.
                preFetchedSet.add(url)
                tasks.remove(url)
            }
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    private val pageIdSet: MutableSet<Int> = TreeSet<Int>()

    private val unusedIdSet: MutableSet<Int> = TreeSet<Int>()

    /**
     * Number of pages after the current one to prefetch in class; with the current page at
     * filtered index 4 of 10, indices 5, 6 and 7 are queued.
     */
    private const val PRELOAD_AHEAD_COUNT = 3

    /**
     * In-flight prefetches keyed by URL, split by phase so cancelInClassroomPreload clears only
     * the in-class ones.
     */
    private val inClassroomTasks: HashMap<String, Disposable> = HashMap()
    private val beforeClassroomTasks: HashMap<String, Disposable> = HashMap()
    /**
     * URLs whose prefetch succeeded; it is shared by both phases, so a URL fetched before class is
     * skipped in class.
     */
    private val preFetchedSet: MutableSet<String> = TreeSet<String>()

    /**
     * Reads the courseware preload switch from the business config; only cancelInClassroomPreload
     * consults it here.
     */
    fun isPreloadEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29338)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return ClassroomConfig2.get().businessConfig.courseWareConfig.enabled
    }

    fun preloadCurrentPage(pageId: String?, onlyPreloadNext: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(pageId, if (onlyPreloadNext) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                29343
            ).isSupported
        ) {
            return
        }
        // Does nothing until a current courseware is cached, because the next pages are looked up
        // in it; onlyPreloadNext is not used past the patch check.
        if (CoursewareCache.getCurrentCourseware() != null) {
            CoursewareLogger.d("KeynotePreloadManager preloadCurrentPage pageId:$pageId")
            preloadNextPagesInClassroom(pageId)
        }
    }

    /**
     * Only pages whose file is static or whose quiz scene is the experiment scene have images to
     * prefetch; enum values are compared by identity.
     */
    private fun isPreloadablePage(page: Page?): Boolean {
        return page != null && (page.file?.file_type === FileType.FileTypeStatic || page.quiz?.quiz_scene
                === QuizScene.QuizSceneNbExperiment)
    }

    fun preloadBeforeClassroom(courseware: Courseware) {
        if (PatchProxy.proxy(arrayOf(courseware), this, patchRedirect, false, 29344).isSupported) {
            return
        }
        // May clear preFetchedSet when the marker file is missing, before any URL is checked
        // against it.
        checkPreloadFlag()
        // Skips a courseware that is already the current one, since the in-class path covers it.
        if (courseware.courseware_id == CoursewareCache.getCurrentCourseware()?.courseware_id) {
            return
        }
        // The !! throws if the courseware settings are absent.
        val p = CoreSettingsManager.getSettings().coursewareSettings()!!.preloadCoursewareImageCount
        val pageList = courseware.page_list
        pageList?.run {
            val pageAllList =
                filter { isPreloadablePage(it) }.map {
                    KeynotePageMapper.toKeynotePage(
                        courseware.courseware_id,
                        it,
                        null
                    )
                }
            val pageListCount = size
            // Counts pages that are not preloadable; with 15 pages of which 12 qualify, 3 is
            // logged as invalidPageCount.
            val needPreDownloadPageCount = pageListCount - pageAllList.size
            val bundle = Bundle().apply {
                putInt("invalidPageCount", needPreDownloadPageCount)
                putInt("preloadCount", p)
                putInt("pageCount", pageListCount)
                putString("courseware_id", courseware.courseware_id)
            }
            CoursewareLogger.i("KeynotePreloadManager#preloadBeforeClassroom", bundle)
            // A count of zero or less, or one at least the list size, takes every preloadable
            // page; with 12 pages, p = 5 takes the first 5 and p = 20 or p = 0 takes all 12.
            val preloadPageSet = if (p <= 0 || p >= pageAllList.size) {
                pageAllList
            } else {
                pageAllList.subList(0, p)
            }
            preloadPages(courseware, preloadPageSet, true)
        }
    }

    fun preloadNextPagesInClassroom(pageId: String?) {
        if (PatchProxy.proxy(arrayOf(pageId), this, patchRedirect, false, 29345).isSupported) {
            return
        }
        pageId ?: return
        val courseware = CoursewareCache.getCurrentCourseware() ?: return
        CoursewareLogger.i("KeynotePreloadManager#preloadNextPagesInClassroom,courseWare:${courseware.courseware_id}")
        val pageList = courseware.page_list ?: return
        val pageAllList = pageList.filter { isPreloadablePage(it) }
        // The index is within the filtered list, so a current page that is not preloadable, or not
        // found, ends the call at the next line.
        val index = pageAllList.indexOfFirst { it.page_id == pageId }
        if (index < 0) return
        val preloadSet = mutableListOf<KeynotePage>().apply {
            // Stops at the list end as well as after PRELOAD_AHEAD_COUNT pages; at index 4 of 6
            // only index 5 is queued.
            for (i in index + 1 until pageAllList.size) {
                if (i > index + PRELOAD_AHEAD_COUNT) break
                val kp = KeynotePageMapper.toKeynotePage(courseware.courseware_id, pageAllList[i], null)
                this.add(kp)
            }
        }
        if (preloadSet.isNotEmpty()) {
            preloadPages(courseware, preloadSet, false)
        }
    }

    /**
     * Passes straight through to preloadImages; before selects the task map, prefetch tag and log
     * level.
     */
    fun preloadPages(
        courseware: Courseware?,
        preloadSet: List<KeynotePage>?,
        before: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(courseware, preloadSet, if (before) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                29346
            ).isSupported
        ) {
            return
        }
        preloadImages(courseware, preloadSet, before)
    }

    fun preloadImages(
        courseware: Courseware?,
        preloadPages: List<KeynotePage>?,
        before: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(courseware, preloadPages, if (before) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                29347
            ).isSupported
        ) {
            return
        }
        // A null courseware or page list ends the call before any task is started.
        courseware ?: return
        val imagePreloadList = preloadPages?.map {
            ImagePreloadInfo(
                url = it.pageWebpAddr,
                bkUrl = it.pageWebpBkAddr
            )
        } ?: return
        CoursewareLogger.d("KeynotePreloadManager#preloadImages, begin courseWare:${courseware.courseware_id}")
        // Picks the map that owns the new Disposables and that the consumers will remove the URL
        // from.
        val tasks = if (before) beforeClassroomTasks else inClassroomTasks
        val bizTag = if (before) "before_preload" else "in_preload"
        // The lock is taken per URL, so consumers of earlier URLs can complete between iterations.
        for (info in imagePreloadList) synchronized(this) {
            var needPreload = true
            val url = info.url
            // A prefetched URL is checked first, then an in-flight one in the same phase's map
            // only; a URL in flight in the other phase is fetched again.
            if (preFetchedSet.contains(url)) {
                // The flag is inverted, so in-class checks log at info level and before-class
                // checks at debug level.
                logPipelineStartStatus(!before, "preFetched", STATUS_PRE_FETCHED, url)
                needPreload = false
            } else if (tasks.containsKey(url)) {
                logPipelineStartStatus(!before, "preFetching", STATUS_PRE_FETCHING, url)
                needPreload = false
            }
            if (needPreload) {
                logPipelineStartStatus(!before, "no task", STATUS_NO_TASK, url)
                // The prefetch runs on the coroutine IO dispatcher adapted to an Rx scheduler;
                // each consumer is bound to the URL and map of this iteration.
                val d = CoursewarePipeline.prefetchImage(
                    url,
                    info.bkUrl,
                    bizTag = bizTag
                )
                    .subscribeOn(Dispatchers.IO.asScheduler())
                    .subscribe(
                        PreloadSuccessConsumer(url, tasks),
                        PreloadErrorConsumer(tasks, url)
                    )
                // Stored while still holding the lock, so a consumer that fires quickly waits and
                // then removes this entry rather than finding nothing.
                tasks[url] = d
            }
        }
    }

    /**
     * 检测缓存目录下是否存在预下载标记文件，若不存在则重置预下载状态并创建标记文件
     */
    fun checkPreloadFlag(): Boolean {
        // Returns true when the marker file exists, false when it had to be created.
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29348)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The marker lives in the keynote directory, so it disappears together with that
        // directory's contents.
        val f = File(KeynoteDirs.getKeynoteDir(null), "preload_flag.flag")
        if (!f.exists()) {
            CoursewareLogger.i("KeynotePreloadManager#checkPreloadFlag preFetchedSet.size:${preFetchedSet.size}")
            synchronized(this) { preFetchedSet.clear() }
            try {
                f.createNewFile()
            } catch (e: Exception) {
                CoursewareLogger.i("KeynotePreloadManager#checkPreloadFlag createNewFile Fail")
                e.printStackTrace()
            }
            // Returns false even when creating the file failed, so the next call clears the set
            // again.
            return false
        }
        return true
    }


    private fun logPipelineStartStatus(
        before: Boolean,
        desc: String,
        status: Int,
        info: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(if (before) 1.toByte() else 0.toByte(), desc, status, info),
                this,
                patchRedirect,
                false,
                29349
            ).isSupported
        ) {
            return
        }
        val bundle = Bundle().apply {
            putString("desc", desc)
            putInt("status", status)
            putString("info", info)
        }
        // When true, the bundle goes to the info log; otherwise it is only formatted into a debug
        // message.
        if (before) {
            CoursewareLogger.i("KeynotePreloadManager#preloadPipelineStartStatusLog", bundle)
        } else {
            CoursewareLogger.d("KeynotePreloadManager#preloadPipelineStartStatusLog bundle:$bundle")
        }
    }

    fun cancelInClassroomPreload() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29351).isSupported) {
            return
        }
        // When preload is disabled, in-class tasks are left as they are.
        if (!isPreloadEnabled()) {
            return
        }
        CoursewareLogger.d("KeynotePreloadManager#cancelInClassroomPreload")
        cancelPreloadUrls(inClassroomTasks)
    }

    /**
     * Disposes every unfinished prefetch in the given map and empties it; prefetched URLs stay in
     * preFetchedSet.
     */
    private fun cancelPreloadUrls(tasks: HashMap<String, Disposable>) {
        if (PatchProxy.proxy(arrayOf(tasks), this, patchRedirect, false, 29352).isSupported) {
            return
        }
        synchronized(this) {
            // Runs under the monitor, so consumers cannot remove entries while the map is
            // iterated.
            tasks.entries.forEach { entry ->
                val url = entry.key
                val disposable = entry.value
                CoursewareLogger.d("KeynotePreloadManager#cancelPreloadUrlSet url:$url")
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
            // Cleared after disposing, because disposed subscriptions never call a consumer to
            // remove themselves.
            tasks.clear()
        }
    }

    /**
     * 重置预下载
     */
    fun resetPreFetchedSet() {
        // Forgets all prefetched URLs, so later calls start new prefetches for them unless one is
        // still in flight.
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29353).isSupported) {
            return
        }
        synchronized(this) { preFetchedSet.clear() }
    }
}
