/*
 * Drives a web view that hosts a set of interactive quiz pages. loadPage builds the page URL from
 * baseUrl, the device and app ids and every unit's toskey, loads it and starts a load timeout. The
 * page then calls back through the JS bridge for page load, swipe, submit, failure and data load.
 * Those callbacks update the loaded and selected indexes, end the pending timeout by emitting true
 * on timeoutSubject, report render results timed from startTime, and pass events on to
 * webListener. attach registers the bridge on the view, and destroy cancels the timeout and tears
 * the view down.
 */
package com.edu.android.h5interactive.internal

import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.h5interactive.api.AnswerCallback as AnswerListener
import com.edu.android.h5interactive.api.GetAnswerTimeout
import com.edu.android.h5interactive.api.H5EventListener
import com.edu.android.h5interactive.api.PageLoadItemNotFound
import com.edu.android.h5interactive.api.PageLoadTimeout
import com.edu.android.h5interactive.api.SwipeCallback
import com.edu.android.h5interactive.api.SwipeQuitInLoading
import com.edu.android.h5interactive.api.SwipeTimeout
import com.edu.android.h5interactive.api.TimeoutCallback
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.h5interactive.jsbridge.WebInteractiveBridgeModule
import com.edu.android.h5interactive.jsbridge.WebInteractiveJsCallback
import com.edu.android.h5interactive.view.InteractiveViewContract
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.LegoRenderType
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.bean.LegoAnswerResult
import com.edu.android.legobase.log.LegoLog
import com.edu.android.legobase.web.BaseWebController
import com.edu.android.legobase.web.LegoWebMarker
import com.edu.android.legobase.web.LegoWebView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The order of webRenderUnitList defines page indexes: indexes in swipes and in submitted
 * questions are positions in this list.
 */
