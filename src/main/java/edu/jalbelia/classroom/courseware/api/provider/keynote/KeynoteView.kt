/*
 * Shows one courseware page at a time inside a FrameLayout, picking one of three players by page
 * type: a static image view for plain pages, an interactive web view, or a cocos web view.
 * showKeynote stores the page, waits until the view has a nonzero size, shows the matching player,
 * hides the others and stops their media. onSizeChanged then applySize re-enters showKeynote for a
 * page that could not be shown yet. Players report through keynoteViewProxyListener, which drops
 * callbacks for any page other than the current one before passing them on to the listener set
 * from outside. Media and interactive calls go to the cocos view for cocos pages and to the
 * interactive view otherwise, and most methods first ask PatchProxy with changeQuickRedirect and
 * return at once when it reports the call as supported.
 */
package edu.jalbelia.classroom.courseware.api.provider.keynote

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.courseware.api.CoursewareMonitor
import edu.jalbelia.classroom.courseware.api.interactive.InteractiveEventMessageType
import edu.jalbelia.classroom.courseware.api.interactive.InteractiveMediaController
import edu.jalbelia.classroom.courseware.api.interactive.InteractiveTypes
import edu.jalbelia.classroom.courseware.api.provider.ProviderLogger
import edu.jalbelia.classroom.courseware.api.provider.entity.KeynotePage
import edu.jalbelia.classroom.courseware.api.provider.keynote.trace.KeynoteTracer
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.InteractiveWebView
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteEventContext
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteLegoControl
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteLegoState
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynotePlayerView
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.InteractiveUrlBuilder
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.InteractiveWebViewFactory
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebView
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewFactory
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloadManager
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.KeynoteStaticView
import edu.drariza.page.FileType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlin.jvm.JvmOverloads

/**
 * Acts as the media controller and lego control for the current page by delegating to whichever
 * web view fits the page type.
 */
