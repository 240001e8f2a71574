/*
 * Base class for a controller that drives one courseware page inside a CoursewareWebView:
 * bindWebView registers it as the view's callback, after which the view's page events and the page
 * script's bridge calls arrive in the overrides below. Resource requests go to the interceptor a
 * subclass supplies, and those interceptors report back through markCacheHit and markFallback. The
 * two counters feed the page-success report until resetPage clears them. A swipe can arm a
 * one-shot timeout with trySwipeTimeOutCheck, which a page load or a "success" swipe status ends
 * by pushing true into the shared subject. blankPageDetect screenshots the view and logs whether
 * it came out blank.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.base

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.UrlPathUtils
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceHandler
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webview.CoursewareWebView
import com.edu.classroom.courseware.api.provider.combine.webview.WebViewBridge
import com.edu.classroom.courseware.api.provider.keynote.monitor.PageEventListener
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.utils.BlankBitmapDetector
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.agilelogger.ALog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.util.concurrent.TimeUnit

abstract class LegoPageController :
    WebResourceHandler, WebViewBridge {

    var pageType: LegoWebPageType = LegoWebPageType.Normal
    /**
     * Its value goes into onPageLoaded's report, as -1 when it was never set.
     */
    val useOfflineFile = MutableLiveData<Int>()
    var scene: Int = 0
    var subScene: Int = 0
    /**
     * Non-null only between bindWebView and unbindWebView; every accessor below falls back to
     * false, -1 or a no-op while it is null.
     */
    var webView: CoursewareWebView? = null
        private set

    /**
     * A new subject and subscription are made for each armed check; a check counts as pending
     * while the disposable exists and is not disposed.
     */
    private var timeoutSubject: PublishSubject<Boolean>? = null
    private var timeoutDisposable: Disposable? = null
    /**
     * Set before a detection is scheduled and cleared in doFinally, so calls made during a pending
     * delay or a running detection are skipped.
     */
    @Volatile
    private var blankCheckRunning: Boolean = false

    /** Requests the Lego offline cache answered (markCacheHit) and the Gecko fallback answered (markFallback) since the last page reset. */
    var cacheHitCount: Int = 0
        private set
    var fallbackCount: Int = 0
        private set

    /**
     * destroy removes every callback on this handler, so actions queued through postDelayed are
     * dropped on destroy.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    abstract fun tag(): String
    abstract fun pageEventListener(): PageEventListener
    abstract fun webResourceInterceptor(): WebResourceInterceptor
    abstract fun delaySeconds(): Long

    /**
     * Registers before storing the reference, so this controller's overrides receive the view's
     * events from here on.
     */
    open fun bindWebView(webView: CoursewareWebView) {
        webView.registerCallback(this)
        this.webView = webView
    }

    /**
     * A second call does nothing, because webView is already null after the first.
     */
    open fun unbindWebView() {
        this.webView?.unregisterCallback(this)
        this.webView = null
    }

    /** Stops what the page plays and lets go of its web view; controllers add their own teardown. */
    open fun destroy() {
        // Disposing here keeps a pending swipe timeout from running its callback after teardown.
        timeoutDisposable?.dispose()
        mainHandler.removeCallbacksAndMessages(null)
        unbindWebView()
    }

    /**
     * The view is destroyed while the reference is still set; unbinding afterwards clears it.
     */
    open fun destroyWebView() {
        webView?.destroy()
        unbindWebView()
    }

    /**
     * Only records the requested index as swipePageIndex; the swipe itself belongs to subclasses,
     * and isSwipeFinished compares this index with curPageIndex.
     */
    @CallSuper
    open fun swipeToIndex(index: Int, autoSwipeNext: Boolean = false,
                     type: LegoWebPageType = LegoWebPageType.Normal) {
        CoursewareLogger.d("${tag()}#swipeToIndex index:$index")
        webView?.swipePageIndex = index
    }

    @CallSuper
    open fun onLegoPageLoad() {
        // -1 when no view is bound. An index stored before the load is swiped to again:
        // swipeToIndex(3) before load stores 3, and the load then calls swipeToIndex(3, true,
        // pageType).
        val pageIndex = webView?.swipePageIndex ?: -1
        CoursewareLogger.i("${tag()}#onLegoPageLoad index:$pageIndex")
        if (pageIndex >= 0) {
            swipeToIndex(pageIndex, true, pageType)
        }
        // Only a pending check is signalled; the subscriber disposes it on true and runs its
        // successCallback.
        if (timeoutDisposable?.isDisposed == false) {
            timeoutSubject?.onNext(true)
        }
        pageEventListener().reportPageLoad()
    }

    @CallSuper
    open fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        CoursewareLogger.i("${tag()}#onLegoSwipeStatus index:$index status:$status type:$type")
        // Only the status "success" ends a pending timeout; any other status leaves the timer
        // running.
        if (TextUtils.equals(status, "success") && timeoutDisposable?.isDisposed == false) {
            timeoutSubject?.onNext(true)
        }
    }

    /** The page's script reports it has loaded (view.pageLoad / classroom.pageLoad). */
    @CallSuper
    override fun reset() {
        // Delegates to onLegoPageLoad, so the re-swipe, the timeout signal and the load report all
        // run here.
        onLegoPageLoad()
    }

    override fun onPageLoaded(url: String?) {
        // The last two values are the 0/1 flags derived from the fallback and cache-hit counters.
        pageEventListener().onPageSuccess(url, useOfflineFile.value ?: -1, getReportScene(), getPageStatus())
    }

    override fun onUrlChanged(url: String?) {
        pageEventListener().onPageStart(url)
    }

    override fun onJsMessage(message: String) {
    }

    /** The page's script reports how its data URL loaded (lego.dataLoad). */
    override fun callJs(dataUrl: String, status: String) {
        // dataUrl is not used; only the status is passed on.
        pageEventListener().onDataLoad(status)
    }

    /** The page's script reports a failure (lego.failure). */
    override fun sendSyncData(code: String, message: String, extra: String) {
        onLegoFailure(code, message, extra)
    }

    open fun onLegoFailure(code: String, message: String, extra: String) {
        CoursewareLogger.e("${tag()}#legoFailure code:$code message:$message extra:$extra")
        // extra only reaches the log; the listener receives code and message.
        pageEventListener().onPageFailure(code, message)
    }

    override fun sendEvent(event: String, content: JSONObject?) {
        // A null content is logged as an empty string.
        CoursewareLogger.i("${tag()}#sendEvent $event", bundleOf("data" to (content?.toString() ?: "")))
    }

    @CallSuper
    open fun resetPage() {
        // Clearing both counters means the next page's report reflects only its own cache hits and
        // fallbacks.
        cacheHitCount = 0
        fallbackCount = 0
        webView?.reset4()
    }

    /** Resets what the controller holds for the page before new data is loaded into its web view. */
    open fun releaseController() {
        resetPage()
    }

    open fun onResume() {
    }

    fun addCacheHitCount(count: Int) {
        cacheHitCount += count
    }

    fun addFallbackCount(count: Int) {
        fallbackCount += count
    }

    /** 1 when the Gecko offline cache answered a request of this page, else 0 (the reports' hitGecko). */
    fun getReportScene(): Int = if (fallbackCount > 0) 1 else 0

    /** 1 when the Lego offline cache answered a request of this page, else 0 (the reports' hitLego). */
    fun getPageStatus(): Int = if (cacheHitCount > 0) 1 else 0

    fun getErrorReporter(): PageEventListener = pageEventListener()

    /** Seconds the page gets to show an index before the load counts as failed. */
    open fun getSettingTimeout(): Long = delaySeconds()

    /**
     * Converts the timeout in seconds to milliseconds, e.g. 10 s gives 10000.
     */
    fun getMaxLoadTime(): Long = TimeUnit.SECONDS.toMillis(getSettingTimeout())

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        // The action runs on the main thread and is cancelled by destroy.
        mainHandler.postDelayed({ action() }, delayMillis)
    }

    fun isPageLoaded(): Boolean {
        return webView?.pageLoaded ?: false
    }

    /** Whether the page in this controller's web view is ready (its data has loaded). */
    open fun isActive(): Boolean {
        return isPageReady()
    }

    fun isShowing(): Boolean {
        return webView?.isShown ?: false
    }

    /**
     * The hooks down to onViewTypeChange do nothing here; subclasses override the ones their page
     * needs.
     */
    open fun sendPageIndex(index: Int, data: JSONObject?) {
    }

    open fun sendDataSync(type: LegoDataSyncType, data: String) {
    }

    open fun sendMediaControl(type: MediaControlType, index: Int) {
    }

    open fun sendPageControl(isPlay: Boolean) {
    }

    open fun sendSubmitRequest(force: Boolean, indexList: List<Int>) {
    }

    open fun hidePage(type: String, clear: Boolean) {
    }

    open fun clearSwipeState(pageIndex: Int) {
    }

    open fun onViewTypeChange(viewType: LegoViewType, pageType: LegoWebPageType, pageIndex: Int, status: String) {
    }

    /**
     * While a check is pending, later calls are ignored, so the first delay and callbacks win. If
     * no item arrives within delaySeconds on the main thread, the timeout error goes to
     * TimeoutErrorConsumer and timeoutCallback runs. successCallback runs for every item, false
     * included.
     */
    fun trySwipeTimeOutCheck(delaySeconds: Long,
                             timeoutCallback: () -> Unit, successCallback: (() -> Unit)? = null) {
        if (!isTimeoutPending()) {
            timeoutSubject = PublishSubject.create()
            timeoutDisposable = timeoutSubject?.timeout(delaySeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer { active ->
                        if (active) {
                            // Disposing ends the timer, so it cannot fire after success, and
                            // isTimeoutPending turns false, letting a new check be armed.
                            timeoutDisposable?.dispose()
                        }
                        successCallback?.invoke()
                    }, TimeoutErrorConsumer(timeoutCallback))
        }
    }

    open fun isSwipeFinished(): Boolean {
        // True only when the current index is non-negative and equals the requested one: current 2
        // with requested 2 gives true, and current -1 gives false.
        return webView?.let { it.curPageIndex >= 0 && it.curPageIndex == it.swipePageIndex } ?: false
    }

    fun hasPageLoadLocal(): Boolean {
        return webView?.hasPageLoadLocal ?: false
    }

    fun isPageReady(): Boolean {
        return webView?.statusReceived ?: false
    }

    /**
     * scene reaches only the monitor event sent for a blank page; delay is in seconds.
     */
    fun blankPageDetect(scene: Int, delay: Int = 0) {
        val view = webView ?: return
        if (!CoreSettingsManager.getSettings().coursewareSettings()!!.enableBlankPageDetect) {
            // With detection disabled, only status 5 is logged.
            reportBlankCheckStatus(BUCK_CHECK_DIS)
            return
        }
        if (blankCheckRunning) {
            reportBlankCheckStatus(BUCK_CHECK_SKIP)
            return
        }
        blankCheckRunning = true
        // A local function, so the same detection can run at once or after the delay.
        fun check(): Disposable = BlankBitmapDetector
                .detectBlankAsync(view)
                .doFinally(Action {
                    blankCheckRunning = false
                })
                .subscribe(Consumer { isBlank ->
                    val status = when {
                        // Blank with no swipe timeout pending sends the monitor event and logs
                        // status 0. Blank while one is pending logs status 2 without the event; a
                        // non-blank page logs status 1.
                        isBlank && !isTimeoutPending() -> {
                            reportBlankCheckResult(scene)
                            BUCK_CHECK_BLANK_RELOAD
                        }
                        isBlank -> BUCK_CHECK_BLANK_SWIPE_PENDING
                        else -> BUCK_CHECK_NOT_BLANK
                    }
                    reportBlankCheckStatus(status)
                }, Consumer { err ->
                    reportBlankCheckError(BUCK_CHECK_ERROR, err)
                })

        if (delay > 0) {
            // The delay is in seconds: delay 2 posts the check 2000 ms later.
            view.postDelayed(SwipeTimeoutRunnable { check() }, delay * 1000L)
        } else {
            check()
        }
    }

    fun resetInteraction() {
        // Turns interaction back on and clears both block settings.
        webView?.apply {
            enableInteract = true
            block = false
            blockClick = null
        }
    }

    /**
     * False for a null or empty url or when no view or data URL path is known. Otherwise only the
     * path extracted from url is compared, which makes isCacheable admit just this page's data
     * URL.
     */
    fun isCurrentDataUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val dataUrlPath = webView?.dataUrlPath ?: return false
        return dataUrlPath == UrlPathUtils.extractPath(url)
    }

    private fun isTimeoutPending(): Boolean {
        // False before the first check, because the disposable is still null.
        return timeoutDisposable != null && timeoutDisposable?.isDisposed == false
    }

    private fun reportBlankCheckStatus(status: Int) {
        val ext = Bundle().apply {
            putInt("status", status)
        }
        CoursewareLogger.i(tag() + "#monitorBlankCheck", ext)
    }

    private fun reportBlankCheckError(status: Int, throwable: Throwable) {
        val ext = Bundle().apply {
            putInt("status", status)
        }
        CoursewareLogger.e(tag() + "#monitorBlankCheck", throwable, ext)
    }

    /**
     * The parameter receives the scene. Any exception while building or sending the event is
     * swallowed, so the status log that follows still runs.
     */
    private fun reportBlankCheckResult(status: Int) {
        try {
            MonitorReporter.monitorEvent("classroom_screenshot_service", JSONObject().apply {
                put("blank_check_reload_scene", status)
            })
        } catch (t: Throwable) {
            // ignored
        }
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return webResourceInterceptor().shouldInterceptRequest(view, url)
    }

    /**
     * A false argument is ignored; each true adds one.
     */
    override fun markCacheHit(hit: Boolean) {
        if (hit) {
            addCacheHitCount(1)
        }
    }

    override fun markFallback(fallback: Boolean) {
        if (fallback) {
            addFallbackCount(1)
        }
    }

    override fun isCacheable(url: String?): Boolean {
        return isCurrentDataUrl(url)
    }

    /** The page's script log (lego.jsbLog). */
    override fun notifyStatus(level: String, tag: String, message: String) {
        // Levels other than info, warn and error are logged at debug.
        val logTag = "LegoJs[$tag]"
        when (level) {
            "info" -> ALog.i(logTag, message)
            "warn" -> ALog.w(logTag, message)
            "error" -> ALog.e(logTag, message)
            else -> ALog.d(logTag, message)
        }

        // In debug builds the message is also written through Logger with its level prefixed.
        if (Logger.debug()) {
            Logger.d(logTag, "[$level] $message")
        }

    }

    companion object {
        // Status codes reported by the blank page check
        private const val BUCK_CHECK_BLANK_RELOAD = 0
        private const val BUCK_CHECK_NOT_BLANK = 1
        private const val BUCK_CHECK_BLANK_SWIPE_PENDING = 2
        private const val BUCK_CHECK_ERROR = 3
        private const val BUCK_CHECK_SKIP = 4
        private const val BUCK_CHECK_DIS = 5
    }

    /**
     * Used as the error consumer of the swipe timeout. It casts whatever it receives to Throwable
     * and runs the callback for any error, not only a timeout.
     */
    class TimeoutErrorConsumer(private val callback: () -> Unit) : Consumer<Any> {
        companion object {
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(throwable: Any?) {
            handle(throwable as Throwable)
        }

        fun handle(throwable: Throwable) {
            // When PatchProxy reports the call as supported, the callback is skipped.
            if (PatchProxy.proxy(arrayOf<Any>(throwable), this, changeQuickRedirect, false, 27933).isSupported) return
            callback()
        }
    }

    /**
     * Wraps the delayed call in blankPageDetect; when PatchProxy reports the call as supported,
     * the callback is skipped.
     */
    class SwipeTimeoutRunnable(private val callback: () -> Unit) : Runnable {
        companion object {
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27927).isSupported) return
            callback()
        }
    }

}
