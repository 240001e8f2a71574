/*
 * Drives the display of one courseware keynote page inside a web page controller. showKeynotePage
 * records the page, stamps its start time and passes it to subclass hooks, or reports a failure
 * when the page is null. Incoming interactive messages are filtered through acceptsSyncDataType
 * and sent to overridable hooks. Page status lives in dataSource: updateInteractiveStatusInfo
 * stores only newer seq_id values, and syncRequestStatusInfo pushes the stored status to the page
 * after notifyStatusChange sees a successful swipe. swipePage also schedules a timeout check that
 * reports a load failure if the page still has not loaded.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.keynote

import android.os.SystemClock
import androidx.annotation.CallSuper
import androidx.core.os.bundleOf
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.controller.base.LegoPageController
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.webview.WebControllerType
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import edu.drariza.common.AuthStatus
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException

abstract class KeynoteController(private val dataSource: LegoInteractiveProvider) : LegoPageController() {

    var currentPage: KeynotePage? = null

    var isPageAlive: Boolean = false

    var listener: KeynoteView.KeynoteViewListener? = null

    /**
     * Keeps insertion order; in this class it is emptied only by clearSwipeState, through
     * clearStatusInfo.
     */
    val statusInfoMap: MutableMap<String, InteractiveStatusInfo> = LinkedHashMap()

    private var compositeDisposable = CompositeDisposable()

    @CallSuper
    open fun showKeynotePage(keynotePage: KeynotePage?, from: String, userSwipe: Boolean) {
        currentPage = keynotePage
        CoursewareLogger.info(tag() + "#showKeynotePage keynotePage:" + keynotePage)
        QualityMonitor.reportPreCoursewareDuration()
        CoursewareShowReporter.reportShowBegin(from)
        if (keynotePage != null) {
            val timeId = keynotePage.getTimeId()
            // Start time is keyed by getTimeId, so showing a page with the same id again
            // overwrites the earlier time; markShowStart restarts it the same way.
            pageTimes[timeId] = SystemClock.elapsedRealtime()
            if (userSwipe) {
                // Only pages reached by a user swipe are queued in pendingPageIds; other shows
                // record a time but queue nothing.
                pendingPageIds.add(timeId)
            }
            onKeynotePageShown(keynotePage)
            // Both -1 values are passed to onProgress as they stand, with no real progress
            // figures.
            listener?.onProgress(keynotePage.pageId, -1L, -1L)
            return
        }
        // A null page is reported as a show failure with code -1; the offline flag falls back to
        // -1 when useOfflineFile has no value.
        CoursewareShowReporter.reportShowFailure(null, -1, null, userSwipe, useOfflineFile.value
                ?: -1,
                getReportScene(),
                getPageStatus())
        listener?.onError(null, -1, null)
    }

    /**
     * A message of the wrong type fails the safe cast and is dropped silently, as is an event or
     * status whose sync type the subclass rejects. Authority messages skip the sync type filter.
     */
    fun onInteractiveMessage(type: InteractiveEventMessageType, msg: Any) {
        when (type) {
            InteractiveEventMessageType.EVENT -> {
                (msg as? InteractiveEvent)?.let {
                    if (acceptsSyncDataType(it.sync_data_type)) it else null
                }?.let {
                    onInteractiveEvent(it)
                }
            }
            InteractiveEventMessageType.STATUS -> {
                (msg as? InteractiveStatusInfo)?.let {
                    if (acceptsSyncDataType(it.sync_data_type)) it else null
                }?.let {
                    onInteractiveStatusInfo(it)
                }
            }
            InteractiveEventMessageType.AUTHORITY -> {
                (msg as? AuthStatus)?.let {
                    onAuthStatus(it)
                }
            }
            else -> {
            }
        }
    }

    open fun onAuthStatus(status: AuthStatus) {
    }

    open fun onInteractiveEvent(message: InteractiveEvent) {
    }

    open fun onInteractiveStatusInfo(message: InteractiveStatusInfo) {
    }

    open fun onKeynotePageShown(keynotePage: KeynotePage) {

    }

    open fun onVisibleChanged(visible: Boolean) {
    }

    open fun updatePageAliveStatus(alive: Boolean, force: Boolean = false) {
    }

    /**
     * 默认的 TimeId 实现
     */
    open fun KeynotePage.getTimeId(): String {
        return ""
    }

    /**
     * Subclasses decide which sync data types they handle; events and status infos of any other
     * type never reach their hooks.
     */
    abstract fun acceptsSyncDataType(syncDataType: SyncDataType): Boolean

    open fun syncRequestStatusInfo() {
        currentPage?.pageId?.let { pageId ->
            val pageStatus = dataSource.getPageStatus(pageId) ?: return
            CoursewareLogger.debug("${tag()}#syncRequestStatusInfo pageId:$pageId statusInfo:$pageStatus")
            // A null interactive_status is sent as an empty value instead of being skipped.
            sendDataSync(LegoDataSyncType.Status,
                    pageStatus.interactive_status.orEmpty())
        }
    }

    /**
     * 执行接收到的同步状态信息的业务逻辑
     *
     * @param pageId 当前同步状态对应的 PPT 页面 ID
     * @param statusInfo 同步状态信息
     *
     * @return 是否应该 accept 本次状态更新通知
     */
    open fun updateInteractiveStatusInfo(pageId: String, statusInfo: InteractiveStatusInfo): Boolean {
        val existingStatusInfo = dataSource.getPageStatus(pageId)
        CoursewareLogger.info("coursebridge updateInteractiveStatusInfo pageId:${pageId} statusInfo:${statusInfo}")
        // An update is kept only if its seq_id is newer. For example, with a stored seq_id of 5,
        // an incoming 5 returns false and an incoming 6 is stored and returns true. The first
        // status for a page is always accepted.
        if (existingStatusInfo != null && existingStatusInfo.seq_id >= statusInfo.seq_id) {
            return false
        }
        dataSource.updateStatusByPageId(pageId, statusInfo)
        return true
    }

    val pageTimes: MutableMap<String, Long> by lazy { HashMap<String, Long>() }

    var currentIndex: Int = -1
        private set

    val pendingPageIds: MutableList<String> by lazy {
        mutableListOf<String>()
    }

    open fun onIndexChanged(index: Int) {
    }

    /** Starts timing the current page's show again, as showKeynotePage does for a new page. */
    fun markShowStart() {
        currentPage?.let {
            pageTimes[it.getTimeId()] = SystemClock.elapsedRealtime()
        }
    }

    /**
     * 清除 PPT 状态信息
     */
    private fun clearStatusInfo() {
        statusInfoMap.clear()
    }

    fun swipePage(index: Int, fromTeacher: Boolean = false, type: LegoWebPageType) {
        // Without a current page id, swipePage neither swipes nor starts the timeout.
        currentPage?.pageId?.let { pageId ->
            swipeToIndex(index, fromTeacher, type)
            CoursewareLogger.info("${tag()}#swipeToIndex index:$index")
            val maxLoadTime = getMaxLoadTime()
            // 超时仍未加载完成时上报加载失败
            postDelayed(maxLoadTime, {
                if (isPageLoaded()) {
                    return@postDelayed
                }
                currentPage?.let {
                    // The comparison is by reference, so the report fires only while the current
                    // page id is the same String instance captured at swipe time. After a move to
                    // another page, this timer stays silent.
                    if (currentPage?.pageId === pageId) {
                        CoursewareShowReporter.reportShowFailure(currentPage?.pageId,
                                7, null, false, useOfflineFile.value ?: -1,
                                getReportScene(), getPageStatus())
                        // Code 7 marks the load timeout both to the reporter and to the listener.
                        listener?.onError(currentPage?.pageId, 7,
                                Throwable("load webview timeout , time limit : $maxLoadTime"))
                        val args = bundleOf(
                                "file_type" to currentPage?.pageType.toString(),
                                "courseware_id" to currentPage?.coursewareId,
                                "web_addr" to currentPage?.pageWebpAddr,
                                "page_id" to pageId,
                                "page_index" to index,
                                "time_out" to maxLoadTime
                        )
                        CoursewareErrorMonitor.reportInteractiveTimeout(args)
                    }
                }
            })
        }
    }

    override fun getControllerType() = WebControllerType.CourseWare

    @Throws(JSONException::class)
    override fun notifyStatusChange(index: Int, status: String, type: String) {
        // Set on every status, including failures, before the status is checked.
        this.swipedPageId = currentPage?.pageId
        CoursewareLogger.info(tag() + "#legoPageSwipe index:$index status:" + status + " swipedPageId:$swipedPageId")
        // Only "success" moves currentIndex and pushes stored status to the page.
        // onLegoSwipeStatus still receives every status, with an empty third argument.
        if ("success" == status) {
            currentIndex = index
            syncRequestStatusInfo()
        }
        onLegoSwipeStatus(index, status, "")
    }


    var swipedPageId: String? = null
        private set

    override fun releaseController() {
        CoursewareLogger.info(tag() + "#reset")
        super.releaseController()
        // currentIndex goes back to -1 after the base release so that no stale index survives
        // reuse.
        currentIndex = -1
        compositeDisposable.clear()
    }

    override fun clearSwipeState(callSource: Int) {
        // Status info is cleared before the base class resets its own swipe state.
        clearStatusInfo()
        super.clearSwipeState(callSource)
    }


    override fun destroy() {
        CoursewareLogger.info(tag() + "#destroy")
        super.destroy()
        compositeDisposable.clear()
    }


    override fun onError(pageId: String?, statusCode: Int?, message: String?) {
        var isPageLoaded = isPageLoaded()
        // The !! throws if the settings have no courseware section. With the flag on, the listener
        // gets error 7 and the real loaded state is reported. With it off, the listener is not
        // called and the page is reported as not loaded.
        if (CoreSettingsManager.getSettings().coursewareSettings()!!.enablePageloadError) {
            listener?.onError(currentPage?.pageId, 7, Throwable())
        } else {
            isPageLoaded = false
        }
        getErrorReporter().onPageError(pageId, statusCode, message,
                useOfflineFile.value ?: -1, getReportScene(), isPageLoaded, getPageStatus())

    }
}
