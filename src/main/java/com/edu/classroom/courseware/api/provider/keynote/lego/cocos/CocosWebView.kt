/*
 * Shows Cocos interactive courseware pages in a WebView and forwards page display, JS events,
 * media control and screenshots to a CocosWebController created by initController. showKeynotePage
 * stores the page, records a start time and swipes to the page's cocos index. onLegoSwipeStatus
 * later consumes that start time to report the duration or a failure to the listener. showIndex
 * arms a render-timeout check and, when enabled, a one-shot reload. interceptRequest serves files
 * from the preload cache when it can, and stores in useOfflineFile whether index.html came from
 * the cache; every show and error report reads that value.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.BitmapCallback
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.FileLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveExtProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.PageAliveController
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourceReporter
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.monitor.InteractiveLogCollector
import edu.drariza.page.FileType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Each interface method forwards to cocosController with a null-safe call, so before
 * initController the calls do nothing. The exception is requestBitmap, which answers null.
 */
class CocosWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseLegoWebView(context, attrs), BitmapCallback, InteractiveEventListener, MediaPlayerControl,
    PageAliveController {
    var keynoteViewListener: KeynoteView.KeynoteViewListener? = null

    /**
     * cocos webView 控制器
     */
    private var cocosController: CocosKeynotePage? = null

    /**
     * cocos 交互组件事件回调
     */
    private var pageListener: LegoInteractiveExtProvider? = null

    private var keynotePage: KeynotePage? = null

    /**
     * track page or close state
     */
    private var pageAlive: Boolean? = null

    /**
     * A null state counts as not alive.
     */
    override fun isPageAlive(): Boolean = pageAlive == true

    /**
     * resetIndexes replaces this instead of clearing it, because a disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    var webViewLog: InteractiveLogCollector = InteractiveLogCollector("cocos")


    /**
     * 创建 cocos webview 控制器
     */
    fun initController() {
        CoursewareLogger.d("CocosWebView createWebController")
        // Each call creates a new controller and attaches this view to it.
        cocosController = CocosWebController()
        cocosController?.attachWebView(this)
    }

    /**
     * set cocos webview pageEventCallback
     */
    fun setPageListener(pageListener: LegoInteractiveExtProvider?) {
        this.pageListener = pageListener
    }


    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        cocosController?.onEvent(type, msg)
    }


    /**
     * The from value goes only to the show-begin report. The rebuild flag is only logged.
     */
    fun showKeynotePage(page: KeynotePage?, from: String, rebuild: Boolean) {
        keynotePage = page
        CoursewareLogger.i("CocosWebView showKeynotePage keynotePage:$page url:$url")
        CoursewareShowReporter.reportShowBegin(from)
        if (rebuild) {
            CoursewareLogger.i("courseware_cocos_rebuild")
        }
        if (page != null) {
            // onLegoSwipeStatus reads this timestamp, keyed by getPageKey, to measure the time
            // until the swipe result.
            showBeginTime[getPageKey(page)] = SystemClock.elapsedRealtime()
            // The handler is set before showPage so that events raised while the page is shown
            // reach the current listener.
            cocosController?.pageHandler = pageListener
            cocosController?.showPage(page)
            showIndex(page.cocosIndex)
            keynoteViewListener?.onProgress(page.pageId, -1L, -1L)
        } else {
            // keynotePage was just set to null, so the failure is reported with a null page id and
            // code -1.
            CoursewareShowReporter.reportShowFailure(
                keynotePage?.pageId,
                -1,
                useOfflineFile = useOfflineFile.value ?: -1
            )
            keynoteViewListener?.onError(null, -1, null)
        }
    }

    /**
     * Ready means the controller reports it can handle JS. Without a controller this is false.
     */
    fun isReady(): Boolean {
        return cocosController?.canHandleJs() ?: false
    }

    override fun resetIndexes() {
        super.resetIndexes()
        //reset url
        dataUrl = ""
        // Clears the JS bridge and cancels any pending auto-reload timer from showIndex.
        cocosController?.resetJsBridge()
        disposables.dispose()
        disposables = CompositeDisposable()
        CoursewareLogger.i("CocosWebView.reset")
    }

    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        if (keynotePage?.cocosIndex == index) {
            // Removing the entry means a repeated status for the same index finds nothing and
            // reports a cost of 0. For example, a begin at 1000 ms and a status at 1750 ms give a
            // cost of 750.
            val endTime = showBeginTime.remove(getPageKey(keynotePage!!)) ?: 0L
            var costTime = 0L
            if (endTime > 0) {
                costTime = SystemClock.elapsedRealtime() - endTime
            }
            // Only the exact status "fail" counts as a failure (code 8). Any other status is
            // reported as a successful show end.
            if (TextUtils.equals(status, "fail")) {
                CoursewareShowReporter.reportShowFailure(
                    keynotePage?.pageId,
                    8,
                    useOfflineFile = useOfflineFile.value ?: -1
                )
                keynoteViewListener?.onError(
                    keynotePage?.pageId,
                    8,
                    Throwable("lego swipe fail , swipe index ; $index")
                )
            } else {
                CoursewareShowReporter.reportShowEnd(
                    keynotePage?.pageId, costTime, useOfflineFile = useOfflineFile.value
                        ?: -1
                )
                keynoteViewListener?.onProgress(keynotePage?.pageId, 0L, -1L)
            }
        }
    }

    override fun showIndex(index: Int, animate: Boolean, type: LegoWebPageType?) {
        // The body runs only when the current page has a non-null pageId. Inside it,
        // this@legoSwipe is that id, captured for the timeout callback.
        keynotePage?.pageId?.apply legoSwipe@{
            super.showIndex(index, animate, type)
            cocosController?.apply {
                showIndex(index, animate)
            }
            CoursewareLogger.i("CocosWebView swipeToIndex index:$index")
            // The !! throws if the settings return no courseware settings.
            if (!isReady() && CoreSettingsManager.settings.coursewareSettings()!!.autoReloadSwitch) {
                // A one-shot timer fires after three seconds on the main thread and reloads only
                // if JS still cannot be handled. Errors are ignored. Because it is added to
                // disposables, resetIndexes and destroy cancel it.
                val disposable = Single.just(1).delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        if (!isReady()) {
                            reload()
                        }
                    }, Consumer { throwable: Throwable? -> })
                disposables.add(disposable)
            }
            val timeout = CoreSettingsManager.settings.coursewareSettings()!!.cocosRenderTimeOut.toLong()
            trySwipeTimeOutCheck(timeout, timeoutCallback = timeout@{
                if (isReady()) {
                    return@timeout
                }
                // The identity check reports only when the page id is still the same string
                // instance captured at swipe time. This stops a timeout from a previous swipe
                // being reported against a newly shown page.
                if (keynotePage != null && keynotePage?.pageId === this@legoSwipe) {
                    CoursewareShowReporter.reportShowFailure(
                        keynotePage?.pageId,
                        7,
                        useOfflineFile = useOfflineFile.value ?: -1
                    )
                    keynoteViewListener?.onError(
                        keynotePage?.pageId,
                        7,
                        Throwable("load webview timeout , time limit : $timeout")
                    )
                    // These are page details for the interactive-timeout monitor, alongside code 7
                    // sent to the listener.
                    val params = Bundle()
                    params.putString("file_type", "${keynotePage?.pageType}")
                    params.putString("courseware_id", keynotePage?.coursewareId)
                    params.putString("web_addr", keynotePage?.pageWebpAddr)
                    params.putString("page_id", this@legoSwipe)
                    params.putInt("page_index", keynotePage?.cocosIndex ?: 0)
                    params.putLong("time_out", timeout)
                    CoursewareErrorMonitor.reportInteractiveTimeout(params)
                }
            })
        }
    }

    override fun onSwipeStateChanged(isSwiping: Boolean) {
        // Forwards the swipe state to the controller under the event name "cocos".
        cocosController?.handleEvent("cocos", isSwiping)
    }

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // When preloading is disabled, every request goes to the base handling and useOfflineFile
        // is never set here.
        if (CocosPreloader.isPreloadEnabled().not()) return super.interceptRequest(view, url)

        val isIndexHtml = url?.contains("index.html") == true
        if (view == null || TextUtils.isEmpty(url)) {
            return super.interceptRequest(view, url)
        }
        val uri = Uri.parse(url)
        // For example, host "h" and path "/x/main.js" give the key "h//x/main.js". File collapses
        // the doubled separator.
        val key = uri.host + "/" + uri.path
        val rootDir = CocosPreloader.getCocosRootDir(view.context)
        val cached = File(rootDir, key)
        // The trailing separator keeps the prefix check from matching a sibling directory whose
        // name begins with the root's name.
        val rootPath = File(rootDir, "").canonicalPath + File.separator
        // Canonical paths resolve ".." segments, so a URL path that escapes the cache root is
        // treated as a miss, just like a missing file.
        if (!cached.exists() || !cached.canonicalPath.startsWith(rootPath)) {
            // Only the index.html request records whether the page came from the cache: 0 here,
            // with a reported match value of 1.
            if (isIndexHtml) {
                useOfflineFile.postValue(0)
                CocosResourceReporter.reportOfflineMatch(1)
            }
            return super.interceptRequest(view, url)
        }
        var success = true
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With the 404 switch on, the cached body is still returned, but with status 404
                // and reason "OK".
                val statusCode: Int =
                    if (CocosPreloader.isIntercept404Enabled()) 404 else 200
                WebResourceResponse(
                    FileLayoutUtils.getMimeType(uri.path),
                    "utf-8", statusCode, "OK", emptyMap(), cached.inputStream()
                )
            } else {
                // Before Lollipop, the constructor without a status code is used.
                WebResourceResponse(
                    FileLayoutUtils.getMimeType(uri.path),
                    "", cached.inputStream()
                )
            }
        } catch (e: Exception) {
            // If the cached file cannot be opened, the request falls back to base handling and the
            // cache hit is recorded as failed.
            success = false
            return super.interceptRequest(view, url)
        } finally {
            // finally runs after the return value is built. An index.html success records 1 and
            // reports 0, and a failure records 0 and reports 1.
            if (isIndexHtml) {
                if (success) {
                    useOfflineFile.postValue(1)
                    CocosResourceReporter.reportOfflineMatch(0)
                } else {
                    useOfflineFile.postValue(0)
                    CocosResourceReporter.reportOfflineMatch(1)
                }
            }
        }
    }

    override fun destroy() {
        CoursewareLogger.i("CocosWebView destroy")
        // Media is stopped and the view detached before the base destroy. The disposables are then
        // disposed to cancel pending reload timers.
        cocosController?.let {
            it.stopMediaPlayer()
            it.detachWebView(this)
        }
        super.destroy()
        disposables.dispose()
        pageAlive = null
    }


    /**
     * 播放器的状态控制
     */
    override fun stopMediaPlayer(isPause: Boolean) {
        cocosController?.stopMediaPlayer(isPause)
    }

    override fun playMediaPlayer(isResume: Boolean) {
        cocosController?.playMediaPlayer(isResume)
    }

    fun setPlayTime(time: Long) {
        // The time is passed as-is to the controller's onTimeTick.
        cocosController?.onTimeTick(time)
    }


    /**
     * @param dataUrl: 当前的互动页面 URL 地址
     */
    override fun loadDataUrl(dataUrl: String) {
        // The order matters. resetIndexes blanks dataUrl, so the new value is stored only after it
        // runs. Any exception is only printed, leaving the view partly switched.
        try {
            CoursewareLogger.d("TAG, changeDataUrl dataUrl:$dataUrl")
            //destroy播放器
            cocosController?.apply {
                stopMediaPlayer()
            }
            //切换时重置 configurate
            resetIndexes()
            loadUrl(CocosWebViewManager.buildPageUrl(dataUrl))
            this.dataUrl = dataUrl
            // This goes through the overridden showIndex, which does nothing if the current page
            // has no pageId.
            showIndex(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun notifyPageStarted(url: String?) {
        super.notifyPageStarted(url)
        webViewLog.onPageStart(url)
    }

    override fun notifyError(url: String?, errorCode: Int?, description: String?) {
        super.notifyError(url, errorCode, description)
        // downgrade starts as the JS-ready state. When enablePageloadError is off, it is forced to
        // false and the listener receives no error. When it is on, the listener gets code 7, the
        // same code as a render timeout.
        var downgrade = isReady()
        if (CoreSettingsManager.settings.coursewareSettings()!!.enablePageloadError) {
            keynoteViewListener?.onError(keynotePage?.pageId, 7, Throwable())
        } else {
            downgrade = false
        }
        webViewLog.onPageError(url, errorCode, description, useOfflineFile.value ?: -1, isPageLoad = downgrade)
    }

    override fun notifyPageFinished(url: String?) {
        super.notifyPageFinished(url)
        webViewLog.onPageSuccess(url, useOfflineFile.value ?: -1)
    }

    override fun onLegoPageLoad() {
        super.onLegoPageLoad()
        webViewLog.reportPageLoad()
        // Re-sends the already known alive state with force set, so the freshly loaded page
        // receives it even though the value has not changed.
        pageAlive?.let { updatePageAliveStatus(it, true) }
    }

    private fun getPageKey(page: KeynotePage): String {
        // For example, courseware "c1", page "p2" and index 3 give "c1_p2_3".
        return page.coursewareId + "_" + page.pageId + "_" + page.cocosIndex
    }

    private val showBeginTime by lazy {
        hashMapOf<String, Long>()
    }

    /**
     * Holds 1 when index.html was served from the cache and 0 when it was not. It is unset before
     * that, and readers then substitute -1. Writes use postValue, so a read right after a write
     * can still see the earlier value.
     */
    val useOfflineFile: MutableLiveData<Int> = MutableLiveData()

    fun preloadCocosResources() {
        val priority = keynotePage
        // Acts only when the current page is a Cocos file, calling deleteCachedUrl for each of its
        // cocos_urls. It does nothing when cocosInfo or the URL list is null.
        if (priority != null && priority.pageType == FileType.FileTypeCocos) {
            priority.cocosInfo?.cocos_urls?.forEach {
                CocosPreloader.deleteCachedUrl(it)
            }
        }
    }

    override fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean) {
        // An unchanged state is skipped unless forceUpdate is set. Because pageAlive starts as
        // null, the first call always passes this check.
        if (isAlive != this.pageAlive || forceUpdate) {
            this.pageAlive = isAlive
            cocosController?.apply {
                updatePageAliveStatus(isAlive)
            }
        }
    }

    override fun requestBitmap(callback: (Bitmap?) -> Unit) {
        // Without a controller, the callback still runs and receives null.
        cocosController?.requestBitmap(callback) ?: callback.invoke(null)
    }

    companion object


}
