/*
 * Shows one courseware page at a time inside a FrameLayout, choosing among a static renderer, a
 * lego/interactive WebView and a cocos WebView by the page's file type and quiz scene. showKeynote
 * is the entry point: it stores the page, waits until onSizeChanged has reported a non-zero size,
 * then routes the page to the static, interactive or cocos path. Each path hides the other
 * renderers, stops their media and, when settings allow, releases them. When
 * WebViewFeatureFlags.isWebViewNetworkEnabled() is true, WebViews come from WebViewPool and are
 * driven through KeynoteController objects; otherwise KeynoteWebView and CocosWebView instances
 * are driven directly. keynotePage, mediaPlaying and pageAlive are shared by both modes and
 * carried over to each newly shown page, and setLegoDataSourceContext must run before any
 * controller is first used.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.webview.ClassroomWebView
import com.edu.classroom.courseware.api.CoursewareShowTracker
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.combine.WebViewType
import com.edu.classroom.courseware.api.provider.combine.getUrl
import com.edu.classroom.courseware.api.provider.combine.controller.keynote.CocosKeynoteController
import com.edu.classroom.courseware.api.provider.combine.controller.keynote.KeynoteController
import com.edu.classroom.courseware.api.provider.combine.controller.keynote.KeynoteLegoController
import com.edu.classroom.courseware.api.provider.combine.controller.keynote.LegoKeynoteController2
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.webview.CoursewareWebView
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveExtProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.PageAliveController
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteStaticView
import edu.drariza.page.FileType
import edu.drariza.page.QuizScene
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements the player, alive and interactive-event interfaces by forwarding each call to the
 * cocos renderer when the current page is FileTypeCocos and to the lego renderer otherwise, in
 * either controller or direct WebView mode.
 */
class KeynoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs),
    InteractiveEventListener,
    KeynoteWebViewProvider,
    MediaPlayerControl,
    PageAliveController {

    companion object

    var resourceType: Int = 1

    private val staticView: KeynoteStaticView
    private val interactContainer: FrameLayout
    private val cocosContainer: FrameLayout
    private val cocosDebugView: ViewGroup
    /**
     * The page last passed to showKeynote. It is kept even while the view has no size, so
     * onSizeAvailable can show it later, and it is set back to null by releasePage.
     */
    private var keynotePage: KeynotePage? = null
    private var keynoteViewListener: KeynoteViewListener? = null
    /**
     * Last size reported by onSizeChanged. While either value is 0, showKeynote only records the
     * page and does not show it.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Set once a page has actually been routed to a renderer. onSizeAvailable uses it to choose
     * between a first full show and a static redraw, and destroy clears it.
     */
    private var keynoteShown: Boolean = false
    /**
     * Directly driven WebViews used when the network flag is off. The debug button and destroy
     * also act on them in either mode.
     */
    private var legoWebView: KeynoteWebView? = null
    private var cocosWebView: CocosWebView? = null
    private lateinit var legoDataSourceContext: LegoInteractiveExtProvider
    /**
     * 最后一个交互内容
     */
    private var lastInteractiveView: BaseLegoWebView? = null
    /**
     * Created on first use by casting legoDataSourceContext, so the first access needs
     * setLegoDataSourceContext to have run; otherwise the lateinit read or the cast throws.
     * showStaticKeynote, reportKeynoteStats and destroy can all trigger that first access.
     */
    private val cocosController: CocosKeynoteController by lazy {
        CocosKeynoteController(legoDataSourceContext as LegoInteractiveProvider)
    }
    /**
     * 最后一个使用的控制器
     */
    private var activeController: KeynoteController? = null
    /**
     * Only a pause (stopMediaPlayer with isPause=true) clears this; a plain stop leaves it set.
     * Both cocos show paths replay it on the newly shown page.
     */
    private var mediaPlaying: Boolean = true  // 默认开始播放
    private val disposables = CompositeDisposable()
    /**
     * Holds the last value passed to updatePageAliveStatus, which is re-applied to every newly
     * shown lego or cocos renderer.
     */
    private var pageAlive = true // 默认页面是alive的
    /**
     * true until the first lego or cocos WebView is created. The first created WebView therefore
     * reports needReload=true, and any WebView created later reports false.
     */
    private var legoNeedsLoad = true
    private var cocosNeedsLoad = true
    private val webViewReBuilder: WebViewRebuilder by lazy { WebViewRebuilder(this) }
    /**
     * Attached to every WebView this view creates or builds. A console error reloads the current
     * page through refresh. A crashed render process is handed to webViewReBuilder and reported as
     * handled by returning true.
     */
    private val exceptionListener = object : ClassroomWebView.WebViewExceptionListener {
        override fun onConsoleError(webView: WebView?) {
            refresh()
        }

        override fun handleRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?,
            uuid: String?
        ): Boolean {
            webViewReBuilder.onException(view, true, uuid)
            return true
        }
    }

    /**
     * Each call goes through the legoKeynoteController getter, so callers that call this again
     * instead of keeping a local see the controller that matches the current version flag.
     */
    private fun getLegoController(): KeynoteController {
        return legoKeynoteController
    }

    /**
     * Every read first re-syncs with LegoParamsManager.isLegoVersion, so two reads can return
     * different controller classes if the version flag changes between them. A controller
     * reference held in a local variable is not updated by a later switch.
     */
    private val legoKeynoteController: KeynoteController
        get() {
            // When syncLegoController builds a new controller, it also caches it, so the check
            // below returns that controller.
            syncLegoController()

            cachedLegoController?.let {
                return it
            }

            // Reached only when the cache is empty and isLegoVersion is false, because a null
            // cache counts as "not KeynoteLegoController" and so matches a false flag. In that
            // case a LegoKeynoteController2 is built here.
            return buildLegoController()
        }
    /**
     * Null until the first build, and replaced whenever syncLegoController sees the version flag
     * change.
     */
    private var cachedLegoController: KeynoteController? = null

    /**
     * Kept as one lambda instance so that the reference init adds to WebViewPool is the same one
     * destroy removes.
     */
    private val quizRemoveCallback: () -> Unit by lazy { { handleQuizRemove() } }

    /**
     * Debug readout that treats only the value 1 as a cache hit; null or any other value shows the
     * miss text.
     */
    private val cocosOfflineObserver = Observer<Int?> {
        if(it == null || it != 1) {
            findViewById<TextView>(R.id.cocos_html_hit_count).text = "index.html 未能缓存命中"
        } else {
            findViewById<TextView>(R.id.cocos_html_hit_count).text = "index.html 缓存命中"
        }
    }

    private val legoHitObserver = Observer<Int> {
        findViewById<TextView>(R.id.lego_html_hit_count).text = "lego 缓存命中数目:${it}"
    }

    /**
     * The layout must be inflated before any findViewById call, and courseware_view_keynote must
     * contain every id looked up here or the non-null fields fail.
     */
    init {
        inflate(context, R.layout.courseware_view_keynote, this)
        staticView = findViewById(R.id.keynote_image)
        interactContainer = findViewById(R.id.interact_container)
        cocosContainer = findViewById(R.id.cocos_container)
        cocosDebugView = findViewById(R.id.cocos_debug)
        // The debug panel is visible only when the network config has debug turned on.
        cocosDebugView.visibility =
            if (ClassroomConfig2.get().networkConfig.debug)
                VISIBLE else GONE

        // Debug button that pushes every WebView this view may hold through the rebuild path: both
        // direct WebViews and the first child of each container when that child is a
        // CoursewareWebView.
        findViewById<Button>(R.id.webView_on_exception).setOnClickListener {
            webViewReBuilder.onException(legoWebView, true, null)
            webViewReBuilder.onException(cocosWebView, true, null)
            if(interactContainer.childCount > 0 && interactContainer.getChildAt(0) is CoursewareWebView) {
                webViewReBuilder.onException(interactContainer.getChildAt(0) as CoursewareWebView, true, null)
            }
            if(cocosContainer.childCount > 0 && cocosContainer.getChildAt(0) is CoursewareWebView) {
                webViewReBuilder.onException(cocosContainer.getChildAt(0) as CoursewareWebView, true, null)
            }
        }

        CoursewareShowReporter.initFileTypeMap()

        // Registered only in network mode. When WebViewPool invokes it, handleQuizRemove re-shows
        // the page on the controller path.
        if(WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            WebViewPool.addOnWebViewRemoveListener(quizRemoveCallback)
        }
    }

    // 课件呈现入口
    fun showKeynote(
        page: KeynotePage?,
        restore: Boolean = false,
        from: String = "",
        useCourseWebView: Boolean = false
    ) {
        // A non-restore call with a page equal (==) to the current one is ignored. Restore calls
        // (refresh, size change, rebuild, quiz removal) always proceed.
        if (restore.not()) {
            keynotePage?.let {
                if (it == page) {
                    CoursewareLogger.i("showKeynote terminal by same keynotePage")
                    return
                }
            }
        }
        // The page is stored before the size check, so a call made before layout is replayed later
        // by onSizeAvailable with restore=true.
        keynotePage = page
        if (viewWidth == 0 || viewHeight == 0) {
            CoursewareLogger.i("showKeynote terminal by width|height=0")
        } else {
            CoursewareShowTracker.recordShowEnd() // 课件显示结束
            // reportKeynoteStats reads keynotePage, which already holds the new page at this
            // point, so the page type used for these stats is the new one.
            reportKeynoteStats(4)
            if (page == null) {
                // keynotePage is now null as well, so dataCallback compares null with null and
                // forwards this error to the outer listener.
                notifyError(null, -1, NullPointerException("page is null"))
                return
            }
            keynoteShown = true
            CoursewareLogger.i(
                "KeynoteView showKeynote",
                Bundle().apply {
                    putString("couseware_id", keynotePage?.coursewareId ?: "")
                    putString("page_id", keynotePage?.pageId ?: "")
                    putInt("page_type", (keynotePage?.pageType ?: FileType.FileTypeUnknown).value)
                })
            CoursewareShowReporter.setCurrentPage(keynotePage)
            // Cocos pages go to the cocos path. Interactive file types go to the interactive path,
            // except the NbExperiment quiz scene. Everything else, including NbExperiment pages,
            // goes through showLegoKeynote, which draws them statically.
            when {
                page.pageType == FileType.FileTypeCocos ->
                    showCocosKeynote(page, from, useCourseWebView)
                InteractiveSettingsHelper.isInteractiveFileType(page.pageType) && page.quizScene != QuizScene.QuizSceneNbExperiment ->
                    showInteractiveKeynote(page, from, useCourseWebView)
                else ->
                    showLegoKeynote(page, from)
            }
        }
    }

    private fun showCocosKeynote(page: KeynotePage, from: String, useCourseWebView: Boolean) {
        // Code 7 is sent only when the url list itself is null. Otherwise the network flag picks
        // between the pooled controller path and the direct WebView path.
        if (page.cocosInfo?.cocos_urls == null) {
            notifyError(page, 7, NullPointerException("cocos is null"))
            CoursewareLogger.e("show cocos keynote ,but no cocos data url", null)
        } else {
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                showCocosControllerKeynote(page, from, useCourseWebView)
            } else {
                showCocosWebView(page, from)
            }
        }
    }

    private fun showInteractiveKeynote(
        page: KeynotePage,
        from: String,
        useCourseWebView: Boolean
    ) {
        // Same rule as the cocos path: code 7 for a missing url list, then the network flag picks
        // the controller path or the direct path.
        if (page.interactiveInfo?.interactive_data_urls == null) {
            notifyError(page, 7, NullPointerException("interactive is null"))
            CoursewareLogger.e("show interactive keynote ,but no interactive data url", null)
        } else {
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                showInteractiveWebView(page, from, useCourseWebView)
            } else {
                showLegoWebView(page, from)
            }
        }
    }

    /**
     * Static page path. It may warm WebViewPool or CoursewareWebViewManager when
     * WebViewFactory.isWebViewEnabled, shows the static image, then releases lego and cocos
     * (subject to settings) and clears the active controller or interactive view.
     */
    private fun showLegoKeynote(
        page: KeynotePage,
        from: String
    ) {
        // Resets the debug lego hit count shown for this page.
        findViewById<TextView>(R.id.lego_html_hit_count).text = "lego 缓存命中数目:0"
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            if (WebViewFactory.isWebViewEnabled) {
                WebViewPool.tryLoadWebView()
            }
            showStaticKeynote(page, from)
            // 将Lego，Cocos资源释放
            releaseLegoController()
            releaseCocosController()
            // Passing null makes the previous active controller receive onVisibleChanged(true),
            // and leaves no controller active.
            syncController(null)
        } else {
            if (WebViewFactory.isWebViewEnabled) {
                CoursewareWebViewManager.preloadIfReady()
            }
            showStaticKeynote(page, from)
            // 将Lego，Cocos资源释放
            releaseLegoWebView()
            releaseCocosWebView()
            // Direct-mode counterpart: the previous interactive view receives
            // onActiveChanged(true), and lastInteractiveView becomes null.
            syncInteractiveEvent(null)
        }
        CoursewareLogger.i("PdfRenderer showKeynote : ${page.pageNum}")
    }

    /**
     * Returns the WebView to use and whether showKeynotePage must reload. An existing
     * KeynoteWebView at index 0 of interactContainer is reused with needReload false. Otherwise a
     * new one is created, and needReload is true only for the very first lego WebView.
     */
    private fun prepareLegoWebView(): Pair<KeynoteWebView?, Boolean> {
        return keynotePage?.interactiveInfo?.interactive_data_urls?.let {
            var needReload: Boolean = false
            val webView = if (childCount > 0 && interactContainer.getChildAt(0) is KeynoteWebView) {
                // 当WebView已经发生替换时，不需要再加载一遍页面
                needReload = false
                interactContainer.getChildAt(0) as KeynoteWebView
            } else {
                needReload = legoNeedsLoad
                createLegoWebView(it[0])
            }

            // 页面还没有加载过dataUrl时，需要加载WebView
            webView?.let { inner ->
                if(inner.dataUrl.isEmpty()) {
                    inner.loadUrl(LegoParamsManager.buildUrl(it[0], 0))
                    inner.dataUrl = it[0] ?: ""
                }
            }

            Pair(webView, needReload)
        } ?: run {
            notifyError(keynotePage, -1)
            Pair(null, false)
        }
    }

    private fun createLegoWebView(url: String): KeynoteWebView? {
        // The container is emptied first so that it only ever holds the new lego WebView.
        interactContainer.removeAllViews()
        legoWebView = LegoWebViewManager.getKeynoteView(context, url)
        // After this, any later lego WebView reports needReload=false from prepareLegoWebView.
        legoNeedsLoad = false

        (legoWebView?.parent as? ViewGroup)?.removeView(legoWebView)
        legoWebView?.canTouch = false
        interactContainer.addView(
            legoWebView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Added hidden and not touchable; showLegoWebView makes it visible when the page is
        // actually shown.
        legoWebView?.visibility = View.INVISIBLE
        legoWebView?.webViewExceptionListener = exceptionListener
        return legoWebView
    }

    /**
     * Cocos counterpart of prepareLegoWebView, keyed on cocos_urls and cocosNeedsLoad.
     */
    private fun prepareCocosWebView(): Pair<CocosWebView?, Boolean> {
        return keynotePage?.cocosInfo?.cocos_urls?.let {
            var needReload: Boolean = false
            val webView = if (childCount > 0 && cocosContainer.getChildAt(0) is CocosWebView) {
                // 当WebView为CocosWebView的时候，并且没有发生替换，不需要再加载一遍页面
                needReload = false
                cocosContainer.getChildAt(0) as CocosWebView
            } else {
                needReload = cocosNeedsLoad
                createCocosWebView(it[0])
            }

            // 页面还没有加载过dataUrl时，需要加载WebView
            webView?.let { inner ->
                if(inner.dataUrl.isEmpty()) {
                    // A first load uses the cocos page url built from the first cocos url, and
                    // records dataUrl so later calls skip the load.
                    inner.loadUrl(CocosWebViewManager.buildPageUrl(it[0]))
                    inner.dataUrl = it[0] ?: ""
                }
            }

            Pair(webView, needReload)
        } ?: run {
            notifyError(keynotePage, -1)
            Pair(null, false)
        }
    }

    /**
     * Same attach sequence as the lego view, but touch follows
     * CocosWebViewManager.isCocosTouchEnabled() and visibility is not changed.
     */
    private fun createCocosWebView(url: String): CocosWebView? {
        cocosContainer.removeAllViews()
        cocosWebView = CocosWebViewManager.createKeynoteWebView(context, url)
        // Only the first cocos WebView reports needReload=true.
        cocosNeedsLoad = false
        // 在添加WebView时需要从其他容器中移除掉
        (cocosWebView?.parent as? ViewGroup)?.removeView(cocosWebView)
        cocosWebView?.canTouch = CocosWebViewManager.isCocosTouchEnabled()
        cocosContainer.addView(
            cocosWebView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        cocosWebView?.webViewExceptionListener = exceptionListener
        return cocosWebView
    }

    /**
     * Direct-mode interactive path. It hides the static and cocos renderers, stopping cocos media,
     * then shows the lego WebView and wires both listeners. Afterwards it releases cocos and marks
     * lego as the last interactive view.
     */
    private fun showLegoWebView(page: KeynotePage, from: String) {
        val pair = prepareLegoWebView()
        legoWebView = pair.first
        staticView.visibility = View.INVISIBLE
        cocosWebView?.run {
            visibility = View.INVISIBLE
            stopMediaPlayer()
        }
        legoWebView?.run {
            // blankPageDetect(0) runs only when the view was not already on screen, for example on
            // first display or after switching from another renderer.
            if (!isShown) {
                blankPageDetect(0)
            }
            visibility = View.VISIBLE
            setPageListener(legoDataSourceContext)
            setKeynoteViewListener(dataCallback)
            showKeynotePage(page, from, pair.second)
        }
        // Lego 观察器
        legoWebView?.hitLegoFileCount?.observe(context as LifecycleOwner, legoHitObserver)
        releaseCocosWebView()
        syncInteractiveEvent(legoWebView)
        // Uses pageAlive so the new page keeps the alive state set for the previous one.
        legoWebView?.updatePageAliveStatus(pageAlive) // 保证新页面使用旧页面的alive的状态
    }

    /**
     * Direct-mode cocos path. It mirrors showLegoWebView with the roles swapped and also replays
     * the current play or pause state.
     */
    private fun showCocosWebView(page: KeynotePage, from: String) {
        val pair = prepareCocosWebView()
        cocosWebView = pair.first
        staticView.visibility = View.INVISIBLE
        legoWebView?.run {
            visibility = View.INVISIBLE
            stopMediaPlayer()
        }

        cocosWebView?.run {
            visibility = View.VISIBLE
            setPageListener(legoDataSourceContext)
            setKeynoteViewListener(dataCallback)
            showKeynotePage(page, from, pair.second)
            // If mediaPlaying is false, the last call was a pause, so the new cocos page is
            // stopped with isPause=true instead of playing.
            if (mediaPlaying) {
                playMediaPlayer()
            } else {
                stopMediaPlayer(true)
            }
            updatePageAliveStatus(pageAlive) // 保证新页面使用旧页面的alive的状态
        }
        // Cocos 观察器
        cocosWebView?.useOfflineFile?.observe(context as LifecycleOwner, cocosOfflineObserver)
        // Lego is released only after cocos is visible, and only if
        // releaseLegoKeynoteWhenTypeChange is set.
        releaseLegoWebView()
        syncInteractiveEvent(cocosWebView)
    }

    private fun showInteractiveWebView(page: KeynotePage, from: String, useCourseWebView: Boolean) {
        // Network-mode interactive path. An empty first data url falls through to notifyError with
        // code -1.
        keynotePage?.interactiveInfo?.interactive_data_urls
            ?.first()
            ?.takeUnless { it.isEmpty() }
            ?.let {
            val webTemplateUrl = keynotePage?.interactiveInfo?.interactive_template_urls?.first()
            // data is (webView, needReload, containChild), where containChild tells whether the
            // WebView is actually placed in interactContainer.
            val data = prepareWebView(it, webTemplateUrl, interactContainer, WebViewType.LegoCourseWare)
            val interactWebView = data.first
            staticView.visibility = View.INVISIBLE
            val cocosController = cocosController
            cocosController.webView?.visibility = View.INVISIBLE
            // Stops cocos media at the page's cocosIndex before lego takes over.
            cocosController.sendMediaControl(MediaControlType.Stop, page.cocosIndex)

            val legoController = getLegoController()
            // The swipe state is cleared at index 0 only when the lego WebView is already on
            // screen.
            if (legoController.webView?.isShown == true) legoController.clearSwipeState(0)
            legoController.webView?.visibility = View.VISIBLE
            legoController.listener = dataCallback
            if (WebViewFeatureFlags.isLegoEnabled()) {
                // With lego enabled, containChild false (a LegoQuiz or CocosQuiz WebView from the
                // pool) stops here, before binding. useCourseWebView, passed by handleQuizRemove,
                // only moves the controller to interactiveIndex and leaves the current binding in
                // place.
                if (!data.third) return
                if (useCourseWebView) {
                    keynotePage?.run { getLegoController().onIndexChanged(interactiveIndex) }
                    interactWebView.enableInteract = false
                    return
                }
            }
            // enableInteract ends up false on every path through this method.
            interactWebView.enableInteract = false
            getLegoController().bindWebView(interactWebView)
            getLegoController().webView?.visibility = View.VISIBLE
            getLegoController().showKeynotePage(page, from, data.second)
            getLegoController().updatePageAliveStatus(pageAlive) // 保证新页面使用旧页面的alive的状态
            releaseCocosController()
            // The lego controller becomes active, and any previous active controller receives
            // onVisibleChanged(true).
            syncController(getLegoController())
        } ?: run {
            notifyError(keynotePage, -1)
        }
    }

    /**
     * Network-mode cocos path. The order is: place the pooled WebView, hide and stop lego, set
     * cocos media to Start or Pause from mediaPlaying and apply pageAlive, then bind.
     */
    private fun showCocosControllerKeynote(page: KeynotePage, from: String, useCourseWebView: Boolean) {
        keynotePage?.cocosInfo?.cocos_urls?.first()?.takeUnless { it.isEmpty() }?.let { url ->
            val data = prepareWebView(url, null, cocosContainer, WebViewType.CocosCourseWare)
            val cocosWebView = data.first
            staticView.visibility = View.INVISIBLE
            val legoController = getLegoController()
            legoController.webView?.visibility = View.INVISIBLE
            legoController.sendMediaControl(MediaControlType.Stop, keynotePage?.interactiveIndex ?: 0)

            val cocosController = cocosController
            cocosController.webView?.visibility = View.VISIBLE
            cocosController.listener = dataCallback

            val controlType = if (mediaPlaying) MediaControlType.Start else MediaControlType.Pause
            cocosController.sendMediaControl(controlType, page.cocosIndex)
            cocosController.updatePageAliveStatus(pageAlive)
            // When isCocosNotSupported is set and the call comes from quiz removal, only the index
            // and touch setting are updated. The controller is not rebound and lego is not
            // released.
            if (WebViewFeatureFlags.isCocosNotSupported() && useCourseWebView) {
                keynotePage?.run { cocosController.onIndexChanged(cocosIndex) }
                cocosWebView.enableInteract = CocosWebViewManager.isCocosTouchEnabled()
                return
            }
            cocosWebView.enableInteract = CocosWebViewManager.isCocosTouchEnabled()
            cocosController.bindWebView(cocosWebView)
            cocosController.webView?.visibility = View.VISIBLE
            cocosController.showKeynotePage(page, from, data.second)
            // Cocos 观察器
            cocosController.useOfflineFile.observe(context as LifecycleOwner, cocosOfflineObserver)
            releaseLegoController()
            syncController(cocosController)
        } ?: run {
            notifyError(keynotePage, -1)
        }
    }

    /**
     * Reuses a CoursewareWebView at index 0 of the container, returning needReload false and
     * containChild true. Otherwise buildWebView supplies needReload true and its own containChild.
     */
    private fun prepareWebView(url: String, templateUrl: String?, container: ViewGroup, webViewType: WebViewType): Triple<CoursewareWebView, Boolean, Boolean> {
        var containChild = false
        var needReload = false
        val webView = if (childCount > 0 && container.getChildAt(0) is CoursewareWebView) {
            containChild = true
            // 当WebView已经发生替换时，不需要再加载一遍页面
            needReload = false
            container.getChildAt(0) as CoursewareWebView
        } else {
            val data = buildWebView(url, templateUrl, container, webViewType)
            needReload = data.second
            containChild = data.third
            data.first
        }

        // 页面还没有加载过initDataUrl时，需要加载WebView
        webView.run {
            // A WebView with no initDataUrl loads the url for webViewType and records it; a reused
            // WebView that has already loaded keeps its content.
            if (initDataUrl.isNullOrEmpty()) {
                loadUrl(webViewType.getUrl(url))
                initDataUrl = url
            }
        }
        return Triple(webView, needReload, containChild)
    }

    /**
     * Pooled LegoQuiz or CocosQuiz WebViews are returned without being moved and keep their type,
     * so containChild is false. Any other WebView is moved into the container full size, given the
     * requested type and the exception listener. needReload is always true.
     */
    private fun buildWebView(url: String, templateUrl: String?, container: ViewGroup, webViewType: WebViewType): Triple<CoursewareWebView, Boolean, Boolean> {
        var containChild = false
        val webView = WebViewPool.getCourseWareWebView(
            context,
            url, templateUrl, webViewType
        )
        if (webView.webViewType != WebViewType.LegoQuiz && webView.webViewType != WebViewType.CocosQuiz) {
            container.removeAllViews()
            // 在添加WebView时需要从其他容器中移除掉
            (webView.parent as? ViewGroup)?.removeView(webView)
            container.addView(
                webView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            webView.webViewType = webViewType
            webView.webViewExceptionListener = exceptionListener
            containChild = true
        }

        return Triple(webView, true, containChild)
    }

    private fun showStaticKeynote(page: KeynotePage, from: String) {
        // The static renderer reports through the same filtered dataCallback as the WebViews.
        staticView.keynoteViewListener = dataCallback
        staticView.visibility = View.VISIBLE
        // 将Lego，Cocos资源停掉
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            getLegoController().run {
                webView?.visibility = View.INVISIBLE
                sendMediaControl(MediaControlType.Stop, this@KeynoteView.keynotePage?.interactiveIndex ?: 0)
            }
            cocosController.run {
                webView?.visibility = View.INVISIBLE
                sendMediaControl(MediaControlType.Stop, this@KeynoteView.keynotePage?.cocosIndex ?: 0)
            }
        } else {
            legoWebView?.run {
                visibility = View.INVISIBLE
                stopMediaPlayer()
            }
            cocosWebView?.run {
                visibility = View.INVISIBLE
                stopMediaPlayer()
            }
        }
        staticView.showKeynote(page, from)
    }

    private fun notifyError(keynotePage: KeynotePage?, code: Int, t: Throwable? = null) {
        // dataCallback forwards the error only when this pageId equals the current page's id.
        val page = keynotePage?.pageId
        dataCallback.onError(page, code, t)
    }

    /**
     * Single listener shared by the static view, direct WebViews and controllers. Progress and
     * errors whose dataUrl differs from the current page id are dropped, so callbacks for a page
     * that is no longer current do not reach the outer listener.
     */
    private val dataCallback = object : KeynoteViewListener {
        override fun onProgress(dataUrl: String?, current: Long, total: Long) {
            // The view is made visible on every progress callback, even one that is then filtered
            // out.
            showView()
            keynoteViewListener?.run {
                if (dataUrl == getKeynotePage()?.pageId) {
                    onProgress(dataUrl, current, total)
                }
            }
        }

        override fun onError(dataUrl: String?, code: Int, t: Throwable?) {
            keynoteViewListener?.run {
                if (dataUrl == getKeynotePage()?.pageId) {
                    onError(dataUrl, code, t)
                    CoursewareShowReporter.setRetryStatus(code)
                    // Records the cause's text if there is one, otherwise the throwable's message,
                    // or null when there is no throwable.
                    CoursewareShowReporter.setRetryCause(t?.cause?.toString() ?: t?.message)
                }
            }
        }

        override fun onDataUrl(dataUrl: String) {
            loadDataUrl(dataUrl)
        }
    }

    private fun showView() {
        visibility = View.VISIBLE
    }

    /**
     * onDataUrl has an empty default body, so implementers only need onProgress and onError.
     */
    interface KeynoteViewListener {
        /**
         * @param dataUrl 显示的dataUrl
         */
        fun onProgress(dataUrl: String?, current: Long, total: Long)

        /**
         * @param dataUrl 显示的dataUrl
         */
        fun onError(dataUrl: String?, code: Int, t: Throwable?)

        /**
         * @param dataUrl 元素dataUrl
         */
        fun onDataUrl(dataUrl: String) {
        }
    }

    fun setKeynoteViewListener(keynoteViewListener: KeynoteViewListener?) {
        this.keynoteViewListener = keynoteViewListener
    }

    fun getKeynotePage(): KeynotePage? {
        return keynotePage
    }

    fun getCocosWebView(): CocosWebView? {
        return cocosWebView
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        CoursewareLogger.i("KeynoteView.onSizeChanged w:$w h:$h")
        // While the Activity is finishing, nothing is stored or remounted, so a teardown resize
        // does not start a show.
        if (context is Activity && (context as Activity).isFinishing) return
        viewWidth = w
        viewHeight = h
        onSizeAvailable(w, h)
    }

    /**
     * first holds the lego page's Gecko hit flag and second the cocos page's offline-file flag; the
     * last argument is the lego page's Lego cache hit flag. -1 marks a value that does not apply to
     * the current page type.
     */
    private fun reportKeynoteStats(type: Int) {
        // For a cocos page with offline flag 1 the stats are (-1, 1) with last argument -1. For an
        // interactive page they are (getReportScene(), -1) with getPageStatus() as the last
        // argument. For any other page every value is -1. showKeynote passes type 4 and destroy
        // passes type 6.
        val cocos: Pair<Int, Int> = when {
            keynotePage?.pageType == FileType.FileTypeCocos ->
                Pair(-1, cocosController.useOfflineFile.value ?: -1)
            InteractiveSettingsHelper.isInteractiveFileType(keynotePage?.pageType) && keynotePage?.quizScene != QuizScene.QuizSceneNbExperiment ->
                Pair(getLegoController().getReportScene(), -1)
            else -> Pair(-1, -1)
        }
        CoursewareShowReporter.reportPageChange(type, null, cocos.second, cocos.first,
            if (InteractiveSettingsHelper.isInteractiveFileType(keynotePage?.pageType) && keynotePage?.quizScene != QuizScene.QuizSceneNbExperiment)
                getLegoController().getPageStatus() else -1
        )
    }

    fun destroy() {
        // Stats are reported before the page is cleared. Destroying the controllers afterwards
        // builds them if they were never used, which needs legoDataSourceContext.
        reportKeynoteStats(6)
        CoursewareShowReporter.setCurrentPage(null)
        WebViewPool.removeOnWebViewRemoveListener(quizRemoveCallback)
        legoWebView?.destroy()
        cocosWebView?.destroy()
        interactContainer.removeAllViews()
        cocosContainer.removeAllViews()
        staticView.reset()
        legoWebView = null
        cocosWebView = null
        lastInteractiveView = null
        disposables.dispose()
        keynoteShown = false
        getLegoController().destroy()
        cocosController.destroy()
        activeController = null
    }

    /**
     * View 宽/高都不为0时重新挂载WebView并显示当前页。
     */
    private fun onSizeAvailable(w:Int, h:Int) {
        // In network mode the controllers' WebViews are moved back into their containers. When
        // isLegoEnabled or isCocosNotSupported is set, a quiz-typed WebView is left where it is.
        if (w == 0 || h == 0) return
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            if (WebViewFeatureFlags.isLegoEnabled()) {
                if(getLegoController().webView?.webViewType != WebViewType.LegoQuiz) {
                    attachView(interactContainer, getLegoController().webView)
                }
            } else {
                attachView(interactContainer, getLegoController().webView)
            }
            if (WebViewFeatureFlags.isCocosNotSupported()) {
                if(cocosController.webView?.webViewType != WebViewType.CocosQuiz) {
                    attachView(cocosContainer, cocosController.webView)
                }
            } else {
                attachView(cocosContainer, cocosController.webView)
            }
        } else {
            attachView(interactContainer, legoWebView)
            attachView(cocosContainer, cocosWebView)
        }
        // A page not yet shown gets a full restore show. A page already shown is redrawn only when
        // it is neither cocos nor an interactive type, so WebView pages keep their current state.
        keynotePage?.let {
            if (!keynoteShown) {
                showKeynote(it, true, "onSizeChanged")
            } else if (it.pageType != FileType.FileTypeCocos && !InteractiveSettingsHelper.isInteractiveFileType(keynotePage?.pageType)) {
                showStaticKeynote(it, "onSizeChanged")
            }
        }
    }

    private fun attachView(container: ViewGroup, view: View?) {
        // The container is always emptied first, so a null view leaves it empty.
        container.removeAllViews()
        view?.run {
            (parent as? ViewGroup)?.removeView(this)
            container.addView(this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
    }

    /**
     * 释放keynotePage所占用的资源
     *
     */
    fun releasePage() {
        // keynotePage is cleared first so the next showKeynote is never skipped as a duplicate.
        // Inside run the receiver is still the old page, so pageType reads that page.
        keynotePage?.run {
            keynotePage = null
            when {
                pageType == FileType.FileTypeCocos -> {
                    if (!WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                        cocosWebView?.resetIndexes()
                    } else {
                        cocosController.releaseController()
                    }
                }
                InteractiveSettingsHelper.isInteractiveFileType(pageType) -> {
                    if (!WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                        legoWebView?.resetIndexes()
                    } else {
                        getLegoController().releaseController()
                    }
                }
                else -> staticView.clearKeynotePage()
            }
        }
    }

    /**
     * 刷新页面
     *
     */
    fun refresh() {
        // Preloads cocos resources, releases the page, then shows the same page again with
        // restore=true and reports a retry. Because the page is released first, it is treated as
        // new.
        keynotePage?.run {
            CoursewareLogger.i("refresh page_id:${pageId}")
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                cocosController.preloadCocosUrls()
            } else {
                cocosWebView?.preloadCocosResources()
            }
            releasePage()
            showKeynote(this, true, "refresh")
            CoursewareShowReporter.reportRetry()
        }
    }

    /**
     * 同步交互事件
     *
     */
    private fun syncInteractiveEvent(interactiveView: BaseLegoWebView?) {
        // When the interactive view changes, the previous one receives onActiveChanged(true)
        // before it is replaced. A repeated call with the same view only logs.
        if (lastInteractiveView != interactiveView) {
            lastInteractiveView?.onActiveChanged(true)
            lastInteractiveView = interactiveView
        }
        CoursewareLogger.i("checkSyncHideInteractiveEvent", Bundle().apply {
            putString("current", interactiveView?.toString() ?: "")
            putString("last", lastInteractiveView?.toString() ?: "")
        })
    }

    private fun syncController(controller: KeynoteController?) {
        // Controller counterpart of syncInteractiveEvent: the previous controller receives
        // onVisibleChanged(true) only when the active controller actually changes.
        if (activeController != controller) {
            activeController?.onVisibleChanged(true)
            activeController = controller
        }
        CoursewareLogger.i("checkSyncHideInteractiveEvent")
    }

    private fun releaseCocosWebView() {
        // Runs only when releaseCocosKeynoteWhenTypeChange is set; otherwise the cocos WebView
        // stays in place, merely hidden. The settings object is asserted non-null.
        if (!CoreSettingsManager.getSettings().webViewSettings()!!.releaseCocosKeynoteWhenTypeChange) {
            return
        }
        cocosWebView?.run {
            destroy()
            (parent as? ViewGroup)?.removeView(this)
            // lastInteractiveView is cleared when it is this view, so a later syncInteractiveEvent
            // does not call onActiveChanged on the destroyed WebView.
            if (lastInteractiveView == this) {
                lastInteractiveView = null
            }
            CoursewareLogger.i("courseware_cocos_release_type_change")
        }
        cocosWebView = null
    }

    private fun releaseCocosController() {
        if (!CoreSettingsManager.getSettings().webViewSettings()!!.releaseCocosKeynoteWhenTypeChange) {
            return
        }
        // The WebView is detached, the controller is destroyed and released, and activeController
        // is cleared if it was this one. The lazy cocosController instance itself is kept and
        // reused afterwards.
        cocosController.run {
            webView?.run {
                (parent as? ViewGroup)?.removeView(this)
            }
            destroy()
            if (activeController == this) {
                activeController = null
            }
            CoursewareLogger.i("courseware_cocos_release_type_change")
            release()
        }
    }

    private fun releaseLegoWebView() {
        if (!CoreSettingsManager.getSettings().webViewSettings()!!.releaseLegoKeynoteWhenTypeChange) {
            return
        }
        legoWebView?.run {
            destroy()
            (parent as? ViewGroup)?.removeView(this)
            if (lastInteractiveView == this) {
                lastInteractiveView = null
            }
            CoursewareLogger.i("courseware_lego_release_type_change")
        }
        legoWebView = null
    }

    private fun releaseLegoController() {
        if (!CoreSettingsManager.getSettings().webViewSettings()!!.releaseLegoKeynoteWhenTypeChange) {
            return
        }
        // getLegoController may rebuild first if the version flag changed. cachedLegoController is
        // not cleared, so the same instance serves the next lego page.
        getLegoController().run {
            webView?.run {
                (parent as? ViewGroup)?.removeView(this)
            }
            destroy()
            if (activeController == this) {
                activeController = null
            }
            CoursewareLogger.i("courseware_lego_release_type_change")
            release()
        }
    }

    /**
     * Must be called before anything touches cocosController, the lego controllers or
     * createWebView. The value is cast to LegoInteractiveProvider when a controller is built,
     * which throws ClassCastException if it is not one.
     */
    fun setLegoDataSourceContext(context: LegoInteractiveExtProvider) {
        legoDataSourceContext = context
    }

    internal fun handleQuizRemove() {
        // Cocos pages are re-shown only when isCocosNotSupported is set; any other page, including
        // none, only when isLegoEnabled is set. useCourseWebView=true makes the controller paths
        // update indexes without rebinding. With no page, showKeynote gets null and, once sized,
        // reports the null-page error.
        if (keynotePage?.pageType == FileType.FileTypeCocos) {
            if (WebViewFeatureFlags.isCocosNotSupported()) {
                showKeynote(keynotePage, true, "handle_quiz_remove", true)
            }
        } else {
            if (WebViewFeatureFlags.isLegoEnabled()) {
                showKeynote(keynotePage, true, "handle_quiz_remove", true)
            }
        }
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosController.onInteractiveMessage(type, msg)
            } else {
                getLegoController().onInteractiveMessage(type, msg)
            }
        } else {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosWebView?.onEvent(type, msg)
            } else {
                legoWebView?.onEvent(type, msg)
            }
        }
    }


    /**
     * isPause=true clears mediaPlaying and sends Pause; false sends Stop and leaves mediaPlaying
     * unchanged. The index falls back to 0 when there is no page.
     */
    override fun stopMediaPlayer(isPause: Boolean) {
        if (isPause) mediaPlaying = false
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            val controlType = if (isPause) MediaControlType.Pause else MediaControlType.Stop
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosController.sendMediaControl(controlType, keynotePage?.cocosIndex ?: 0)
            } else {
                getLegoController().sendMediaControl(controlType, keynotePage?.interactiveIndex ?: 0)
            }
        } else {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosWebView?.stopMediaPlayer(isPause)
            } else {
                legoWebView?.stopMediaPlayer(isPause)
            }
        }
    }

    override fun playMediaPlayer(isResume: Boolean) {
        // Always marks media as playing. isResume chooses Resume over Start in network mode.
        mediaPlaying = true
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            val controlType = if (isResume) MediaControlType.Resume else MediaControlType.Start
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosController.sendMediaControl(controlType, keynotePage?.cocosIndex ?: 0)
            } else {
                getLegoController().sendMediaControl(controlType, keynotePage?.interactiveIndex ?: 0)
            }
        } else {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosWebView?.playMediaPlayer(isResume)
            } else {
                legoWebView?.playMediaPlayer(isResume)
            }
        }
    }

    fun setPlayTime(duration: Long) {
        // In network mode the duration is not passed on; the controller's swipe state at the page
        // index is cleared instead. In direct mode, cocos receives setPlayTime and lego receives
        // updateTimeout.
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosController.clearSwipeState(keynotePage?.cocosIndex ?: 0)
            } else {
                getLegoController().clearSwipeState(keynotePage?.interactiveIndex ?: 0)
            }
        } else {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosWebView?.setPlayTime(duration)
            } else {
                legoWebView?.updateTimeout(duration)
            }
        }
    }

    override fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean) {
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosController.updatePageAliveStatus(isAlive)
            } else {
                getLegoController().updatePageAliveStatus(isAlive)
            }
        } else {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosWebView?.updatePageAliveStatus(isAlive)
            } else {
                legoWebView?.updatePageAliveStatus(isAlive)
            }
        }
        // Stored after forwarding, so pages shown later start with the same alive state.
        pageAlive = isAlive // 更新alive状态
    }

    fun restartMediaPlayer() {
        // Cocos pages receive Stop and then Start, while lego pages only receive Stop. The index
        // falls back to -1 here rather than 0.
        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosController.sendMediaControl(MediaControlType.Stop, keynotePage?.cocosIndex ?: -1)
                cocosController.sendMediaControl(MediaControlType.Start, keynotePage?.cocosIndex ?: -1)
            } else {
                getLegoController().sendMediaControl(MediaControlType.Stop, keynotePage?.interactiveIndex ?: -1)
            }
        } else {
            if (keynotePage?.pageType == FileType.FileTypeCocos) {
                cocosWebView?.stopMediaPlayer()
                cocosWebView?.playMediaPlayer()
            } else {
                legoWebView?.stopMediaPlayer()
            }
        }
    }

    /**
     * Builds KeynoteLegoController when isLegoVersion is true, otherwise LegoKeynoteController2,
     * and caches the result. setLegoDataSourceContext must have been called first with a
     * LegoInteractiveProvider; otherwise the lateinit read or the cast throws.
     */
    private fun buildLegoController(): KeynoteController {
        val newVersion = LegoParamsManager.isLegoVersion
        CoursewareLogger.i("KeynoteView#buildLegoController", bundleOf("new_version" to newVersion))
        return if (newVersion) {
            KeynoteLegoController(legoDataSourceContext as LegoInteractiveProvider)
        } else {
            LegoKeynoteController2(legoDataSourceContext as LegoInteractiveProvider)
        }.also { controller ->
            cachedLegoController = controller
        }
    }

    /**
     * 同步Lego版本
     *
     */
    private fun syncLegoController(): Boolean {
        var changed = false
        // Example: the cache holds a LegoKeynoteController2 and isLegoVersion turns true, so true
        // != false. The old controller is released, a KeynoteLegoController is built, and the old
        // WebView is rebound. That rebind goes through getLegoController, which syncs again, sees
        // a match and returns the new cache.
        if (LegoParamsManager.isLegoVersion != (cachedLegoController is KeynoteLegoController)) {
            // 判断版本是否已经切换
            val webView = cachedLegoController?.webView
            cachedLegoController?.release()
            buildLegoController()
            if (webView != null) {
                getLegoController().bindWebView(webView)
            }
            changed = true
        }
        return changed
    }

    private fun loadDataUrl(dataUrl: String) {
        // Syncs the version first, then reads the WebView from the cached controller before
        // releaseController runs. It reloads that WebView with buildUrl(dataUrl, 0), records
        // initDataUrl and swipes to index 0. Any exception is printed and swallowed.
        try {
            syncLegoController()
            val webView = cachedLegoController?.webView
            val legoController = getLegoController()
            legoController.releaseController()
            if (webView != null) {
                webView.loadUrl(LegoParamsManager.buildUrl(dataUrl, 0))
                webView.initDataUrl = dataUrl
            }
            legoController.swipeToIndex(0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun createWebView(type: String, url: String): WebView? {
        // The re-show uses legoDataSourceContext's page, while the type checks below read this
        // view's keynotePage.
        val page = legoDataSourceContext.keynotePage
        // If the current page uses the requested kind of renderer, the whole page is re-shown
        // through showKeynote and null is returned. Otherwise a hidden replacement is created in
        // the matching container and returned. Unknown type names return null.
        return when (type) {
            "Lego" -> {
                if (InteractiveSettingsHelper.isInteractiveFileType(keynotePage?.pageType)
                    && keynotePage?.quizScene != QuizScene.QuizSceneNbExperiment) {
                    showKeynote(page, true, "WebViewReBuilder")
                    return null
                } else {
                    createLegoWebView(url)?.apply {
                        visibility = View.INVISIBLE
                    }
                }
            }
            "Cocos" -> {
                if (keynotePage?.pageType == FileType.FileTypeCocos) {
                    showKeynote(page, true, "WebViewReBuilder")
                    return null
                } else {
                    createCocosWebView(url)?.apply {
                        visibility = View.INVISIBLE
                    }
                }
            }
            WebViewType.LegoCourseWare.toString() -> {
                if (InteractiveSettingsHelper.isInteractiveFileType(keynotePage?.pageType)
                    && keynotePage?.quizScene != QuizScene.QuizSceneNbExperiment) {
                    showKeynote(page, true, "WebViewReBuilder")
                    return null
                } else {
                    val data = buildWebView(url, null, interactContainer, WebViewType.LegoCourseWare)
                    data.first.visibility = View.INVISIBLE
                    data.first
                }
            }
            WebViewType.CocosCourseWare.toString() -> {
                if (keynotePage?.pageType == FileType.FileTypeCocos) {
                    showKeynote(page, true, "WebViewReBuilder")
                    return null
                } else {
                    val data = buildWebView(url, null, cocosContainer, WebViewType.CocosCourseWare)
                    data.first.visibility = View.INVISIBLE
                    data.first
                }
            }
            else -> null
        }
    }
}
