/*
 * Base WebView for lego courseware pages that keeps the index last requested apart from the index
 * the page confirmed, blocks touch unless enabled, runs one swipe/load timeout at a time and runs
 * screenshot-based blank-page checks. trySwipeTimeOutCheck opens a timeout window, and
 * onLegoPageLoad or a "success" swipe status closes it early by emitting true into the shared
 * subject. Blank detection reads the same timeout state, so a blank screen only counts as a
 * failure when no swipe or load is pending. Assigning dataUrl recomputes dataUrlPath, which
 * isCurrentDataUrl compares incoming URLs against.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebSettings
import androidx.annotation.CallSuper
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.AbstractHeaderInterceptor
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.BlankBitmapDetector
import com.edu.classroom.base.utils.UrlPathUtils
import com.edu.classroom.base.webview.ClassroomWebView
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

abstract class BaseLegoWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClassroomWebView(context, attrs) {

    private var destroyed: Boolean = false

    /**
     * Re-entry guard for blankPageDetect, set before the check is scheduled and cleared in the
     * detector's doFinally; it is volatile because that callback need not run on the thread that
     * set it.
     */
    @Volatile
    private var blankCheckInProgress: Boolean = false

    internal var legoWebPageType: LegoWebPageType? = null

    var dataUrlPath: String? = null

    open var canTouch = false

    /**
     * afterChange runs on every assignment to dataUrl, so dataUrlPath follows the latest value;
     * the initial "" is not an assignment, so dataUrlPath stays null until dataUrl is first set.
     */
    private val dataUrlDelegate = object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            setNormalizedDataUrlPath(newValue)
        }
    }

    var dataUrl: String
        get() = dataUrlDelegate.getValue(this, ::dataUrl)
        set(value) {
            dataUrlDelegate.setValue(this, ::dataUrl, value)
        }

    /** 最后申请加载的 index */
    var currentDynamicPageIndex: Int = -1

    /** 真正展示的 index */
    var realCurrentDynamicPageIndex: Int = -1

    /**
     * 滚动状态定时
     */
    private var timeoutSubject: PublishSubject<Boolean>? = null
    private var timeoutDisposable: Disposable? = null

    abstract fun loadDataUrl(url: String)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false marks the event as unhandled, so it goes to parent views and the page
        // gets no touch input.
        if (!canTouch) {
            return false
        }
        return super.onTouchEvent(event)
    }

    @CallSuper
    open fun resetIndexes() {
        // -1 means no page requested or confirmed; subclasses that override must call super to
        // keep this reset.
        currentDynamicPageIndex = -1
        realCurrentDynamicPageIndex = -1
    }

    override fun notifyPageStarted(url: String?) {
        super.notifyPageStarted(url)
    }

    override fun notifyPageFinished(url: String?) {
        super.notifyPageFinished(url)
    }

    override fun notifyError(url: String?, errorCode: Int?, description: String?) {
        super.notifyError(url, errorCode, description)
    }

    /**
     * 新页面加载
     */
    open fun onLegoPageLoad() {
        pageLoadListener?.onPageReset()
        CoursewareLogger.info("BaseLegoWebView onLegoPageLoad index:$currentDynamicPageIndex")
        // Replays the last requested index onto the freshly loaded page with isInitLoad set; the
        // -1 value skips this.
        if (currentDynamicPageIndex >= 0) {
            showIndex(currentDynamicPageIndex, true, legoWebPageType)
        }
        // timeoutSubject is assigned together with timeoutDisposable, so a live disposable means
        // the subject exists; emitting true ends the pending timeout as a success.
        if (timeoutDisposable?.isDisposed == false) {
            timeoutSubject!!.onNext(true)
        }
    }

    /**
     * lego滑页状态更新，如果滑页成功则终止超时判定定时
     */
    @CallSuper
    @Throws(JSONException::class)
    open fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        pageLoadListener?.onStatusChanged(index, status, type)
        CoursewareLogger.info("BaseLegoWebView onLegoSwipeStatus index:$index status:$status type:$type")
        // Only "success" moves the confirmed index; any other status is passed on to the listener
        // and leaves the timeout running.
        if (TextUtils.equals(status, "success")) {
            realCurrentDynamicPageIndex = index
            if (timeoutDisposable?.isDisposed == false) {
                timeoutSubject!!.onNext(true)
            }
        }
    }

    @CallSuper
    open fun showIndex(index: Int, isInitLoad: Boolean = false, webPageType: LegoWebPageType? = null) {
        CoursewareLogger.debug("BaseLegoWebView showIndex index:$index")
        // Records the request only; realCurrentDynamicPageIndex changes later, when
        // onLegoSwipeStatus reports success.
        currentDynamicPageIndex = index
    }

    open fun onActiveChanged(active: Boolean) {}

    /** A swipe starts (true) or ends; views hide their interactive page through their controller. */
    open fun onSwipeStateChanged(isSwiping: Boolean) {}

    /** Whether the page was last reported alive (shown and playing); views that track it override this. */
    open fun isPageAlive(): Boolean = false

    open fun onBlankCheckResult(status: Int) {}

    /**
     * 启动滑页超时检测
     */
    fun trySwipeTimeOutCheck(time: Long, timeoutCallback: () -> Unit, callback: (() -> Unit)? = null) {
        // A call made while a window is open is dropped, including its callbacks, so only the
        // first caller's timeoutCallback can fire.
        if (isTimeoutActive()) return
        timeoutSubject = PublishSubject.create()
        // Rx timeout fails the stream if no item arrives within `time` seconds, delivering the
        // error to timeoutCallback on the main thread; with time 5 and no notification for 5
        // seconds, timeoutCallback runs once and the stream ends. A true item disposes the stream
        // first, then callback runs.
        timeoutDisposable = timeoutSubject!!.timeout(time, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe({
                // 收到 lego 页面加载或滑页成功通知
                if (it) {
                    timeoutDisposable!!.dispose()
                }
                callback?.invoke()
            }, { timeoutCallback() })
    }

    private fun isTimeoutActive(): Boolean {
        return timeoutDisposable != null && timeoutDisposable?.isDisposed == false
    }

    override fun applyWebSettings(webSettings: WebSettings?) {
        super.applyWebSettings(webSettings)
        // Fixing textZoom at 100 keeps page text at its authored size whatever the system font
        // scale is.
        webSettings?.textZoom = 100
    }

    override fun destroy() {
        CoursewareLogger.debug("BaseLegoWebView destroy")
        super.destroy()
        destroyed = true
        // Disposing stops a pending timeoutCallback from firing on a destroyed view; nulling it
        // makes isTimeoutActive false from now on.
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }

    fun isDestroyed() = destroyed

    override fun loadUrl(url: String?) {
        CoursewareLogger.info("BaseLegoWebView loadUrl url:$url")
        // In debug builds, headers from the first AbstractHeaderInterceptor in the network config
        // go with the page request as extra HTTP headers; with no interceptor or empty headers the
        // plain load is used.
        if (ClassroomConfig2.get().networkConfig.debug) {
            val interceptor = ClassroomConfig2.get().networkConfig.interceptors?.find {
                it is AbstractHeaderInterceptor
            } as? AbstractHeaderInterceptor
            val headers = interceptor?.getHeaders()
            if (headers.isNullOrEmpty()) {
                super.loadUrl(url)
            } else {
                super.loadUrl(url, interceptor?.getHeaders())
            }
        } else {
            super.loadUrl(url)
        }
    }

    override fun reload() {
        super.reload()
        CoursewareLogger.info("BaseLegoWebView reload url:${url}")
    }

    /**
     * 白屏检测
     *
     * @param scene         触发入口狀態
     * @param duration      截图等待时长（秒）
     */
    fun blankPageDetect(scene: Int, duration: Int = 0) {
        // Status 5 records that the check was switched off in settings.
        if (!CoreSettingsManager.settings.coursewareSettings()!!.enableBlankPageDetect) {
            // 白屏检测总开关未打开，不执行检测
            sendBlankCheckStatus(5)
            return
        }
        if (blankCheckInProgress) {
            // 上次检测未完成，跳过本次触发（防重入）
            sendBlankCheckStatus(4)
            return
        }
        blankCheckInProgress = true
        // The check is built once so the immediate path and the delayed path run the same code.
        val check = {
            BlankBitmapDetector.detectBlankAsync(this)
                .doFinally { blankCheckInProgress = false }
                .subscribe(
                    { isBlank ->
                        var status = 1
                        // Status mapping: blank with no timeout open gives 0 and a reload
                        // callback; blank while a swipe or load timeout is open gives 2, since the
                        // page may still be changing; not blank gives 1.
                        if (isBlank && !isTimeoutActive()) {
                            onBlankPageDetected()
                            sendReloadSceneMonitor(scene)
                            status = 0
                        } else if (isBlank) {
                            status = 2
                        }
                        sendBlankCheckStatus(status)
                    },
                    {
                        // A screenshot error is logged as status 3; doFinally still clears the
                        // guard.
                        logBlankCheckError(3, it)
                    }
                )
        }
        // duration is in seconds, so 3 posts the check after 3000 ms; the guard stays set during
        // the wait, so calls in that window report status 4.
        if (duration > 0) {
            postDelayed({
                check.invoke()
            }, (duration * 1000L))
        } else {
            check.invoke()
        }
    }

    open fun onBlankPageDetected() {}

    /**
     * 发送白屏检测状态监控日志
     *
     * @param status 0=白屏并已处理 1=非白屏 2=白屏但超时检测进行中，跳过 3=截屏失败 4=检测中跳过 5=配置关闭
     */
    private fun sendBlankCheckStatus(status: Int) {
        CoursewareLogger.info("BaseLegoWebView#monitorBlankCheck", Bundle().apply {
            putInt("status", status)
        })
    }

    /**
     * 发送白屏检测异常监控日志
     */
    private fun logBlankCheckError(status: Int, throwable: Throwable) {
        CoursewareLogger.error("BaseLegoWebView#monitorBlankCheck", throwable, Bundle().apply {
            putInt("status", status)
        })
    }

    /**
     * 白屏检测命中后上报 reload 入口监控事件
     *
     * @param scene 触发入口状态
     */
    private fun sendReloadSceneMonitor(scene: Int) {
        try {
            // Any failure while building or sending this event is swallowed, so the status log in
            // the result callback still runs.
            val jsonObject = JSONObject().apply { put("blank_check_reload_scene", scene) }
            MonitorReporter.monitorEvent("classroom_screenshot_service", jsonObject)
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * 判断给定 URL 是否为当前 WebView 加载的 dataUrl。
     */
    fun isCurrentDataUrl(url: String?): Boolean {
        // Compares only what UrlPathUtils.extractPath returns; an empty URL or no stored path
        // gives false.
        if (url.isNullOrEmpty()) return false
        if (dataUrlPath.isNullOrEmpty()) return false
        return dataUrlPath == UrlPathUtils.extractPath(url)
    }

    private fun setNormalizedDataUrlPath(url: String) {
        dataUrlPath = UrlPathUtils.extractPath(url)
    }

    companion object
}