class H5InteractiveController(
    private val baseUrl: String,
    private val webRenderUnitList: List<WebRenderUnit>,
    private val renderProvider: InteractiveViewContract,
    private val webListener: H5EventListener?
) : BaseWebController(), WebInteractiveJsCallback {

    /**
     * Only the page-load timeout uses this pair; startTimeout replaces both on each call and
     * destroy disposes the subscription.
     */
    private var timeoutDisposable: Disposable? = null
    private var timeoutSubject: PublishSubject<Boolean>? = null
    private var indexDisposable: Disposable? = null
    /**
     * Receives 0 from onPageSwipe when the page reported as loaded is currentSetIndex, and only
     * while indexDisposable is live.
     */
    private var indexSubject: PublishSubject<Int>? = null
    private var answerDisposable: Disposable? = null
    /**
     * Receives each submitted answer from submitAnswer, but only while answerDisposable is live.
     */
    private var answerSubject: PublishSubject<LegoAnswerResult>? = null
    /**
     * Set when loadPage starts; every render report measures elapsed time from it.
     */
    @Volatile
    private var startTime = 0L

    /**
     * Stays -1 until the first successful swipe; onPageSwipe uses it to report each newly loaded
     * page once.
     */
    private var loadedIndex: Int = -1
    /**
     * Position of the item asked for in loadPage; if that id is not found, this keeps its previous
     * value.
     */
    private var currentSetIndex: Int = -1

    /**
     * Builds a new bridge module on each read, wrapping this controller as the JS callback target.
     */
    val jsBridge: LegoWebMarker
        get() = WebInteractiveBridgeModule(this)

    override fun onQuizSubmit(
        submitType: String,
        answerResult: LegoAnswerResult,
        callback: (Boolean) -> Unit
    ) {
        submitAnswer(submitType, answerResult, callback)
    }

    /**
     * onComplete fires before loading, so the listener hears it even when the item is missing or
     * the load times out. A missing id reports PageLoadItemNotFound, but the URL is still loaded
     * without default_toskey and the timeout still starts.
     */
    fun loadPage(interactiveItemId: String?, timeout: Long, listener: TimeoutCallback?) {
        listener?.onComplete()
        startTime           = SystemClock.elapsedRealtime()
        webRenderUnitList.find {
            it.interactiveItemId == interactiveItemId
        }?.also {
            currentSetIndex = webRenderUnitList.indexOf(it)
        } ?: listener?.onError(PageLoadItemNotFound)
        // A non-empty test environment value is sent as the x-tt-env request header; otherwise the
        // URL loads with no extra headers.
        if (LegoManager.getLegoDepend().getTtEnv().isNotEmpty()) {
            renderProvider.getView().loadUrl(
                buildUrl(interactiveItemId),
                mapOf("x-tt-env" to LegoManager.getLegoDepend().getTtEnv())
            )
        } else {
            renderProvider.getView().loadUrl(buildUrl(interactiveItemId))
        }
        // onPageLoad or a successful swipe emits true, which passes the elapsed milliseconds to
        // listener.onTimeout; if neither arrives in time, PageLoadTimeout is reported.
        startTimeout(
            timeout,
            { listener?.onError(PageLoadTimeout) },
            { listener?.onTimeout(it) }
        )
    }

    // Calls onTimeout unless the subject emits within the given milliseconds
    private fun startTimeout(timeout: Long, onTimeout: () -> Unit, onAnswered: ((Long) -> Unit)?) {
        // This local shadows the field, so the reported duration covers only this wait.
        val startTime = SystemClock.elapsedRealtime()
        // Cancels any earlier wait so that a stale timeout cannot fire during a new load.
        timeoutDisposable?.dispose()
        timeoutSubject = PublishSubject.create<Boolean>()
        // The timeout counts from subscription and restarts after each emission, firing on the
        // main thread. Example: with timeout 5000, a true after 1200 ms gives onAnswered(1200).
        timeoutDisposable = timeoutSubject!!.timeout(timeout, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // true ends the wait so later emissions are ignored; false reports the time
                    // but keeps waiting in a fresh window.
                    if (it) {
                        timeoutDisposable!!.dispose()
                    }
                    onAnswered?.invoke(SystemClock.elapsedRealtime() - startTime)
                }, { onTimeout() }
            )
    }

    /**
     * A baseUrl with no query gets ?did=..., one that already has ? gets &did=..., and the fixed
     * aid, lego, view_type and bizScene parameters follow.
     */
    private fun buildUrl(interactiveItemId: String?): String {
        val builder          = StringBuilder()
        builder.append(baseUrl)
        if (baseUrl.contains("?")) {
            builder.append("&did=${LegoManager.getLegoDepend().getDeviceId()}")
        } else {
            builder.append("?did=${LegoManager.getLegoDepend().getDeviceId()}")
        }
        builder.append("&aid=${LegoManager.getLegoDepend().getAppId()}")
        builder.append("&lego=3.0")
        builder.append("&view_type=quiz")
        builder.append("&bizScene=exam")
        // Joins every unit's toskey with commas and cuts the trailing one, so units a and b give
        // toskeys=a,b.
        val toSkeys = StringBuilder()
        webRenderUnitList.forEach {
            toSkeys.append("${it.toskey},")
        }
        val toskey = toSkeys.toString().substring(0, toSkeys.length - 1)
        builder.append("&toskeys=${toskey}")
        webRenderUnitList.find {
            it.interactiveItemId == interactiveItemId
        }?.also {
            builder.append("&default_toskey=${it.toskey}")
        }
        return builder.toString()
    }

    /**
     * index is a position in webRenderUnitList and must be within it.
     */
    override fun onPageSwipe(index: Int, status: String) {
        if (TextUtils.equals(status, "success")) {
            // Repeated success reports for one page reach onItemLoaded once; a failure is always
            // forwarded and leaves loadedIndex unchanged.
            if (loadedIndex != index) {
                webListener?.onItemLoaded(webRenderUnitList[index], status)
            }
            loadedIndex = index
            // A successful swipe also ends a pending load timeout.
            if (timeoutDisposable?.isDisposed?.not() == true) timeoutSubject!!.onNext(true)
            if (indexDisposable?.isDisposed?.not() == true && index == currentSetIndex) indexSubject!!.onNext(0)
        } else {
            webListener?.onItemLoaded(webRenderUnitList[index], status)
        }
        // Reported with result type 0 for success and failure alike, timed from the last loadPage.
        LegoMonitor.reportRenderResult(
            LegoRenderType.TYPE_H5,
            0,
            SystemClock.elapsedRealtime() - startTime,
            status,
            ""
        )
    }

    /**
     * Tells the page which index to show, with each flag sent as 1 or 0. Nothing is sent without
     * an attached view, and send errors are dropped.
     */
    private fun notifyPageChange(index: Int, isSwipe: Boolean, changeIndex: Boolean) {
        webView?.also {
            try {
                val json = JSONObject().apply {
                    put("index", index)
                    put("clear_state", if (isSwipe) 1 else 0)
                    put("has_indication", if (changeIndex) 1 else 0)
                }
                sendEvent("lego.onPageChange", json, it)
            } catch (e: Exception) {
            }
        }
    }

    fun submitAnswer(submitType: String, answerResult: LegoAnswerResult, callback: (Boolean) -> Unit) {
        // The page's callback gets true before any processing.
        callback.invoke(true)
        // Each question whose page index lies within the unit list gets that unit's item id as its
        // content; questions with out-of-range indexes are left unchanged.
        answerResult.getUserQuestions()?.forEach {
            if (it.getPageIndex() >= 0 && it.getPageIndex() < webRenderUnitList.size) {
                it.setQuestionContent(webRenderUnitList[it.getPageIndex()].interactiveItemId)
            }
        }
        webListener?.onEvent(submitType, answerResult)
        // The listener is told first, and answerSubject then gets the answer only while its
        // subscription is live.
        if (answerDisposable?.isDisposed?.not() == true) answerSubject!!.onNext(answerResult)
    }

    /**
     * Gives the three lego.* event names public privilege in JsBridgeManager; attach calls this
     * before registering the module.
     */
    private fun registerJsMethods() {
        JsBridgeManager.registerPrivilege("lego.onPageChange", "public")
        JsBridgeManager.registerPrivilege("lego.onMediaControl", "public")
        JsBridgeManager.registerPrivilege("lego.onResetStatus", "public")
    }

    override fun attach(view: LegoWebView) {
        super.attach(view)
        registerJsMethods()
        JsBridgeManager.registerModuleToWebView(jsBridge, view)
    }

    override fun detach(view: LegoWebView) {
        super.detach(view)
        JsBridgeManager.unregisterModuleFromWebView(jsBridge, view)
    }

    /**
     * Only the load timeout is cancelled; the view is detached, which unregisters the bridge,
     * before it is destroyed.
     */
    fun destroy() {
        timeoutDisposable?.dispose()
        webView?.also {
            detach(it)
            it.destroy()
        }
    }

    override fun onFailure(code: String, message: String, extra: String) {
        // Codes "1" and "2" keep their number as the report type, and any other code, such as "7",
        // becomes 3. The same type goes to the monitor and to webListener.onReport.
        val type = when (code) {
            "1"  -> 1
            "2"  -> 2
            else -> 3
        }
        LegoLog.error("BaseLegoWebController", "legoFailure code: $code, message: $message, extra: $extra")
        LegoMonitor.reportRenderResult(
            LegoRenderType.TYPE_H5,
            type,
            SystemClock.elapsedRealtime() - startTime,
            message,
            extra
        )
        webListener?.onReport(code, message, extra, type)
    }

    /*
     * 日志打点: H5容器课件
     */
    override fun onDataLoad(dataUrl: String, status: String) {
        LegoLog.info("BaseLegoWebController", "legoDataLoad dataUrl: $dataUrl , status: $status")
        webListener?.onMessage(dataUrl, status)
        // Only a failed data load is reported, with type 2.
        if (status == "fail") {
            LegoMonitor.reportRenderResult(
                LegoRenderType.TYPE_H5,
                2,
                SystemClock.elapsedRealtime() - startTime,
                "status:$status",
                "onDataLoaded"
            )
        }
    }

    override fun onPageLoad(status: String) {
        // Once a target item is known, the page is moved to it with clear_state 1 and
        // has_indication 0.
        if (currentSetIndex >= 0) notifyPageChange(currentSetIndex, true, false)
        // Ends the load timeout whatever the status, so a failed load still reports a load time
        // rather than PageLoadTimeout.
        if (timeoutDisposable?.isDisposed?.not() == true) timeoutSubject!!.onNext(true)
        LegoLog.info("BaseLegoWebController", "pageLoad mCurrentSetIndex: $currentSetIndex")
        // Failed page loads are reported with type 1.
        if (status == "fail") {
            LegoMonitor.reportRenderResult(
                LegoRenderType.TYPE_H5,
                1,
                SystemClock.elapsedRealtime() - startTime,
                "status:$status",
                "onPageLoaded"
            )
        }
        webListener?.onPageFinished(status)
    }

    override fun onMediaStatus(url: String, vid: String, nodeId: String, status: String) {
    }

    /**
     * After the base reset, tells the page to reset its state with an empty payload; send errors
     * are logged.
     */
    override fun reset(index: Int) {
        super.reset(index)
        webView?.also {
            try {
                sendEvent("lego.onResetStatus", JSONObject(), it)
            } catch (e: Exception) {
                LegoLog.error("BaseLegoWebController", "showAnswer error", e)
            }
        }
    }

    override fun onJsLog(level: String, tag: String, message: String) {
    }

    /**
     * Adapts a (time, result) function to AnswerListener.onAnswer.
     */
    class AnswerCallback(private val listener: AnswerListener) : (Long, LegoAnswerResult) -> Unit {
        override fun invoke(time: Long, answerResult: LegoAnswerResult) {
            listener.onAnswer(time, answerResult)
        }
    }

    /**
     * Reports SwipeTimeout to a nullable swipe listener.
     */
    class ListenerVoidCallback(private val listener: SwipeCallback?) : () -> Unit {
        override fun invoke() {
            listener?.onSwipeError(SwipeTimeout)
        }
    }

    /**
     * Reports GetAnswerTimeout to the answer listener.
     */
    class ListenerFinishCallback(private val listener: AnswerListener) : () -> Unit {
        override fun invoke() {
            listener.onError(GetAnswerTimeout)
        }
    }

    /**
     * Progress 0 reports a timeout with the elapsed time and 1 reports SwipeQuitInLoading; any
     * other value does nothing.
     */
    class ListenerProgressCallback(private val listener: SwipeCallback?) : (Long, Int) -> Unit {
        override fun invoke(time: Long, progress: Int) {
            if (progress == 0) {
                listener?.onTimeout(time)
            } else if (progress == 1) {
                listener?.onSwipeError(SwipeQuitInLoading)
            }
        }
    }
}