class KeynoteView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(context, attributeSet), InteractiveMediaController, KeynoteLegoControl,
    KeynoteLegoState {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Lets the proxy listener reach the private showView, so any progress callback makes this
         * view VISIBLE.
         */
        fun makeVisible(view: KeynoteView) {
            if (PatchProxy.proxy(arrayOf(view), null, changeQuickRedirect, true, 22426).isSupported) return
            view.showView()
        }

        /**
         * Reads the private outer listener for the proxy listener; null until
         * setKeynoteViewListener is called.
         */
        fun listenerOf(view: KeynoteView): KeynoteViewListener? {
            return view.keynoteViewListener
        }
    }

    /**
     * Created lazily by ensureInteractiveWebView and set to null again by releaseResources.
     */
    private var interactiveWebView: InteractiveWebView? = null
    private var cocosWebView: CocosWebView? = null
    /**
     * Current page; clearPage sets it to null, while releaseResources keeps it so the page can be
     * shown again later.
     */
    var keynotePage: KeynotePage? = null
        private set
    private var keynoteViewListener: KeynoteViewListener? = null

    /**
     * Last size seen by onSizeChanged; showKeynote does nothing beyond storing the page while
     * either value is 0.
     */
    private var width = 0
    private var height = 0

    /**
     * True once showKeynote got past the size and null checks; applySize uses it to decide whether
     * to show the page again from scratch.
     */
    private var pageShown = false
    /**
     * Player shown most recently; null while a static page is shown.
     */
    private var lastPlayer: KeynotePlayerView? = null

    private var eventContext: KeynoteEventContext? = null
    /**
     * Created on the first findViewCached call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**是否正在播放课件中的音视频
     * 1.true  ：播放中或者未知状态
     * 2.false ：暂停播放状态
     * */
    private var mediaPlaying = true

    /**
     * Holds the stats subscription made in init; releaseResources disposes it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    //0：index.html 命中本地资源 1：未命中
    private var resourceType: Int = 1

    /**
     * Handed to every player so that callbacks pass through one place that checks the page id.
     */
    val keynoteViewProxyListener: KeynoteViewListener = object : KeynoteViewListener {
        override fun onProgress(pageId: String?, loaded: Long, total: Long) {
            if (PatchProxy.proxy(arrayOf(pageId, loaded, total), this, changeQuickRedirect, false, 22431).isSupported) return
            makeVisible(this@KeynoteView)
            // Inside run the receiver is the outer listener, so the calls below go to it and not
            // back to this proxy object.
            listenerOf(this@KeynoteView)?.run {
                // Example: if a web view still reports progress for page A after page B was shown,
                // the ids differ and the callback is dropped.
                if (pageId == keynotePage?.getPageId()) {
                    onProgress(pageId, loaded, total)
                }
            }
        }

        override fun onError(pageId: String?, errorCode: Int, e: Throwable?) {
            if (PatchProxy.proxy(arrayOf(pageId, errorCode, e), this, changeQuickRedirect, false, 22432).isSupported) return
            // When no outer listener is set, the error is neither forwarded nor recorded in
            // KeynoteTracer.
            listenerOf(this@KeynoteView)?.run {
                if (pageId == keynotePage?.getPageId()) {
                    onError(pageId, errorCode, e)
                    KeynoteTracer.setErrorCode(errorCode)
                    // Records the text of the cause when there is one, and the throwable's own
                    // message otherwise.
                    KeynoteTracer.setErrorMessage(e?.run { cause?.toString() ?: message })
                }
            }
        }
    }

    /**
     * The four fields below are bound once in init from the inflated layout.
     */
    private val staticView: KeynoteStaticView
    private val interactContainer: FrameLayout
    private val cocosContainer: FrameLayout
    private val cocosResourceDebugInfo: TextView
    private val cocosDebug: ViewGroup

    fun getResourceType(): Int = resourceType
    fun setResourceType(r: Int) {
        this.resourceType = r
    }

    /**
     * Inflates the layout and binds the child views, then starts listening to the cocos preload
     * stats.
     */
    init {
        inflate(context, R.layout.classroom_courseware_view_keynote, this)
        staticView = findViewById(R.id.keynote_image)
        interactContainer = findViewById(R.id.interact_container)
        cocosContainer = findViewById(R.id.cocos_container)
        cocosResourceDebugInfo = findViewById(R.id.cocos_resource_debug_info)
        cocosDebug = findViewById(R.id.cocos_debug)
        // The debug panel is shown only when the cocos debug config is on.
        cocosDebug.visibility =
            if (ClassroomConfig.getInstance().getDebugConfig().isCocosDebug()) View.VISIBLE else View.GONE
        CocosPreloadManager.getInstance().prepare()
        // Stats are read on the io scheduler and handled on the main thread, and any error goes to
        // ThrowablePrinter.
        disposables.add(
            CocosPreloadManager.getInstance().statsObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .a({
                    // Each rate is a float division by totalCount, so 3 local hits out of 4 prints
                    // 0.75, and a totalCount of 0 prints NaN or Infinity.
                    if (ClassroomConfig.getInstance().getDebugConfig().isCocosDebug()) {
                        (findViewCached(R.id.cocos_html_hit_count) as TextView).text =
                            "index.html 命中数：${it.htmlHitCount()}"
                        (findViewCached(R.id.cocos_resource_debug_info) as TextView).text = "本地资源命中次数：${it.localHitCount()}" +
                                "\n本地资源命中率：${it.localHitCount().toFloat() / it.totalCount()}" +
                                "\n网络资源命中次数：${it.networkHitCount()}" +
                                "\n网络资源命中率：${it.networkHitCount().toFloat() / it.totalCount()}"
                    }
                    // Any index.html hit at all makes resourceType 0; a count of 0 keeps it at 1.
                    resourceType = if (it.htmlHitCount() > 0) 0 else 1
                }, ThrowablePrinter)
        )
        KeynoteTracer.onViewInit()
    }

    /**
     * replacePage forces a redraw even when the same page is passed in again; from is passed on to
     * the tracer and the players.
     */
    fun showKeynote(
        page: KeynotePage?,
        replacePage: Boolean = false,
        from: String = ""
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    page,
                    replacePage,
                    from
                ), this, changeQuickRedirect, false, 22400
            ).isSupported
        ) return
        // The same page (by equals) without replacePage is ignored, so repeated calls do not
        // reload the web view.
        if (!replacePage && keynotePage?.let { it == page } == true) {
            ProviderLogger.v("showKeynote terminal by same keynotePage")
            return
        }
        // Stored before the size check, so a page set before layout is shown later through
        // applySize with replacePage true.
        keynotePage = page
        // Returns before the null check, so a null page on a zero-sized view reports no error.
        if (width == 0 || height == 0) {
            ProviderLogger.v("showKeynote terminal by width|height=0")
            return
        }
        CoursewareMonitor.onKeynoteShow()
        KeynoteTracer.markStage(4, from)
        // A null page reaches the outer listener: the proxy compares a null page id with a null
        // current id, finds them equal and forwards the error.
        if (keynotePage == null) {
            reportError(null, -1, NullPointerException("page is null"))
            return
        }
        // Set before the type check, so a page whose urls are missing still counts as shown and is
        // not retried on resize.
        pageShown = true
        ProviderLogger.logEvent(
            "KeynoteView showKeynote",
            Bundle().apply {
                putString("couseware_id", keynotePage?.getCoursewareId().orEmpty())
                putString("page_id", keynotePage?.getPageId().orEmpty())
                putInt(
                    "page_type", (keynotePage?.getPageType()
                        ?: FileType.FileTypeUnknown).value
                )
            }
        )
        KeynoteTracer.setPage(keynotePage)
        // A cocos page needs cocos_urls; when they are absent error code 7 is reported and nothing
        // is shown.
        if (keynotePage?.getPageType() == FileType.FileTypeCocos) {
            val cocosList: List<String>? = keynotePage?.cocosInfo?.cocos_urls
            if (cocosList != null) {
                showCocos(keynotePage, from)
                // Reapplies the last value given to playMediaPlayer to the cocos view; the
                // interactive branch does not do this.
                cocosWebView?.let {
                    it.playMediaPlayer(mediaPlaying)
                }
                checkSyncHideInteractiveEvent(cocosWebView)
            } else {
                reportError(
                    keynotePage, 7,
                    NullPointerException("cocos is null")
                )
                ProviderLogger.w("show cocos keynote ,but no cocos data url", null)
            }
        } else if (InteractiveTypes.isInteractive(keynotePage!!.getPageType())) {
            // For interactive pages interactive_data_urls must be present, and when they are
            // absent error code 7 is reported.
            if (keynotePage?.interactiveInfo?.interactive_data_urls != null) {
                showInteractive(keynotePage, from)
                checkSyncHideInteractiveEvent(interactiveWebView)
            } else {
                reportError(
                    keynotePage, 7,
                    NullPointerException("interactive is null")
                )
                ProviderLogger.w(
                    "show interactive keynote ,but no interactive data url",
                    null
                )
            }
        } else {
            // Any other page type goes to the static view, and passing null to
            // checkSyncHideInteractiveEvent makes the previous web view sync-hide.
            showStatic(keynotePage, from)
            checkSyncHideInteractiveEvent(null)
            ProviderLogger.info("PdfRenderer showKeynote : ${keynotePage!!.getPageInfo()}")
        }
    }

    /**
     * Returns the interactive web view for the current page, reusing child 0 of interactContainer
     * or creating one, and loads its first data url only once.
     */
    private fun ensureInteractiveWebView(): InteractiveWebView? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22402)
        if (result.isSupported) return result.result as InteractiveWebView?
        val urlList = keynotePage?.interactiveInfo?.interactive_data_urls ?: run {
            // Without urls the error is reported with code -1 and no view is returned.
            reportError(keynotePage, -1)
            return null
        }
        // The reuse check counts the children of this view, and the type check looks at child 0 of
        // interactContainer.
        val childWebView: InteractiveWebView? =
            if (childCount > 0 && interactContainer.getChildAt(0) is InteractiveWebView) {
                interactContainer.getChildAt(0) as InteractiveWebView
            } else {
                // Clears the container before adding the new view, so it never holds more than one
                // web view.
                interactContainer.removeAllViews()
                interactiveWebView = InteractiveWebViewFactory.create(
                    context,
                    urlList[0]
                )
                interactiveWebView?.setCanTouch(false)
                interactContainer.addView(interactiveWebView, FrameLayout.LayoutParams(-1, -1))
                // Starts hidden and not touchable; showInteractive makes it VISIBLE.
                interactiveWebView?.visibility = View.INVISIBLE
                interactiveWebView
            }
        childWebView?.run {
            // An empty data url marks a view that has not loaded yet; after loading, urlList[0] is
            // stored (an empty string if that entry is null) so the next call skips loadUrl.
            if (getDataUrl().isEmpty()) {
                loadUrl(InteractiveUrlBuilder.buildUrl(urlList[0], 0))
                setDataUrl(urlList[0] ?: "")
            }
        }
        return childWebView
    }

    /**
     * Same as ensureInteractiveWebView, but for cocos_urls, cocosContainer and the cocos url
     * builder.
     */
    private fun ensureCocosWebView(): CocosWebView? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22403)
        if (result.isSupported) return result.result as CocosWebView?
        val urlList = keynotePage?.cocosInfo?.cocos_urls
            ?: run {
                reportError(keynotePage, -1)
                return null
            }
        val childWebView: CocosWebView? =
            if (childCount > 0 && cocosContainer.getChildAt(0) is CocosWebView) {
                cocosContainer.getChildAt(0) as CocosWebView
            } else {
                cocosContainer.removeAllViews()
                cocosWebView = CocosWebViewFactory.create(
                    context,
                    urlList[0]
                )
                // 先把webView移除父view
                cocosWebView?.let {
                    // addView throws when the view still has a parent, so the new view is detached
                    // before it goes into cocosContainer.
                    val parent = it.parent
                    if (parent is ViewGroup) {
                        parent.removeView(it)
                    }
                }
                // Touch for cocos follows CocosWebViewFactory.isTouchEnabled instead of always
                // being off.
                cocosWebView?.setCanTouch(CocosWebViewFactory.isTouchEnabled())
                cocosContainer.addView(cocosWebView, FrameLayout.LayoutParams(-1, -1))
                cocosWebView
            }
        // Loads the built cocos url only when no data url is recorded yet.
        childWebView?.run {
            if (getDataUrl().isEmpty()) {
                loadUrl(CocosWebViewFactory.buildUrl(urlList[0]))
                setDataUrl(urlList[0] ?: "")
            }
        }
        return childWebView
    }

    fun getCocosWebView(): CocosWebView? {
        return cocosWebView
    }

    /**
     * Hides the static and cocos players and stops the cocos media, then shows the page on the
     * interactive view.
     */
    private fun showInteractive(
        page: KeynotePage?,
        from: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    page,
                    from
                ), this, changeQuickRedirect, false, 22404
            ).isSupported
        ) return
        interactiveWebView = ensureInteractiveWebView()
        staticView.visibility = View.INVISIBLE
        cocosWebView?.run {
            visibility = View.INVISIBLE
            stopMediaPlayer()
        }

        interactiveWebView?.run {
            // prepare(0) runs only while the view is not shown on screen.
            if (!isShown) prepare(0)

            visibility = View.VISIBLE
            setEventContext(eventContext)
            setKeynoteViewListener(keynoteViewProxyListener)
            showPage(page, from)
        }

    }

    /**
     * Hides the static and interactive players and stops the interactive media, then shows the
     * page on the cocos view.
     */
    private fun showCocos(page: KeynotePage?, from: String) {
        if (PatchProxy.proxy(arrayOf(page, from), this, changeQuickRedirect, false, 22406).isSupported) return
        cocosWebView = ensureCocosWebView()
        staticView.visibility = View.INVISIBLE

        interactiveWebView?.run {
            visibility = View.INVISIBLE
            stopMediaPlayer()
        }


        cocosWebView?.run {
            visibility = View.VISIBLE
            setEventContext(eventContext)
            setKeynoteViewListener(keynoteViewProxyListener)
            showPage(page, from)

        }
    }

    /**
     * Wires and shows the static view, hides and stops both web views, then draws the page;
     * applySize also calls it to redraw on resize.
     */
    private fun showStatic(
        page: KeynotePage?,
        from: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    page,
                    from
                ), this, changeQuickRedirect, false, 22408
            ).isSupported
        ) return
        staticView.setKeynoteViewListener(keynoteViewProxyListener)
        staticView.visibility = View.VISIBLE

        interactiveWebView?.run {
            visibility = View.INVISIBLE
            stopMediaPlayer()
        }
        cocosWebView?.run {
            visibility = View.INVISIBLE
            stopMediaPlayer()
        }
        staticView.showPage(page, from)
    }

    /**
     * Sends the error through the proxy listener, so it is forwarded only when the page id matches
     * the current page.
     */
    private fun reportError(page: KeynotePage?, errorCode: Int, e: Throwable? = null) {
        if (PatchProxy.proxy(arrayOf(page, errorCode, e), this, changeQuickRedirect, false, 22410).isSupported) return
        keynoteViewProxyListener.onError(page?.getPageId(), errorCode, e)
    }

    private fun showView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22412).isSupported) return
        visibility = View.VISIBLE
    }

    fun setKeynoteViewListener(keynoteViewListener: KeynoteViewListener?) {
        this.keynoteViewListener = keynoteViewListener
    }

    /**
     * Stores the new size and shows or redraws the page for it, unless the hosting Activity is
     * finishing.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 22413).isSupported) return
        super.onSizeChanged(w, h, oldw, oldh)
        ProviderLogger.v("KeynoteView.onSizeChanged w:$w h:$h")
        // When the Activity is finishing, width and height keep their old values and nothing is
        // drawn.
        if (context is Activity && (context as Activity).isFinishing) return
        width = w
        height = h
        applySize(w, h)
    }

    /**
     * Destroys both web views and empties the containers, releases the static view and disposes
     * the stats subscription.
     */
    fun releaseResources() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22414).isSupported) return
        KeynoteTracer.markStage(6)
        KeynoteTracer.setPage(null)
        interactiveWebView?.destroy()
        cocosWebView?.destroy()
        interactContainer.removeAllViews()
        cocosContainer.removeAllViews()
        staticView.release()
        interactiveWebView = null
        cocosWebView = null
        lastPlayer = null
        // A disposed CompositeDisposable cannot hold new subscriptions, and only init adds one, so
        // stats stop updating for the rest of this view's life.
        disposables.dispose()
        // With pageShown false, the next applySize shows the kept page again and creates fresh web
        // views.
        pageShown = false
        // 不要将keynotePage置空
    }

    /**
     * Puts the web views back into their containers, then shows or redraws the page for the new
     * size.
     */
    private fun applySize(w: Int, h: Int) {
        if (PatchProxy.proxy(arrayOf(w, h), this, changeQuickRedirect, false, 22415).isSupported) return
        // A zero width or height leaves everything as it is.
        if (w == 0 || h == 0) return
        placeView(interactContainer, interactiveWebView)
        placeView(cocosContainer, cocosWebView)
        keynotePage?.run {
            // A page that was not shown yet is shown now with replacePage true, so the same-page
            // check does not stop it.
            if (!pageShown) {
                showKeynote(this, true, "onSizeChanged")
            } else if (getPageType() != FileType.FileTypeCocos &&
                !InteractiveTypes.isInteractive(keynotePage?.getPageType())
            ) {
                // Only a static page is rendered again for the new size
                showStatic(keynotePage, "onSizeChanged")
            }
        }
    }

    /**
     * Makes view the only child of group, first detaching it from any other parent.
     */
    private fun placeView(group: ViewGroup, view: View?) {
        if (PatchProxy.proxy(arrayOf(group, view), this, changeQuickRedirect, false, 22416).isSupported) return
        // Empties the group even when view is null.
        group.removeAllViews()
        view?.run {
            (parent as? ViewGroup)?.removeView(this)
            group.addView(this, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /**
     * Clears the current page from the player matching its type; with no page this does nothing.
     */
    fun clearPage() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22417).isSupported) return
        keynotePage?.let {
            // Set to null before clearing, so a later showKeynote with the same page is not
            // skipped by the same-page check.
            keynotePage = null
            when {
                it.getPageType() == FileType.FileTypeCocos -> {
                    cocosWebView?.clearPage()
                }
                InteractiveTypes.isInteractive(it.getPageType()) -> {
                    interactiveWebView?.clearPage()
                }
                else -> {
                    staticView.clearPage()
                }
            }
        }
    }

    /**
     * Shows the current page again from scratch on its player.
     */
    fun refresh() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22418).isSupported) return
        keynotePage?.let {
            ProviderLogger.v("refresh page_id:${it.getPageId()}")
            // prepareRefresh runs on the cocos view whatever the page type.
            cocosWebView?.prepareRefresh()
            // clearPage sets keynotePage to null, so the page is held in it and handed back below.
            clearPage()
            showKeynote(it, true, "refresh")
            KeynoteTracer.onRefresh()
        }
    }

    /**
     * Makes the previous player sync-hide when a different one takes over, and logs both.
     */
    private fun checkSyncHideInteractiveEvent(p: KeynotePlayerView?) {
        if (PatchProxy.proxy(arrayOf(p), this, changeQuickRedirect, false, 22419).isSupported) return
        val last = lastPlayer
        // Passing the same player again does not hide it; null as the new player still hides the
        // old one.
        if (last != p) last?.syncHide(true)
        lastPlayer = p
        ProviderLogger.logEvent(
            "checkSyncHideInteractiveEvent", Bundle().apply {
                putString("current", p?.toString().orEmpty())
                putString("last", last?.toString().orEmpty())
            }
        )
    }

    /**
     * Stored for the web views; it takes effect the next time showInteractive or showCocos runs.
     */
    fun setEventContext(context: KeynoteEventContext) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 22420).isSupported) return
        eventContext = context
    }

    /**
     * Cocos pages go to the cocos view; every other case, a static or null page included, goes to
     * the interactive view, which may be null.
     */
    override fun handleInteractiveEvent(type: InteractiveEventMessageType, msg: Any) {
        if (PatchProxy.proxy(
                arrayOf(
                    type,
                    msg
                ), this, changeQuickRedirect, false, 22421
            ).isSupported
        ) return
        if (keynotePage?.getPageType() == FileType.FileTypeCocos) {
            cocosWebView?.handleInteractiveEvent(type, msg)
        } else {
            interactiveWebView?.handleInteractiveEvent(type, msg)
        }
    }

    override fun stopMediaPlayer() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22422).isSupported) return
        if (keynotePage?.getPageType() == FileType.FileTypeCocos) {
            cocosWebView?.stopMediaPlayer()
        } else {
            interactiveWebView?.stopMediaPlayer()
        }
    }

    /**
     * The value is stored first so that showKeynote can apply it to a cocos view created later.
     */
    override fun playMediaPlayer(autoplay: Boolean) {
        if (PatchProxy.proxy(arrayOf(autoplay), this, changeQuickRedirect, false, 22423).isSupported) return
        mediaPlaying = autoplay
        if (keynotePage?.getPageType() == FileType.FileTypeCocos) {
            cocosWebView?.playMediaPlayer(autoplay)
        } else {
            interactiveWebView?.playMediaPlayer(autoplay)
        }
    }

    /**
     * Routed the same way as handleInteractiveEvent.
     */
    override fun seekMediaPlayerTo(seekTimepoint: Long) {
        if (PatchProxy.proxy(arrayOf(seekTimepoint), this, changeQuickRedirect, false, 22424).isSupported) return
        if (keynotePage?.getPageType() == FileType.FileTypeCocos) {
            cocosWebView?.seekMediaPlayerTo(seekTimepoint)
        } else {
            interactiveWebView?.seekMediaPlayerTo(seekTimepoint)
        }
    }

    /**
     * Routed the same way as handleInteractiveEvent.
     */
    override fun updatePageAliveStatus(aliveStatus: Boolean) {
        if (PatchProxy.proxy(arrayOf(aliveStatus), this, changeQuickRedirect, false, 22425).isSupported) return
        if (keynotePage?.getPageType() == FileType.FileTypeCocos) {
            cocosWebView?.updatePageAliveStatus(aliveStatus)
        } else {
            interactiveWebView?.updatePageAliveStatus(aliveStatus)
        }
    }

    /**
     * Looks up a view by id once and keeps it in viewCache.
     */
    fun findViewCached(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 22427)
        if (result.isSupported) return result.result as View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup result is stored as null, so a missing id is looked up again on every
        // call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Receives progress and errors for the current page only, once the proxy listener has filtered
     * them.
     */
    interface KeynoteViewListener {
        fun onProgress(pageId: String?, loaded: Long, total: Long)
        fun onError(pageId: String?, errorCode: Int, e: Throwable?)
    }

    /**
     * Error handler for the stats subscription in init; it only prints the stack trace.
     */
    object ThrowablePrinter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            printError(t)
        }

        fun printError(e: Throwable) {
            if (PatchProxy.proxy(arrayOf(e), this, printRedirect, false, 22430).isSupported) return
            e.printStackTrace()
        }

        private var printRedirect: ChangeQuickRedirect? = null
    }
}
