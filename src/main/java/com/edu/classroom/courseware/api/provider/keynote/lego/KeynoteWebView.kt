/*
 * Hosts an interactive courseware page in a web view and hands page-specific work to a web
 * controller chosen by version. showKeynotePage records a start time keyed by courseware, page and
 * index. showIndex then swipes to that index and arms a render timeout. onLegoSwipeStatus later
 * consumes the start time and reports success or failure, while the timeout path reports status 7.
 * Resource requests pass through a data-url cache, then a quiz cache when enabled, then the
 * offline package cache, then the base class, and set flags that feed the load reports.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.gecko.GeckoCacheManager
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.WebCacheManager
import com.edu.classroom.courseware.api.provider.keynote.lego.old.InteractiveKeynoteBridge
import com.edu.classroom.courseware.api.provider.keynote.lego.webcache.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.monitor.InteractiveLogCollector
import edu.drariza.page.InteractiveVersion
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Acts as its own media-player and page-alive controller by forwarding those calls to the current
 * web controller.
 */
class KeynoteWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : BaseLegoWebView(
        context,
        attrs
), InteractiveEventListener, MediaPlayerControl, PageAliveController {

    private var keynotePage: KeynotePage? = null

    /**
     * Stays null until createWebController runs, so every call made through it before then is
     * skipped.
     */
    private var webController: WebPageController? = null
    var keynoteViewListener: KeynoteView.KeynoteViewListener? = null
    private var pageListener: LegoInteractiveExtProvider? = null

    /**
     * Has three states: null means no alive status has been set yet, or the view was destroyed, so
     * onLegoPageLoad only re-sends a status that was actually set.
     */
    private var pageAlive: Boolean? = null


    override fun isPageAlive(): Boolean = pageAlive == true
    /**
     * Holds the last page id passed to setNormalizedDataUrlPath; the second callback given to
     * trySwipeTimeOutCheck clears it so the same id can trigger detection again.
     */
    private var lastDataUrl: String? = null
    /**
     * Set to 1 once the offline package cache or the base-class interceptor serves a request;
     * nothing in this class resets it, and it is passed as hitGecko in every report.
     */
    private var offlineHitFlag = 0
    /**
     * Set to 1 when the quiz resource cache serves a request; reported as useOfflineFile.
     */
    private var pageLoadSource = 0

    /**
     * Counts quiz-cache hits for the current index; it is reset to 0 on each showIndex and
     * mirrored into hitLegoFileCount.
     */
    val legoFileCount = AtomicInteger(0)

    private var lastResponseTime: Long = 0L
    private var legoResourceHelper = WebResourceInterceptor()

    /**
     * Holds the delayed reload subscriptions; resetIndexes swaps in a fresh instance because a
     * disposed CompositeDisposable disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    var webViewLog = InteractiveLogCollector()
        set(value) {
            field = value
        }

    /**
     * Does not unbind a previous controller, so loadDataUrl stops and unbinds the old one before
     * calling this.
     */
    fun createWebController(userLegoNewVersion: Boolean) {
        CoursewareLogger.debug("KeynoteWebView createWebController userLegoNewVersion:$userLegoNewVersion")
        webController = if (userLegoNewVersion) LegoWebController() else InteractiveKeynoteBridge()
        webController?.bindWebView(this)
    }

    /**
     * The listener reaches the controller only on the next showKeynotePage, not immediately.
     */
    fun setPageListener(listener: LegoInteractiveExtProvider?) {
        pageListener = listener
    }

    override fun onEvent(
            type: InteractiveEventMessageType,
            msg: Any
    ) {
        webController?.onEvent(type, msg)
    }

    /**
     * Holds start times keyed by buildPageKey; each is removed when the swipe status arrives, so a
     * repeated status for the same key gets a duration of -1.
     */
    private val showBeginTime: MutableMap<String, Long> by lazy {
        HashMap<String, Long>()
    }

    /**
     * Holds keys of pages shown as rebuilds; remove returns true once per add, which is how each
     * report learns whether the page was a rebuild.
     */
    private val rebuildIdList: MutableList<String> by lazy {
        mutableListOf<String>()
    }

    /**
     * A null page reports failure with status -1 and calls onError with code -1; otherwise the
     * page is bound to the controller, swiped to its interactive index, and progress is reported
     * with -1 values.
     */
    fun showKeynotePage(
            page: KeynotePage?,
            from: String,
            isRebuild: Boolean
    ) {
        // Stops media from the previous page when a dynamic index is already active.
        if (currentDynamicPageIndex >= 0) {
            stopMediaPlayer()
        }
        this.keynotePage = page
        CoursewareLogger.info("KeynoteWebView showKeynotePage keynotePage:$page url:${url}")
        QualityMonitor.reportPreCoursewareDuration()
        CoursewareShowReporter.reportShowBegin(from)
        if (isRebuild) {
            CoursewareLogger.info("courseware_lego_rebuild")
        }
        if (page != null) {
            val pageKey = buildPageKey(page)
            // elapsedRealtime is monotonic, so durations are unaffected by wall-clock changes.
            showBeginTime[pageKey] = SystemClock.elapsedRealtime()
            if (isRebuild) {
                rebuildIdList.add(pageKey)
            }
            // pageListener is re-applied on every show, so a listener set through setPageListener
            // takes effect here.
            webController?.listener = pageListener
            webController?.bindPage(page)
            // showIndex only proceeds when keynotePage has a pageId, which is why keynotePage is
            // assigned first.
            showIndex(page.interactiveIndex)
            keynoteViewListener?.onProgress(page.pageId, -1, -1)
        } else {
            CoursewareShowReporter.reportShowFailure(
                null,
                status = -1,
                rebuild = isRebuild,
                hitGecko = offlineHitFlag,
                useOfflineFile = pageLoadSource
            )
            keynoteViewListener?.onError(null, -1, null)
        }
    }

    /**
     * Returns whether the controller reports its bridge loaded, or false with no controller; the
     * timeout and reload checks treat true as ready.
     */
    fun isTimeoutActive(): Boolean = webController?.isBridgeLoaded() ?: false

    /**
     * Clears dataUrl and the JS bridge and cancels pending delayed reloads; the new
     * CompositeDisposable keeps later additions from being disposed at once.
     */
    override fun resetIndexes() {
        super.resetIndexes()
        this.dataUrl = ""
        webController?.resetJsBridge()
        disposables.dispose()
        disposables = CompositeDisposable()
        CoursewareLogger.info("KeynoteWebView.reset")
    }

    @Throws(JSONException::class)
    override fun onLegoSwipeStatus(
            index: Int,
            status: String,
            type: String
    ) {
        super.onLegoSwipeStatus(index, status, type)
        // Only the swipe for the bound page's own index is reported; statuses for other indexes
        // reach only the base class.
        keynotePage?.let { page ->
            if (page.interactiveIndex == index) {
                val pageKey = buildPageKey(page)
                val isRebuild = rebuildIdList.remove(pageKey)
                // A missing start time, because it was already consumed or never recorded, gives a
                // duration of -1; for example, a second success status for the same page reports
                // -1.
                val startTime = showBeginTime.remove(pageKey) ?: -1L
                val duration = if (startTime > 0) {
                    SystemClock.elapsedRealtime() - startTime
                } else {
                    -1L
                }
                // Any status other than "fail" counts as success.
                if (TextUtils.equals(status, "fail")) {
                    CoursewareShowReporter.reportShowFailure(
                        keynotePage?.pageId,
                        status = 8,
                        rebuild = isRebuild,
                        hitGecko = offlineHitFlag,
                        useOfflineFile = pageLoadSource
                    )
                    keynoteViewListener?.onError(
                        keynotePage?.pageId, 8,
                        Throwable("lego swipe fail , swipe index ; $index")
                    )
                } else {
                    CoursewareShowReporter.reportShowEnd(
                        keynotePage?.pageId,
                        duration,
                        isRebuild, 0, offlineHitFlag, pageLoadSource
                    )
                    keynoteViewListener?.onProgress(keynotePage?.pageId, 0, -1)
                }
            }
        }
    }

    /**
     * postValue is used so updates can come from any thread.
     */
    val hitLegoFileCount: MutableLiveData<Int> = MutableLiveData()

    override fun showIndex(
            swipeIndex: Int,
            outSideEvent: Boolean,
            pageType: LegoWebPageType?
    ) {
        // Counters restart on each swipe, so hit counts refer to the current index only.
        legoFileCount.set(0)
        hitLegoFileCount.postValue(0)

        // Nothing is swiped without a bound page id; the id is captured so the timeout can tell
        // whether the page changed before it fired.
        keynotePage?.pageId?.let { currentId ->
            super.showIndex(swipeIndex, outSideEvent, pageType)
            webController?.showIndex(swipeIndex, outSideEvent)
            CoursewareLogger.info("KeynoteWebView swipeToIndex index:$swipeIndex")
            if (!isTimeoutActive() && CoreSettingsManager.getSettings().coursewareSettings()!!.autoReloadSwitch) {
                // 3 秒后仍未就绪则重新加载
                Single.just(1).delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Checked again when the delay fires, so a bridge that loaded during
                            // the delay avoids the reload.
                            if (!isTimeoutActive()) {
                                reload()
                            }
                        },
                        IgnoreErrorConsumer
                    )
                    .also { disposables.add(it) }
            }
            // The setting is in seconds; for example, 10 becomes 10000 ms.
            val timeLimit = CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut * 1000L
            trySwipeTimeOutCheck(timeLimit,
                    {
                        // The identity comparison against the captured id skips the callback if
                        // another page was shown in the meantime.
                        if (keynotePage != null && keynotePage?.pageId === currentId) {
                            // A loaded bridge leads to blank-page detection; otherwise the page
                            // counts as timed out.
                            if (isTimeoutActive()) {
                                setNormalizedDataUrlPath(currentId)
                            } else {
                                reportLoadTimeout(timeLimit)
                            }
                        }
                    },{
                lastDataUrl = null
            })
        }
    }

    /**
     * Reports status 7 three ways, through the show reporter, the view listener and an
     * error-monitor bundle with page details, and consumes the page's rebuild key.
     */
    private fun reportLoadTimeout(timeLimit: Long) {
        keynotePage?.let { page ->
            val isRebuild = rebuildIdList.remove(buildPageKey(page))
            CoursewareShowReporter.reportShowFailure(
                    page.pageId,
                    status = 7,
                    rebuild = isRebuild,
                    hitGecko = offlineHitFlag,
                    useOfflineFile = pageLoadSource
            )
            keynoteViewListener?.onError(
                    page.pageId,
                    7,
                    Throwable("load webview timeout , time limit : $timeLimit")
            )
            // The bundle is reported inside apply, after all its fields are put.
            Bundle().apply {
                putString("file_type", page.pageType.toString())
                putString("courseware_id", page.coursewareId)
                putString("web_addr", page.pageWebpAddr)
                putString("page_id", page.pageId)
                putInt("page_index", page.interactiveIndex)
                putLong("time_out", timeLimit)
                CoursewareErrorMonitor.reportInteractiveTimeout(this)
            }
        }

    }

    /**
     * Runs blank-page detection at most once per page id until lastDataUrl is cleared, and only
     * while the view is shown.
     */
    private fun setNormalizedDataUrlPath(path: String) {
        if (!isShown) {
            return
        }
        // 相同地址不进行重复调用
        if (path == lastDataUrl) {
            return
        }

        blankPageDetect(1)

        lastDataUrl = path
    }

    /**
     * Unbinds the controller before the base destroy, then cancels pending reloads; pageAlive
     * returns to null so onLegoPageLoad re-sends nothing.
     */
    override fun destroy() {
        CoursewareLogger.debug("KeynoteWebView destroy")
        webController?.run {
            stopMediaPlayer()
            unbindWebView(this@KeynoteWebView)
        }
        super.destroy()
        disposables.dispose()
        pageAlive = null
    }

    override fun stopMediaPlayer(isPause: Boolean) {
        webController?.stopMediaPlayer(isPause)
    }

    override fun playMediaPlayer(isResume: Boolean) {
        webController?.playMediaPlayer(isResume)
    }

    fun updateTimeout(timeLimit: Long) {
        webController?.onTimeout(timeLimit)
    }

    /**
     * Rebuilds the controller when its type no longer matches LegoParamsManager.version, then
     * loads index 0 of the new url and swipes to it.
     */
    override fun loadDataUrl(dataUrl: String) {
        try {
            CoursewareLogger.debug("TAG, changeDataUrl dataUrl:$dataUrl")
            // With no controller the result is Unknown, so a controller is created unless
            // LegoParamsManager.version is also Unknown.
            val widgetVersion = when (webController) {
                is LegoWebController -> InteractiveVersion.InteractiveVersionLego
                is InteractiveKeynoteBridge -> InteractiveVersion.InteractiveVersionDefault
                else -> InteractiveVersion.InteractiveVersionUnknown
            }
            webController?.stopMediaPlayer()
            if (LegoParamsManager.version != widgetVersion) {
                webController?.run {
                    stopMediaPlayer()
                    unbindWebView(
                            this@KeynoteWebView
                    )
                }
                createWebController(LegoParamsManager.isLegoVersion)
            }
            // resetIndexes blanks dataUrl, so it must run before dataUrl is assigned below.
            resetIndexes()

            loadUrl(LegoParamsManager.buildUrl(dataUrl, pageIndex = 0))
            this.dataUrl = dataUrl
            showIndex(0)
        } catch (e: Exception) {
            // Any failure is only printed, leaving the view in whatever state the try had reached.
            e.printStackTrace()
        }
    }

    /**
     * Reloads from the first interactive data url at the page's current index; returns silently
     * when there is no page or no url.
     */
    override fun onBlankPageDetected() {
        super.onBlankPageDetected()
        keynotePage?.also { page ->
            tryReload(page.interactiveInfo?.interactive_data_urls?.firstOrNull() ?: return, page.interactiveIndex)
        }
    }

    override fun onSwipeStateChanged(isSwiping: Boolean) {
        webController?.handleEvent("lego", isSwiping)
    }

    /**
     * Unlike loadDataUrl, this keeps the current controller and calls the base showIndex directly,
     * which skips the controller swipe and the counter reset done by the override.
     */
    private fun tryReload(interactiveUrl: String, index: Int) {
        CoursewareLogger.debug("KeynoteWebView tryReload interactiveUrl:$interactiveUrl index:$index")
        if (interactiveUrl.isEmpty()){
            return
        }
        val url = LegoParamsManager.buildUrl(interactiveUrl, pageIndex = index)
        resetIndexes()
        loadUrl(url)
        super.showIndex(index, true, null)
        this.dataUrl = interactiveUrl
        // Reports error code 7 if the bridge is still not loaded when the check fires.
        trySwipeTimeOutCheck(30, {
            if (!isTimeoutActive()) {
                keynoteViewListener?.onError(
                        keynotePage?.pageId,
                        7,
                        Throwable()
                )
            }
        })
    }

    override fun notifyPageStarted(url: String?) {
        super.notifyPageStarted(url)
        webViewLog.onPageStart(url)
    }

    /**
     * With blank-page detection enabled, every load error reports code 7 to the listener; the
     * logged blank flag is the bridge-loaded state, forced to false when detection is off.
     */
    override fun notifyError(
            url: String?,
            error: Int?,
            errorMsg: String?
    ) {
        super.notifyError(url, error, errorMsg)
        var isBlankDetected = isTimeoutActive()
        if (CoreSettingsManager.getSettings().coursewareSettings()!!.enableBlankPageDetect) {
            keynoteViewListener?.onError(
                    keynotePage?.pageId, 7, Throwable()
            )
        } else {
            isBlankDetected = false
        }
        webViewLog.onPageError(
            url, error, errorMsg, 0, offlineHitFlag,
            isBlankDetected, pageLoadSource
        )
    }

    override fun notifyPageFinished(url: String?) {
        super.notifyPageFinished(url)
        webViewLog.onPageSuccess(
            url, 0, offlineHitFlag,
            pageLoadSource
        )
    }

    /**
     * Re-sends the last known alive status with forceUpdate, so a freshly loaded page receives it
     * even when unchanged.
     */
    override fun onLegoPageLoad() {
        super.onLegoPageLoad()
        webViewLog.reportPageLoad()
        val pageAlive = this.pageAlive
        if (pageAlive != null) {
            updatePageAliveStatus(pageAlive, true)
        }
    }

    /**
     * The first non-null response wins; a null view skips everything except the data-url cache.
     */
    override fun interceptRequest(
            view: WebView?,
            url: String?
    ): WebResourceResponse? {
        lastResponseTime = System.currentTimeMillis()
        val cachedResponse = offlineResponseFor(url)
        if (cachedResponse != null) return cachedResponse

        view ?: return null
        if (CoreSettingsManager.getSettings().coursewareSettings()!!.enableNewQuizCache) {
            val response = interceptResponse(view, url, keynotePage?.coursewareId)
            if (response != null) {
                // Each quiz-cache hit raises the counter and posts the new total; for example, the
                // third hit since the last showIndex posts 3.
                hitLegoFileCount.postValue(legoFileCount.incrementAndGet())
                pageLoadSource = 1
                return response
            }
        }
        webController?.let {
            var localResponse = GeckoCacheManager
                .interceptRequest(
                    it.getCacheConfigType(),
                    WebOfflineScene.Keynote, view, url
                )
            if (localResponse == null) {
                localResponse = super.interceptRequest(view, url)
            }
            // offlineHitFlag is set even when the response came from the base class rather than
            // the offline package.
            if (localResponse != null) {
                offlineHitFlag = 1
            }
            return localResponse
        }
        return super.interceptRequest(view, url)
    }

    /**
     * For example, courseware c1, page p2 and index 3 give c1_p2_3; the same page at another index
     * gets its own key.
     */
    private fun buildPageKey(keynotePage: KeynotePage) =
            "${keynotePage.coursewareId}_${keynotePage.pageId}_${keynotePage.interactiveIndex}"

    /**
     * Only requests matching the current data url are served from WebCacheManager.
     */
    private fun offlineResponseFor(url: String?): WebResourceResponse? {
        if (url.isNullOrEmpty()) {
            return null
        }
        if (!isCurrentDataUrl(url)) {
            return null
        }
        return WebCacheManager.loadCachedResponse(url)
    }

    private fun interceptResponse(
            view: WebView,
            url: String?,
            coursewareId: String?
    ): WebResourceResponse? {
        return this.legoResourceHelper.interceptRequest(view, url, coursewareId)
    }

    /**
     * Forwards only on a change or when forced; the first call always forwards because pageAlive
     * starts as null.
     */
    override fun updatePageAliveStatus(
            isAlive: Boolean,
            forceUpdate: Boolean
    ) {
        if (isAlive != pageAlive || forceUpdate) {
            pageAlive = isAlive
            webController?.updatePageAliveStatus(isAlive)
        }
    }

    companion object
}
