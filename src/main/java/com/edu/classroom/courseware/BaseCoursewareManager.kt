/*
 * Turns page updates from the classroom's page stream into `KeynotePage` objects that the
 * courseware views observe. It also keeps per-room courseware and page caches and passes
 * interactive, auth, equipment and window-mode events on to listeners and LiveData. Each incoming
 * `PageData` goes through `handlePageData`, which either shows the page from the cached
 * `Courseware`/`Page` maps or triggers `fetchCoursewareList`, `fetchLocalCourseware` or
 * `fetchPageIds`. Those fetches fill the same maps and retry showing `currentPageData` once data
 * lands. `release()` must run first, since it wires every subscription. `destroy()` tears down the
 * shared WebView/render singletons, clears the Rx disposables and crash tags, and cancels the
 * coroutine scope.
 */
package com.edu.classroom.courseware

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.edu.classroom.authorize.AuthLogger
import com.edu.classroom.authorize.state.GroupAuthProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.api.CoursewareShowTracker
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.CoursewareWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageMapper
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteRenderManager
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.edu.classroom.courseware.api.provider.keynote.normal.preload.KeynotePreloadManager
import com.edu.classroom.courseware.repo.CoursewareRepository
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.user.api.UserController
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.EquipmentType
import edu.drariza.common.FsmField
import edu.drariza.common.SettingStatus
import edu.drariza.common.UpdateEquipmentTips
import edu.drariza.common.UserVideoMode
import edu.drariza.common.UserWindowMode
import edu.drariza.common.UserWindowModeChange
import edu.drariza.page.Courseware
import edu.drariza.page.FileContent
import edu.drariza.page.FileSource
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.SubmitInteractiveEventRequest
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.UpdateInteractiveStatusRequest
import edu.drariza.page.UpdateInteractiveStatusResponse
import edu.drariza.page.UploadPage
import edu.drariza.student.list.StatusType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Base for a room's courseware service, bound to one `roomId` that every network request carries;
 * subclasses supply `onCoursewareInit`, and the injected fields must be set before `release()`
 * subscribes to them.
 */
