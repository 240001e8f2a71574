/*
 * A WebView base for quiz pages that hands most quiz behaviour to a LegoQuizController chosen by
 * quiz mode. Every delegating call goes through the nullable legoWebController and falls back to a
 * default when it is absent, so initQuizController has to run first. On showIndex it forwards the
 * page change, may schedule a reload after three seconds if the page is not ready, and starts a
 * swipe timeout that notifies quizListener and may start blank-page detection. Submission state
 * and touch gating are tracked here, and page-load events are reported to quizListener and
 * webViewLog.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.gecko.GeckoCacheManager
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.WebCacheManager
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoStemControlMode
import com.edu.classroom.courseware.api.provider.keynote.monitor.QuizInteractiveLogCollector
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

abstract class BaseLegoQuizView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseLegoWebView(context, attrs), InteractiveEventListener, MediaPlayerControl, QuizWebView {

    /**
     * Passed to webViewLog on page errors and page successes; subclasses may override them.
     */
    open var hitGecko: Int = 0
    open var hitLego: Int = 0
    /**
     * Starts at -1 and is passed only to webViewLog.onPageSuccess.
     */
    open var useOfflineFile: Int = -1
    private var canTouch2: Boolean = false
    private var submitting: Boolean = false
    /**
     * Evaluated on every canTouch read; the default never blocks.
     */
    var blockClick: () -> Boolean = { false }

    /**
     * Touch is allowed only while interaction is enabled, no submit is pending and blockClick
     * returns false.
     */
    override var canTouch: Boolean
        get() = enableInteract && !submitting && !blockClick()
        set(value) {
            this.canTouch2 = value
        }

    private var legoDataSourceContext: KeynoteInteractive? = null
    var quizListener: QuizListener? = null
    internal var legoWebController: LegoQuizController? = null
    internal val webViewLog = QuizInteractiveLogCollector()

    /**
     * Index of the page last sent to blank-page detection; -1 means none, so any index can be
     * checked.
     */
    private var blankCurrent = -1
    /**
     * Holds the pending reload timers. It is replaced in resetIndexes because a disposed
     * CompositeDisposable would immediately dispose anything added to it later.
     */
    private var disposables = CompositeDisposable()
    override var enableInteract: Boolean = true

    abstract override val quizMode: LegoQuizMode
    abstract val TAG: String

    /**
     * An unknown mode throws in debug builds; otherwise it returns before the assignment, so any
     * previous controller stays in place.
     */
    fun initQuizController(quizMode: LegoQuizMode) {
        legoWebController = when (quizMode) {
            LegoQuizMode.LEGO_V1 -> {
                OldLegoQuizWebController()
            }
            LegoQuizMode.LEGO_V2 -> {
                LegoV2Quiz()
            }
            LegoQuizMode.COCOS -> {
                CocosQuizController()
            }
            else -> {
                if (ClassroomConfig2.get().networkConfig.debug) {
                    throw Throwable("create QuizWebController fail: invalid mode=$quizMode")
                }
                return
            }
        }
        legoWebController?.attachWebView(this)
    }

    /**
     * Only a controller that already exists receives the data source, and it is not re-applied
     * later, so call this after initQuizController.
     */
    override fun setLegoDataSourceContext(legoDataSourceContext: KeynoteInteractive) {
        this.legoDataSourceContext = legoDataSourceContext
        legoWebController?.legoController = legoDataSourceContext
    }

    fun isTimeoutActive(): Boolean {
        return legoWebController?.isPageReady() ?: false
    }

    override fun isQuizIdle(): Boolean {
        // With no controller the quiz counts as idle, while the readiness checks default to false.
        return legoWebController?.isAnswerable() ?: true
    }

    override fun setStemControlMode(mode: LegoStemControlMode) {
        legoWebController?.onStemControl(mode)
    }

    override fun isPageReady(): Boolean {
        return legoWebController?.canHandleJs() ?: false
    }

    open fun isPageFinished(): Boolean {
        return legoWebController?.isBridgeLoaded() ?: false
    }

    override fun showIndex(index: Int, isSwipe: Boolean, pageType: LegoWebPageType?) {
        super.showIndex(index, isSwipe, pageType)
        legoWebPageType = pageType
        CoursewareLogger.i("$TAG swipeToIndex index:$index")
        legoWebController?.showIndex(index, isSwipe, pageType)
        val start = System.currentTimeMillis()
        // Example: with autoReloadSwitch on and the page not ready at the swipe, the page is
        // checked again on the main thread 3 s later and reloaded if still not ready; resetIndexes
        // cancels this timer.
        if (!isPageReady() && CoreSettingsManager.settings.coursewareSettings()!!.autoReloadSwitch) {
            // reload the page if it is still not ready after 3 seconds
            val disposable = Single.just(1)
                .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (!isPageReady()) {
                            reload()
                            CoursewareLogger.i("$TAG swipeToIndex index:$index reload")
                        }
                    },
                    ErrorIgnoringConsumer
                )
            disposables.add(disposable)
        }
        // The controller's timeout wins, else legoRenderTimeOut from settings. If the swipe starts
        // at 10000 ms and the timeout fires at 13000 ms, onSwipeTimeout gets interval 3000.
        trySwipeTimeOutCheck(legoWebController?.getTimeout() ?: CoreSettingsManager.settings.coursewareSettings()!!.legoRenderTimeOut.toLong(),
            timeout@ {
                val now = System.currentTimeMillis()
                val interval = now - start
                onSwipeTimeout(index, interval)
                if (isPageReady()) {
                    sendBlankCheckStatus(index)
                }
            }, cancel@ {
                // Clearing blankCurrent on cancel lets the next timeout on the same index run
                // detection again.
                blankCurrent = -1
            })
    }

    private fun onSwipeTimeout(index: Int, interval: Long) {
        CoursewareLogger.i("$TAG swipeToIndex timeout index:$index interval=$interval")
        quizListener?.onPageChanged(index)
    }

    private fun sendBlankCheckStatus(index: Int) {
        if (!isShown) return
        // Skips a page that was already checked, so detection runs once per page until
        // blankCurrent is cleared.
        if (index == blankCurrent) return
        // 0、页面加载完成
        // 1、最近没有滑动，或者滑动已经超时
        // 2、黑屏检测的上一页不是当前页面
        // 3、页面可见
        // 以上条件都满足，就开始黑屏检测
        blankPageDetect(3)
        blankCurrent = index
    }

    // 强制解锁按钮
    override fun forceSubmit() {
        legoWebController?.ready = true
    }

    /**
     * 通知web开始提交数据
     */
    override fun requestSubmit(isForce: Boolean, indexList: List<Int>) {
        legoWebController?.setAnswerable(isForce, indexList)
        CoursewareLogger.i("$TAG requestSubmit isForce:$isForce indexList:$indexList")
    }

    /**
     * 通知web开始提交数据
     */
    fun beginSubmit() {
        // While submitting is true, canTouch is false until the controller's requestStatus
        // callback clears it.
        submitting = true
        val controller = legoWebController
        if (controller != null) {
            controller.requestStatus {
                submitting = false
            }
        } else {
            // With no controller the flag is cleared at once, so touch does not stay blocked.
            submitting = false
        }
    }

    override fun sendJsonData(data: JSONObject) {
        legoWebController?.onMessage(data)
    }

    @Throws(JSONException::class)
    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        quizListener?.onPageSwipe(index, status, type)
    }

    override fun destroy() {
        // Media is stopped and the controller detached before the WebView is torn down;
        // resetIndexes then cancels pending reload timers.
        legoWebController?.stopMediaPlayer()
        legoWebController?.detachWebView(this)
        super.destroy()
        resetIndexes()
        CoursewareLogger.i("$TAG destroy")
        legoWebPageType = null
    }

    override fun resetIndexes() {
        super.resetIndexes()
        CoursewareLogger.i("$TAG reset")
        disposables?.dispose()
        disposables = CompositeDisposable()
        legoWebController?.resetNeedsReload()
    }

    override fun stopMediaPlayer(isPause: Boolean) {
        legoWebController?.stopMediaPlayer(isPause)
    }

    override fun playMediaPlayer(isResume: Boolean) {
        legoWebController?.playMediaPlayer(isResume)
    }

    override fun onBlankPageDetected() {
        quizListener?.onRelease()
    }

    /**
     * The lookup runs in this order: the cached response for the current data URL, then the Gecko
     * offline cache with the controller's config, then the default handling.
     */
    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val cacheFile = setNormalizedDataUrlPath(url)
        if (cacheFile != null) {
            return cacheFile
        }
        legoWebController?.let {
            return GeckoCacheManager.interceptRequest(it.getCacheConfig(), WebOfflineScene.Quiz, view, url)
                ?: super.interceptRequest(view, url)
        }
        return super.interceptRequest(view, url)
    }

    private fun setNormalizedDataUrlPath(url: String?): WebResourceResponse? {
        // Null, empty or non-current data URLs return null, so the request falls through to the
        // later lookups.
        if (url.isNullOrEmpty()) {
            return null
        }

        if (!isCurrentDataUrl(url)) {
            return null
        }

        return WebCacheManager.loadCachedResponse(url)
    }

    override fun onBlankCheckResult(index: Int) {
        legoWebController?.onIndexChanged(index)
    }

    override fun notifyPageStarted(url: String?) {
        super.notifyPageStarted(url)
        webViewLog.onPageStart(url)
    }

    override fun notifyError(url: String?, errorCode: Int?, desc: String?) {
        super.notifyError(url, errorCode, desc)
        // Page readiness is reported only when enablePageloadError is on, and then the listener is
        // moved to page 0; otherwise the load is always logged as unsuccessful.
        var isReportSuccess = isPageReady()
        if (CoreSettingsManager.settings.coursewareSettings()!!.enablePageloadError) {
            quizListener?.onPageChanged(0)
        } else {
            isReportSuccess = false
        }
        webViewLog.onPageError(url, errorCode, desc, hitGecko = hitGecko, isPageLoad = isReportSuccess, hitLego = hitLego)
    }

    override fun notifyPageFinished(url: String?) {
        super.notifyPageFinished(url)
        webViewLog.onPageSuccess(url, useOfflineFile, hitGecko, hitLego)
    }

    override fun onLegoPageLoad() {
        super.onLegoPageLoad()
        webViewLog.reportPageLoad()
        // The listener hears the quiz is ready only after the Lego page-load event, not on WebView
        // page finish.
        quizListener?.onQuizReady()
    }

    abstract override fun loadUrl2(target: String, type: Int)

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        legoWebController?.onEvent(type, msg)
    }

    override fun setAutoSubmit(status: Boolean) {
        legoWebController?.onVisibilityChanged(status)
    }

    fun isInteractionReady(): Boolean {
        return legoWebController?.supportsOffline() ?: false
    }

    override fun startSwipeTimer(time: Long, isDisplay: Boolean) {
        legoWebController?.onSyncProgress(time, isDisplay)
    }
}