abstract class BaseCoursewareManager(
    private val roomId: String
) : CoursewareService, CoroutineScope {

    companion object
    /**
     * One bit per page family, OR-ed into `pageTypeFlags` by `updateTags`, so the crash tag can
     * record that both cocos and lego pages appeared in the same session.
     */
    private val STATIC_TYPES = 0b1
    private val COCOS_TYPES = 0b10
    private val LEGO_TYPES = 0b100

    @Inject
    lateinit var coursewareRepo: CoursewareRepository
    @Inject
    lateinit var pageManager: PageManager
    @Inject
    lateinit var fsmManager: FsmEventHub
    @Inject
    lateinit var messageDispatcher: MessageDispatcher
    @Inject
    lateinit var userManager: UserController
    @Inject
    lateinit var authorizeManager: GroupAuthProvider

    /**
     * Id of the courseware of the last handled page; `reset()` and `currentCourseware()` read it,
     * and it stays null until the first `handlePageData`.
     */
    private var currentCoursewareId: String? = null
    private var currentPageId: String? = null
    private var isFullAuth: Boolean = false
    private var isInClassroom = false
    private var isTagsAdded: Boolean = false
    /**
     * Accumulated page-family bits; `updateTags` only ORs into it, so it grows from 0 up to at
     * most 0b111.
     */
    private var pageTypeFlags: Int = 0
    /**
     * Last page received, kept so a courseware fetch that finishes later can still show it if no
     * keynote page has been published yet.
     */
    private var currentPageData: PageData? = null
    private val coroutineScope = MainScope()
    /**
     * Pages per courseware id, keyed by page id; filled wholesale by `cacheCoursewares` and merged
     * into by `cachePages` for uploaded or separately fetched pages.
     */
    private val pagesByCourseware = ConcurrentHashMap<String, MutableMap<String, Page>>()
    private val coursewareMap = ConcurrentHashMap<String, Courseware>()
    /**
     * Plain list, not synchronized; `registerListener` keeps entries unique and the dispatch
     * methods iterate it directly.
     */
    private val interactiveListeners = mutableListOf<InteractiveEventListener>()
    /**
     * Lazily created retry and in-flight bookkeeping, reached through `prepare()` by the fetch
     * paths.
     */
    private val cacheManagerLazy = lazy { CoursewareRetryCounter() }
    private val disposablesLazy = lazy { CompositeDisposable() }
    private val cocosEnabledLazy = lazy { CoursewareFeatures.isCocosEnabled() }
    private val legoPreloadLazy = lazy { CoursewareFeatures.isLegoPreloadEnabled() }
    private val interactiveStatuses = mutableMapOf<String, InteractiveStatusInfo>()
    /**
     * Last accepted video mode; starts at the board mode, so an equal mode from the equipment
     * field posts nothing.
     */
    private var userVideoMode = UserVideoMode.UserVideoModeBoard
    private var videoModeLiveData = MutableLiveData<UserVideoMode>()
    private val videoModeData: LiveData<UserVideoMode> = videoModeLiveData
    private var windowModeLiveData = MutableLiveData<UserWindowMode>()
    private val windowModeData: LiveData<UserWindowMode> = windowModeLiveData
    private var isWindowModeEnabled = true
    /**
     * Exposed read-only, but `subscribeEquipmentUpdate` casts it back to `MutableLiveData` to set
     * tip text.
     */
    open val tipsData: LiveData<String> = MutableLiveData()
    val keynotePageLiveData = MutableLiveData<KeynotePage>()
    /**
     * A getter that reads `keynotePageData`, which aliases `keynotePageLiveData`, so observers see
     * every page set through `showKeynotePage` and the upload branch.
     */
    override val keynotePage: LiveData<KeynotePage>
        get() = keynotePageData
    /**
     * -1 means no version has been seen yet; `handlePageData` takes the first page's version, and
     * a later different version forces a courseware list refetch.
     */
    private var pageVersion = -1
    private val quizPagePublisher = BehaviorSubject.create<Page>()

    /**
     * Hidden view of the behavior subject, so subscribers can't emit and a new subscriber at once
     * gets the latest page pushed by `showCourseware` or `createCopyPage`.
     */
    override val pageStream: Observable<Page>
        get() = quizPagePublisher.hide()
    private val pagePublisher = BehaviorSubject.create<Page>()
    private val keynotePageData = keynotePageLiveData
    /**
     * Starts the manager once: `managerState` 1 makes later calls return early. It then starts the
     * initial list fetch and registers the page, upload, interactive, equipment, window-mode and
     * quiz subscriptions before handing off to the subclass hook.
     */
    override fun release() {
        CoursewareLogger.info("BaseCoursewareManager init managerState:$managerState")
        if (managerState == 1) {
            return
        } else {
            managerState = 1
        }
        interactiveListeners.clear()
        CoursewareLogger.info("init")
        KeynoteRenderManager.init()
        fetchInitialCourseware()
        subscribePageManager()
        subscribeUploadPage()
        subscribeInteractiveMessages()
        subscribeEquipmentFsm()
        subscribeUserWindowMode()
        CoursewareShowTracker.recordShowStart()
        subscribeEquipmentUpdate()
        subscribeQuizFsm()
        onCoursewareInit()
    }

    /**
     * Refetches the list for the current courseware after clearing its retry count; it does
     * nothing until a page has set `currentCoursewareId`, and it runs as a non-initial fetch, so
     * it is skipped while another list fetch is in flight.
     */
    override fun reset() {
        currentCoursewareId?.also {
            prepare().resetRetryCount(it)
            fetchCoursewareList(false, it)
        }
    }

    /**
     * Releases the shared WebView, lego, cocos and render singletons and empties the local state.
     * `disposables().clear()` stops running subscriptions but leaves the composite reusable, and
     * `cancel()` ends the `MainScope` used by `fetchPageIds`; `managerState` 2 marks teardown.
     */
    override fun destroy() {
        LegoParamsManager.reset()
        LegoWebViewManager.release()
        CocosWebViewManager.clearCocosInfo()
        WebViewFactory.onDestroy()
        CoursewareWebViewManager.reset()
        WebViewPool.reset()
        interactiveListeners.clear()
        KeynoteRenderManager.release()
        KeynotePreloadManager.cancelInClassroomPreload()
        KeynotePreloadManager.resetPreFetchedSet()
        disposables().clear()
        currentPageData = null
        resetTags()
        cancel()
        managerState = 2
    }

    /**
     * Backs `launch` in `fetchPageIds` with `MainScope`, so page fetches resume on the main thread
     * and stop when `destroy()` cancels the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
    /**
     * One lazily created composite holds every Rx subscription made here, so `destroy()` can stop
     * them all at once.
     */
    fun disposables(): CompositeDisposable {
        return disposablesLazy.value
    }

    /**
     * Null before any page has been handled, or while `cacheCoursewares` is between clearing and
     * refilling the map.
     */
    open fun currentCourseware(): Courseware? {
        return currentCoursewareId?.let { coursewareMap[it] }
    }

    private var managerState = -1

    abstract fun onCoursewareInit()

    /**
     * The initial fetch passes `isInit` true with an empty id, which bypasses the in-flight and
     * retry checks in `fetchCoursewareList` and never counts a retry.
     */
    private fun fetchInitialCourseware() {
        fetchCoursewareList(true, "")
    }

    /**
     * Public subject behind `readyCompletable`; callers of `readyCompletable` only get the hidden
     * view and cannot complete it.
     */
    val needInit: CompletableSubject = CompletableSubject.create()
    override val readyCompletable: Completable
        get() = needInit.hide()

    /**
     * Every page emitted by `PageManager` is routed through `handlePageData`, which is the main
     * entry for displaying pages.
     */
    private fun subscribePageManager() {
        RxUtils.subscribeBy(
            pageManager
                .observePages(),
            disposables()
        ) { observePages -> this.handlePageData(observePages) }
    }

    /**
     * Uploaded pages are merged into the page cache under their courseware id so a later
     * `handlePageData` for that page finds them; this alone shows nothing.
     */
    private fun subscribeUploadPage() {
        messageDispatcher.subscribeType("upload_page", object : MessageObserver<UploadPage> {
            override fun onMessage(message: UploadPage?) {
                if (message == null) {
                    return
                }
                val page = message.page
                val pageId = page.page_id
                val pageMap = mapOf(pageId to page)
                this@BaseCoursewareManager.cachePages(message.courseware_id, pageMap)
            }
        })
    }

    /**
     * Mutable crash tags; `attachUserData` returns this same map, so crash reports read whatever
     * values `updateTags` or `resetTags` last wrote.
     */
    private val npthTags = HashMap<String, String>()
    private val attachUserData = object : AttachUserData {
        override fun getUserData(crashType: CrashType?): MutableMap<out String, String>? {
            return npthTags
        }
    }

    /**
     * `postValue` is used because message callbacks are not assumed to be on the main thread;
     * LiveData delivers the mode on the main thread.
     */
    private fun subscribeUserWindowMode() {
        messageDispatcher.subscribeType(
            "user_window_mode_change",
            object : MessageObserver<UserWindowModeChange> {
                override fun onMessage(message: UserWindowModeChange?) {
                    message?.let {
                        windowModeLiveData.postValue(it.latest_user_window_mode)
                    }
                }
            })
    }

    /**
     * Pushes the page and quiz status to whichever WebView layer the network feature flag selects,
     * then shows the page the same way as a plain page update.
     */
    fun handlePageWithStatus(pageData: PageData, quizStatus: FsmField.FieldStatus) {
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            WebViewPool.setPageAndQuizStatus(pageData, quizStatus)
        } else {
            CoursewareWebViewManager.updatePageState(pageData, quizStatus)
        }
        handlePageData(pageData)
    }

    /**
     * Records the page as current, then either shows it from cached courseware or starts a fetch.
     * With the courseware cached, a version change triggers a list refetch and returns without
     * showing. Example: first page version 3 sets `pageVersion` 3; a later page with version 4
     * stores 4 and refetches, and that refetch re-shows the page only if no keynote page was ever
     * published.
     */
    fun handlePageData(pageData: PageData) {
        CoursewareLogger.debug(
            "handle page data courseware_id:" +
                "${pageData.courseware_id} page_id:${pageData.page_id} page_type:${pageData.page_type}"
        )
        this.currentCoursewareId = pageData.courseware_id
        this.currentPageId = pageData.page_id
        this.currentPageData = pageData
        val quizPage = findPage(pageData.courseware_id, pageData.page_id)
        if (quizPage != null) {
            pagePublisher.onNext(quizPage)
        }

        // Only the first page seeds the version, so that first page is never treated as a version
        // change.
        if (pageVersion == -1) {
            pageVersion = pageData.version
        }

        val courseware = coursewareMap[pageData.courseware_id]
        if (courseware != null) {
            // 如果pageVersion发生变化了，即使有cache也需要重新拉取
            if (pageData.version == null || pageData.version!! != pageVersion) {
                // Reached when the incoming version differs from the stored one, including a null
                // version; the new value is stored before refetching so the next page with the
                // same version is shown normally.
                pageVersion = pageData.version
                val params = Bundle()
                params.putInt("version", pageData.version)
                params.putString("courseware_id", pageData.courseware_id)
                CoursewareLogger.info("courseware_change_courseware", params)
                fetchCoursewareList(false, pageData.courseware_id)
                return
            }
            showCourseware(pageData, courseware)
            return
        } else {
            // Unknown courseware: take this page's version as the baseline and load the courseware
            // from the local cache and the network at the same time.
            pageVersion = pageData.version
            fetchCourseware(pageData.courseware_id)
        }
    }

    /**
     * Hands the courseware to the WebView, lego, cocos and render layers, then publishes a
     * `KeynotePage`. Special sources (insert, copy, upload) are built directly; otherwise the page
     * must be in `pagesByCourseware`, and a cache miss starts a page fetch instead of showing
     * anything.
     */
    private fun showCourseware(pageData: PageData, courseware: Courseware) {
        // preStart webView
        if (WebViewFactory.isWebViewEnabled) {
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                WebViewPool.courseware = courseware
            } else {
                CoursewareWebViewManager.courseware = courseware
            }
        }
        // Cocos pages use the template URL and version only while the lazily read cocos flag from
        // `onRoomEntered()` is on; every other case goes through `tryUpdateInteractive`.
        courseware.interactive_info?.let {
            if (pageData.file_data.file_type == FileType.FileTypeCocos && onRoomEntered()) {
                LegoParamsManager.updateTemplateUrlAndVersion(it)
            } else {
                LegoParamsManager.tryUpdateInteractive(it)
            }
        }

        // When the duration switch is on, cocos info is pushed only after `onEnterRoom` has set
        // `isInClassroom`.
        if (!isSettingEnabled || isInClassroom) {
            CocosWebViewManager.updateCocosInfo(courseware.cocos_info)
        }
        CoursewareShowReporter.updateInteractiveType(courseware)

        // Reference comparison avoids resetting the render manager when the same courseware object
        // is shown again.
        if (KeynoteRenderManager.getCourseware() != courseware) {
            KeynoteRenderManager.setCourseware(courseware)
        }

        if (tryShowSpecialPage(pageData, courseware)) {
            return
        }
        val pageId = pageData.page_id
        val pageCourseId = pageData.courseware_id

        val pageOrNull = findPage(pageCourseId, pageId)
        if (pageOrNull == null) {
            loadPageData(pageData)
        } else {
            // The raw `Page` goes to `pageStream` before the keynote mapping, so quiz subscribers
            // see it even if the view later ignores it.
            quizPagePublisher.onNext(pageOrNull)

            val lastKeynotePage = keynotePageLiveData.value
            val newKeynotePage = KeynotePageMapper.toKeynotePage(
                    pageData.courseware_id, pageOrNull, courseware)
            // Sequence ids and indexes come from the live page state, not from the cached `Page`,
            // so they reflect the current interactive position.
            newKeynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
            newKeynotePage.interactiveIndex = pageData.file_data.interactive_index
            newKeynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
            newKeynotePage.cocosIndex = pageData.file_data.cocos_index

            val lastKeynotePage1 = lastKeynotePage
            // When the new page equals the previous one by `equals`, the previous object also gets
            // the new indexes and sequence ids; in both cases the new object is then published.
            if (lastKeynotePage1 != null && lastKeynotePage1 == newKeynotePage) {
                val lastKeynotePage2 = lastKeynotePage1
                lastKeynotePage2.interactiveIndex = newKeynotePage.interactiveIndex
                lastKeynotePage2.interactiveSeqId = newKeynotePage.interactiveSeqId
                lastKeynotePage2.cocosIndex = newKeynotePage.cocosIndex
                lastKeynotePage2.cocosSeqId = newKeynotePage.cocosSeqId
            } else {
                CoursewareLogger
                    .info("courseware_receive_page page_id=${newKeynotePage.pageId} pageType:${newKeynotePage.pageType}")
            }
            QualityMonitor.reportPreCoursewareDuration3()
            showKeynotePage(newKeynotePage)
        }
    }

    /**
     * Returns true when the page was built from its file source and already published, so
     * `showCourseware` must stop. A null `file_source`, an upload without `url_info` or any other
     * source returns false, which sends the page down the cached-page path.
     */
    private fun tryShowSpecialPage(pageData: PageData, courseware: Courseware): Boolean {
        val fileSource: FileSource = pageData.file_data?.file_source
                ?: return false
        return when (fileSource) {
            FileSource.SourceInsert -> {
                val keynotePage = KeynotePage(pageData.page_id, pageData.courseware_id)
                // Content URLs are keyed by the numeric file-content value; index 0 and 1 of both
                // URL lists are read, so an entry with fewer than two URLs throws
                // `IndexOutOfBoundsException`.
                val attr = courseware.content_urls[pageData.file_data.file_content.value]

                if (attr != null) {
                    keynotePage.pageWebpAddr = attr.img_urls[0]
                    keynotePage.pageWebpBkAddr = attr.img_urls[1]
                    keynotePage.pageAddr = attr.pdf_urls[0]
                    keynotePage.pageBkAddr = attr.pdf_urls[1]
                }
                keynotePage.pageType = pageData.file_data.file_type
                keynotePage.interactiveInfo = courseware.interactive_info
                keynotePage.interactiveIndex = pageData.file_data.interactive_index
                keynotePage.pageId = pageData.page_id
                keynotePage.pageNum = pageData.file_data.file_index
                keynotePage.setPageContent(pageData.file_data.file_content.value)
                keynotePage.coursewareId = pageData.courseware_id
                keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
                keynotePage.cocosInfo = courseware.cocos_info
                keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
                keynotePage.cocosIndex = pageData.file_data.cocos_index
                keynotePage.displayAttr = pageData.display_attr
                keynotePage.setStatus(2)
                keynotePage.pageType = pageData.file_data.file_type
                showKeynotePage(keynotePage)
                val bundle = Bundle()
                bundle.putString("source", "insert")
                CoursewareLogger.info("BaseCoursewareManager show keynotePage ", bundle)
                true
            }
            FileSource.SourceCopy -> {
                // `createCopyPage` can return null, for example when no original page matches
                // `copy_file_id`; `showKeynotePage(null)` then reports an SDK failure and clears
                // the current keynote page.
                val keynotePage = createCopyPage(pageData, courseware)?.also {
                    it.pageType = pageData.file_data.file_type
                }

                showKeynotePage(keynotePage)
                val bundle = Bundle()
                bundle.putString("source", "copy")
                CoursewareLogger.info("BaseCoursewareManager show keynotePage", bundle)
                true
            }
            FileSource.SourceUpload -> {
                // Without `url_info` the upload page falls back to `loadPageData`, which fetches
                // it without the page retry limit.
                if (pageData.file_data.url_info == null) {
                    return false
                }
                val keynotePage = KeynotePage(pageData.page_id, pageData.courseware_id)
                val attr = courseware.content_urls[pageData.file_data.file_content.value]
                if (attr != null) {
                    keynotePage.pageWebpAddr = attr.img_urls[0]
                    keynotePage.pageWebpBkAddr = attr.img_urls[1]
                    keynotePage.pageAddr = attr.pdf_urls[0]
                    keynotePage.pageBkAddr = attr.pdf_urls[1]
                }
                keynotePage.pageType = pageData.file_data.file_type
                keynotePage.interactiveInfo = courseware.interactive_info
                keynotePage.interactiveIndex = pageData.file_data.interactive_index
                keynotePage.pageId = pageData.page_id
                keynotePage.pageNum = pageData.file_data.file_index
                keynotePage.setPageContent(pageData.file_data.file_content.value)
                keynotePage.coursewareId = pageData.courseware_id
                keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
                keynotePage.cocosInfo = courseware.cocos_info
                keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
                keynotePage.cocosIndex = pageData.file_data.cocos_index
                keynotePage.displayAttr = pageData.display_attr
                keynotePage.setStatus(2)
                keynotePage.pageType = pageData.file_data.file_type
                // Addresses from `url_info` overwrite any set from `content_urls` above, so the
                // upload's own URLs win.
                keynotePage.pageWebpAddr = pageData.file_data.url_info.img_urls[0]
                keynotePage.pageWebpBkAddr = pageData.file_data.url_info.img_urls[1]
                keynotePage.pageAddr = pageData.file_data.url_info.pdf_urls[0]
                keynotePage.pageBkAddr = pageData.file_data.url_info.pdf_urls[1]
                // This branch sets the LiveData and tags directly instead of calling
                // `showKeynotePage`, so no SDK status is reported for uploads.
                keynotePageLiveData.value = keynotePage
                updateTags(keynotePageLiveData.value)
                val bundle = Bundle()
                bundle.putString("source", "copy")
                CoursewareLogger.info("BaseCoursewareManager show keynotePage", bundle)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * A null page counts as a failure: the error type is the id stored by the last failed list
     * fetch, or "not_support" if none was stored. Either way the LiveData takes the value, so a
     * null clears the shown page.
     */
    private fun showKeynotePage(keynotePage: KeynotePage?) {
        if (keynotePage != null) {
            CoursewareShowReporter.reportSdkStatus(true, keynotePage.pageType)
        } else {
            val innerCoursewareId = prepare().getCurrentId()
            CoursewareShowReporter.reportSdkStatus(false, errorType = innerCoursewareId ?: "not_support")
        }
        keynotePageLiveData.value = keynotePage
        updateTags(keynotePage)
    }

    /**
     * ORs the page family into `pageTypeFlags` and rewrites crash tags only when a new bit
     * appears. Type 4 maps to `LEGO_TYPES`, 2 or 3 to `COCOS_TYPES`, anything else to
     * `STATIC_TYPES`. Example: a lego page gives flags 0b100 = 4, tagged "lego"; a later cocos
     * page gives 4|2 = 6, tagged "cocos_lego"; a further static page gives 7, the same tag.
     */
    private fun updateTags(keynotePage: KeynotePage?) {
        keynotePage ?: return
        val lastPageTypeTagFlags = pageTypeFlags
        pageTypeFlags =
            lastPageTypeTagFlags or when (keynotePage.pageType.value) {
                2, 3 -> COCOS_TYPES
                4 -> LEGO_TYPES
                else -> STATIC_TYPES
            }
        // No new bit means no tag update, so `courseware_id` and `courseware_name` are written
        // only when the set of page families changes.
        if (lastPageTypeTagFlags == pageTypeFlags) {
            return
        }
        npthTags["courseware"] = when (pageTypeFlags) {
            4, 5 -> "lego"
            2, 3 -> "cocos"
            6, 7 -> "cocos_lego"
            else -> "static"
        }
        currentCourseware()?.let {
            npthTags["courseware_id"] = it.courseware_id
            npthTags["courseware_name"] = it.courseware_name
        }
        Npth.addTags(npthTags)
        CoursewareLogger.debug("addTag isAdded $isTagsAdded")
        // `isTagsAdded` keeps the attach callback from being registered more than once;
        // `resetTags` clears it so the next update registers again.
        if (!isTagsAdded) {
            Npth.addAttachUserData(attachUserData, CrashType.ALL)
        }
        isTagsAdded = true
        CoursewareLogger.info("pageType : " + npthTags["courseware"])
    }

    /**
     * Blanks the three tags and detaches the user-data callback; `pageTypeFlags` is left as it is.
     */
    private fun resetTags() {
        CoursewareLogger.debug("resetTags")
        npthTags["courseware"] = ""
        npthTags["courseware_id"] = ""
        npthTags["courseware_name"] = ""
        Npth.addTags(npthTags)
        Npth.removeAttachUserData(attachUserData, CrashType.ALL)
        isTagsAdded = false
    }

    /**
     * Starts the local-cache load and the network list fetch together; each result replaces the
     * whole courseware map, so whichever finishes last decides what is cached.
     */
    private fun fetchCourseware(courseId: String) {
        fetchLocalCourseware(courseId)
        fetchCoursewareList(false, courseId)
    }

    /**
     * Non-upload pages pass `force` true, which makes `fetchPageIds` respect the per-page retry
     * limit; upload pages skip that check.
     */
    private fun loadPageData(pageData: PageData) {
        val fetchPage = pageData.file_data.file_source !== FileSource.SourceUpload
        fetchPageIds(pageData, fetchPage)
    }

    private fun findPage(coursewareId: String, pageId: String): Page? {
        return pagesByCourseware[coursewareId]?.get(pageId)
    }

    /**
     * Builds the page for a copied file. Original content reuses the courseware page whose file id
     * equals `copy_file_id` and publishes it to `pageStream`. Blank or rest content gets a fresh
     * page from `content_urls`. Any other content, or no match, yields null.
     */
    private fun createCopyPage(pageData: PageData, courseware: Courseware): KeynotePage? {
        var keynotePage: KeynotePage? = null
        val fileData = pageData.file_data
        when (fileData.file_content) {
            FileContent.ContentOrigin -> {
                val page = courseware.page_list.find { page -> page.file?.let { it.file_id == fileData.copy_file_id } == true }
                if (page == null) {
                    CoursewareLogger
                        .w("not found page for copy file id: ${fileData.copy_file_id}")
                }
                if (page != null) {
                    quizPagePublisher.onNext(page)
                    keynotePage = KeynotePageMapper.toKeynotePage(pageData.courseware_id, page, courseware)
                    keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
                    keynotePage.interactiveIndex = pageData.file_data.interactive_index
                    keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
                    keynotePage.cocosIndex = pageData.file_data.cocos_index
                }
            }
            FileContent.ContentBlank, FileContent.ContentRest -> {
                keynotePage = KeynotePage(pageData.page_id, pageData.courseware_id)
                val attr = courseware.content_urls[pageData.file_data.file_content.value]
                if (attr != null) {
                    keynotePage.pageWebpAddr = attr.img_urls[0]
                    keynotePage.pageWebpBkAddr = attr.img_urls[1]
                    keynotePage.pageAddr = attr.pdf_urls[0]
                    keynotePage.pageBkAddr = attr.pdf_urls[1]
                }
                keynotePage.pageType = pageData.file_data.file_type
                keynotePage.interactiveInfo = courseware.interactive_info
                keynotePage.interactiveIndex = pageData.file_data.interactive_index
                keynotePage.pageId = pageData.page_id
                keynotePage.pageNum = pageData.file_data.file_index
                keynotePage.setPageContent(pageData.file_data.file_content.value)
                keynotePage.coursewareId = pageData.courseware_id
                keynotePage.interactiveSeqId = pageData.file_data.interactive_status_seq_id
                keynotePage.cocosInfo = courseware.cocos_info
                keynotePage.cocosSeqId = pageData.file_data.cocos_status_seq_id
                keynotePage.cocosIndex = pageData.file_data.cocos_index
                keynotePage.displayAttr = pageData.display_attr
                keynotePage.setStatus(2)
            }
            else -> {
            }
        }
        return keynotePage
    }
    /**
     * Loads this courseware from the disk cache when caching is enabled. A hit replaces the caches
     * with just this courseware and shows the pending page if none is shown yet. The monitor gets
     * 1 for a hit, 0 for a miss and -1 for an error.
     */
    private fun fetchLocalCourseware(courseId: String) {
        if (!CoursewareCache.isCacheEnabled()) {
            return
        }
        RxUtils.subscribeWithError(
            RxUtils.applySchedulers(CoursewareCache.loadCourseware(courseId)),
            disposables(),
            { courseware ->
                if (courseware != null) {
                    CoursewareLogger.debug("BaseCoursewareManager#fetchLocalCourseware, hasCache")
                    // `cacheCoursewares` clears both maps first, so a cache hit drops any other
                    // coursewares loaded earlier.
                    cacheCoursewares(mutableListOf(courseware))
                    if (keynotePageLiveData.value == null && currentPageData != null) {
                        CoursewareLogger
                            .debug("BaseCoursewareManager#fetchLocalCourseware, retry page:$currentPageData")
                        showCourseware(currentPageData!!, courseware)
                    }
                }
                reportFetchLocalResult(if (courseware == null) 0 else 1)
            },
            {
                reportFetchLocalResult(-1)
            })
    }

    private fun reportFetchLocalResult(res: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("fetch_local_courseware_result", res)
        MonitorReporter.monitorEvent("classroom_courseware_service", jsonObject)
    }

    /**
     * Fetches all coursewares of the room, caches them in memory and on disk, and shows a pending
     * page if none is shown. Non-initial calls return early while `isReady()` is true, which is
     * the case between `setReady(true)` here and `setReady(false)` in either callback. They also
     * return early, publishing a null page, when `canRetryCourseware` returns true.
     */
    private fun fetchCoursewareList(isInit: Boolean, coursewareId: String) {
        if (!isInit) {
            if (prepare().isReady()) {
                return
            }
            if (prepare().canRetryCourseware(coursewareId)) {
                showKeynotePage(null)
                return
            }
        }

        // Set before the request and cleared in both callbacks, so it marks a list fetch in
        // flight.
        prepare().setReady(true)
        val param = Bundle()
        param.putString("courseware_id", coursewareId)
        CoursewareLogger.info("fetch_courseware_list", param)
        val startTime = NtpClock.now()
        CoursewareShowReporter.recordStartTime(null, startTime)
        RxUtils.subscribe(
            RxUtils.applySchedulers(coursewareRepo.getRoomCourseware(roomId)),
            disposables(),
            { response ->
                val coursewareList = response.courseware_list
                val defaultId = response.default_courseware_id
                CoursewareLogger
                    .debug("BaseCoursewareManager fetchRoomCourseware defaultId:$defaultId size:${coursewareList.size} coursewareList:$coursewareList ")
                // The default courseware is matched by id; when none matches, the WebView preload
                // below falls back to the first entry, which throws if the list is empty.
                val defaultCourseware = coursewareList.find { courseware -> courseware.courseware_id == defaultId }
                if (isInit) {
                    KeynotePreloadManager.checkPreloadFlag()
                }
                if (Logger.debug()) {
                    for (courseware in coursewareList) {
                        Logger.d(
                            "BaseCoursewareManager",
                            "fetchRoomCourseware course list courseware_id:${courseware.courseware_id}"
                        )
                    }
                }
                cacheCoursewares(coursewareList)

                CoursewareCache.saveCourseware(coursewareList)
                // 预启动webView
                if (!WebViewFactory.isWebViewEnabled) {
                    // With no default courseware, the first entry in the list is used here.
                    val courseware = defaultCourseware ?: coursewareList[0]
                    WebViewFactory.loadCourseWareWebView(ClassroomConfig2.get().context, roomId, courseware, true)
                }
                // Covers a page that arrived before its courseware was known: it is shown only if
                // no keynote page exists yet and its courseware is in the fresh list.
                if (keynotePageLiveData.value == null && currentPageData != null) {
                    CoursewareLogger.debug("BaseCoursewareManager fetchRoomCourseware retry page:$currentPageData")
                    val courseware = coursewareList.firstOrNull { courseware -> courseware.courseware_id == currentPageData!!.courseware_id }
                    if (courseware != null) {
                        showCourseware(currentPageData!!, courseware)
                    }
                }
                val successParam = Bundle()
                successParam.putString("courseware_id", coursewareId)
                CoursewareLogger.info("fetch_courseware_list_success", successParam)
                prepare().setReady(false)
                val fetchTime = NtpClock.now() - startTime
                CoursewareShowReporter.reportCoursewareInfo(fetchTime, defaultId ?: "")
            },
                { throwable ->
                    val errCode = (throwable as? ApiServerException)?.errNo
                    // Only non-initial failures count toward the courseware retry limit checked by
                    // `canRetryCourseware`.
                    if (!isInit) {
                        prepare().incrementRetryCount(coursewareId)
                    }
                    val errorData = Bundle()
                    errorData.putString("room_id", roomId)
                    errorData.putString("courseware_id", coursewareId)
                    errorData.putBoolean("is_init", isInit)
                    CoursewareErrorMonitor.reportFetchError(errorData, throwable)
                    prepare().setReady(false)
                    val fetchTime = NtpClock.now() - startTime
                    // With no cached courseware, the failure reason is stored for
                    // `showKeynotePage(null)` to report: "not_support" for non-server errors, or
                    // for example "server_1001" when the server returned errNo 1001.
                    if (CoursewareCache.getCurrentCourseware() == null) {
                        val currentId = if (errCode == null) "not_support" else "server_$errCode"
                        prepare().setCurrentId(currentId)
                    }
                    CoursewareShowReporter.reportCoursewareInfo(
                            fetchTime,
                            coursewareId,
                            14,
                            "not_support",
                            "${throwable.cause}"
                    )
                })
            }

    /**
     * Fetches one page by id in a main-scope coroutine and merges it into the page cache; null ids
     * do nothing. With `force`, a false result from `canRetryPage` skips the request; a failure
     * bumps that page's retry count. `setLocked` is turned on before the request and off in
     * `finally`, so it is cleared on success, failure or cancellation.
     */
    private fun fetchPageIds(pageData: PageData, force: Boolean) {
        val coursewareId = pageData.courseware_id ?: return
        val pageId = pageData.page_id ?: return
        if (force && !prepare().canRetryPage(coursewareId, pageId)) {
            return
        }
        prepare().setLocked(true)
        launch {
            val param = Bundle()
            param.putString("courseware_id", coursewareId)
            param.putString("page_ids", pageId)
            try {
                CoursewareLogger.info("fetch_page_ids", param)
                val map = coursewareRepo.fetchPages(roomId, coursewareId, listOf(pageId))
                cachePages(coursewareId, map)
                CoursewareLogger.info("fetch_page_ids_success", param)
            } catch (ex: Throwable) {
                prepare().incrementPageRetry(coursewareId, pageId)
                CoursewareLogger.error("fetch_page_ids_failed", ex, param)
            } finally {
                prepare().setLocked(false)
            }
        }
    }

    /**
     * Rebuilds both caches from scratch, keeping list order through `LinkedHashMap`. Pages merged
     * earlier by `cachePages` are lost unless they are in a courseware's `page_list`. Example: two
     * coursewares with 3 and 5 pages leave 2 entries in each map. The local `coursewareMap`
     * shadows the field and is copied in at the end.
     */
    private fun cacheCoursewares(coursewares: List<Courseware>) {
        pagesByCourseware.clear()
        coursewareMap.clear()
        val coursewareMap = LinkedHashMap<String, Courseware>()
        for (courseware in coursewares) {
            val pageMap = LinkedHashMap<String, Page>()
            for (page in courseware.page_list) {
                pageMap[page.page_id] = page
            }
            pagesByCourseware[courseware.courseware_id] = pageMap
            coursewareMap[courseware.courseware_id] = courseware
        }
        this.coursewareMap.putAll(coursewareMap)
    }

    /**
     * Merges pages into the courseware's existing map, creating one if missing; a null courseware
     * id or an empty map changes nothing, and a page id already present is overwritten.
     */
    private fun cachePages(coursewareId: String?, map: Map<String, Page>) {
        coursewareId ?: return
        if (map.isEmpty()) {
            return
        }
        val pageMap = pagesByCourseware[coursewareId] ?: LinkedHashMap<String, Page>()
        pageMap.putAll(map)
        pagesByCourseware[coursewareId] = pageMap
    }

    /**
     * Interactive events and status updates from the message channel are passed to every
     * registered listener.
     */
    private fun subscribeInteractiveMessages() {
        messageDispatcher.subscribeType("interactive_event",
                object : MessageObserver<InteractiveEvent> {
                    override fun onMessage(message: InteractiveEvent?) {
                        dispatchInteractiveEvent(message)
                    }
                })

        messageDispatcher.subscribeType("interactive_status",
                object : MessageObserver<InteractiveStatusInfo> {
                    override fun onMessage(message: InteractiveStatusInfo?) {
                        dispatchInteractiveStatus(message)
                    }
                })
    }

    /**
     * Duplicate registrations are ignored, so a listener gets each event once.
     */
    override fun registerListener(receiver: InteractiveEventListener) {
        if (!interactiveListeners.contains(receiver)) {
            interactiveListeners.add(receiver)
        }
    }

    override fun unregisterListener(receiver: InteractiveEventListener) {
        interactiveListeners.remove(receiver)
    }

    /**
     * Null statuses are dropped; each listener gets the status tagged as `STATUS`.
     */
    open fun dispatchInteractiveStatus(status: InteractiveStatusInfo?) {
        if (status == null) {
            return
        }
        for (listener in interactiveListeners) {
            listener.onEvent(InteractiveEventMessageType.STATUS, status)
        }
    }

    fun dispatchInteractiveEvent(event: InteractiveEvent?) {
        if (event == null) {
            return
        }

        CoursewareLogger.debug("courseware_interactive_event page_id=${event.page_id}")

        for (listener in interactiveListeners) {
            listener.onEvent(InteractiveEventMessageType.EVENT, event)
        }
    }

    /**
     * Auth state is updated even for a null status, which counts as not full auth, before
     * listeners are notified; null is not sent to listeners.
     */
    fun dispatchAuthStatus(status: AuthStatus?) {
        updateAuthState(status)

        if (status == null) {
            return
        }
        for (listener in interactiveListeners) {
            listener.onEvent(InteractiveEventMessageType.AUTHORITY, status)
        }
    }


    /**
     * Only non-null equipment fields are handled; their video mode feeds `videoModeLiveData`.
     */
    private fun subscribeEquipmentFsm() {
        fsmManager.subscribe("BaseCoursewareManager", "equipment") { fieldData: CommonFieldData<EquipmentFsmField>? ->
            if (fieldData != null) {
                handleEquipmentFsm(fieldData)
            }
        }
    }

    private fun subscribeQuizFsm() {
        fsmManager.subscribe("BaseCoursewareManager",
                "quiz",
                "game",
                "player",
                "link_mic") { _: DecodedField?, _: DecodedField?, _: DecodedField?, _: DecodedField? ->
        }
    }

    private fun handleEquipmentFsm(fieldData: CommonFieldData<EquipmentFsmField>) {
        val videoMode = fieldData.data.video_mode
        updateUserVideoMode(videoMode)
    }

    /**
     * Unknown modes and repeats of the current mode are ignored. `setValue` is used, so this must
     * run on the main thread.
     */
    private fun updateUserVideoMode(mode: UserVideoMode) {
        if (mode == UserVideoMode.UserVideoModeUnknown || userVideoMode == mode) {
            return
        }
        videoModeLiveData.value = mode
        userVideoMode = mode
    }

    /**
     * Shows a tip for audio setting changes that differ from the student's current audio status
     * and that target this user. The user model is looked up once when subscribing and then read
     * on each message. An empty or null target list means everyone.
     */
    private fun subscribeEquipmentUpdate() {
        val userViewModel = userManager.getUser(ClassroomConfig2.get().accountInfo.userId.invoke())
        messageDispatcher.subscribeType("update_equipment",
                object : MessageObserver<UpdateEquipmentTips> {
                    override fun onMessage(message: UpdateEquipmentTips?) {
                        if (message == null) {
                            return
                        }
                        if (!message.tips.isNullOrEmpty() && message.equipment_type === EquipmentType.EquipmentTypeAudio) {
                            // The setting is mapped to a `StatusType` by numeric value so it can
                            // be compared with the student's final audio status.
                            val status = convertStatus(message.setting)
                            if (status !== userViewModel.studentStatusLive.value?.audio_status?.final_status) {
                                if (message.target_uid_list.isNullOrEmpty() ||
                                        message.target_uid_list.contains(userViewModel.userId)) {
                                    (tipsData as MutableLiveData<String?>).value = message.tips
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Logs a grant or revoke only on a change; `isFullAuth` starts false, so the first full-auth
     * status logs "grant_auth" and a first non-full one logs nothing.
     */
    private fun updateAuthState(status: AuthStatus?) {
        val fullAuth = status == AuthStatus.AuthStatusFullAuth
        if (fullAuth != isFullAuth) {
            val event = if (fullAuth) "grant_auth" else "revoke_auth"
            val bundle = Bundle()
            bundle.putInt("type", AuthType.AuthTypeCourseware.value)
            AuthLogger.info(event, bundle)
        }
        isFullAuth = fullAuth
    }

    private fun convertStatus(status: SettingStatus): StatusType {
        return StatusType.fromValue(status.value)
    }

    /**
     * Builds the request with this room's id and returns the API call as a `Single`; it is not
     * subscribed here.
     */
    override fun submitInteractiveEvent(courseId: String, event: InteractiveEvent): Single<SubmitInteractiveEventResponse>? {
        val request = SubmitInteractiveEventRequest.Builder()
                .courseware_id(courseId)
                .room_id(roomId)
                .event(event)
                .build()
        return ClassroomConfig2.get().networkExecutor.create(CoursewareApi::class.java)
                .submitInteractiveEvent(request)
    }

    /**
     * The page id for the request is taken from the status itself, and the room id comes from this
     * manager.
     */
    override fun updateInteractiveStatus(coursewareId: String, status: InteractiveStatusInfo): Single<UpdateInteractiveStatusResponse>? {
        val request = UpdateInteractiveStatusRequest
                .Builder()
                .room_id(roomId)
                .courseware_id(coursewareId)
                .page_id(status.page_id)
                .status(status)
                .build()
        return ClassroomConfig2.get().networkExecutor.create(CoursewareApi::class.java).submitInteractiveStatus(request)
    }

    @Synchronized
    override fun getInteractiveStatusInfo(pageId: String): InteractiveStatusInfo? {
        return interactiveStatuses[pageId]
    }

    /**
     * Passing `isCurrent` true clears every stored status and ignores `status`. Otherwise a
     * non-null status is stored for the page and a null one removes it.
     */
    @Synchronized
    override fun setInteractiveStatus(pageId: String, status: InteractiveStatusInfo?, isCurrent: Boolean) {
        if (isCurrent) {
            interactiveStatuses.clear()
        } else {
            if (status != null) {
                interactiveStatuses[pageId] = status
            } else {
                interactiveStatuses.remove(pageId)
            }
        }
    }

    /**
     * Marks the user as in class. When a next room is queued, its cocos resources are preloaded,
     * with 0 used if the scheduled end is null. Otherwise, with the lego-preload flag from
     * `onRoomExited()` on, preloading is paused unless forced and the preloader is told it is in
     * class. `CocosPreloader.release()` then runs in every case.
     */
    fun onEnterRoom(result: RoomBaseInfo) {
        isInClassroom = true
        if (CocosPreloader.hasNextRoom()) {
            // 预拉取下一个课程
            CocosPreloader.preloadNextRoom(disposables(), result.roomInfo.scheduled_end_ts ?: 0L)
        } else if (onRoomExited()) {
            if (!CocosPreloader.isForceAllowed()) {
                CocosPreloader.pausePreload()
                CoursewareLogger.debug("BaseCoursewareManager - doOnEnterRoom - ResourceManagerImpl.pause() - inClassroom = true")
            }
            CocosPreloader.setInClass(true)
        }
        CocosPreloader.release()
    }

    /**
     * Clears the in-class state here and in the preloader, and resets its next room id.
     */
    fun onExitRoom() {
        CoursewareLogger.debug("BaseCoursewareManager - doOnExitRoom - inClassroom = false")
        isInClassroom = false
        CocosPreloader.setInClass(false)
        CocosPreloader.setNextRoomId("")
    }

    /**
     * Gives access to the lazily created retry counter shared by all fetch paths.
     */
    private fun prepare(): CoursewareRetryCounter {
        return cacheManagerLazy.value
    }

    /**
     * Returns the lazily read cocos feature flag, evaluated once per manager.
     */
    private fun onRoomEntered(): Boolean {
        return cocosEnabledLazy.value
    }

    /**
     * Returns the lazily read lego-preload flag, evaluated once per manager.
     */
    private fun onRoomExited(): Boolean {
        return legoPreloadLazy.value
    }

    /**
     * Read once at construction; the `!!` makes construction throw `NullPointerException` if
     * `roomSettings()` returns null.
     */
    private val isSettingEnabled = CoreSettingsManager.getSettings().roomSettings()!!.durationOptimizeSwitcher

}
