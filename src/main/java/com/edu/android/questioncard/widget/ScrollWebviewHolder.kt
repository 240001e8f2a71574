/*
 * A nested-scrolling holder that hosts one QuestionCardWebView at index 0 of a vertical
 * LinearLayout. importWebView first tries a per-id WebViewPool cache and falls back to the shared
 * WebViewPool2 pool; a cached view whose bridge has timed out is swapped for a fresh one.
 * getWebView reads index 0 back, so it returns null until importWebView has run, either through
 * the auto-render attribute or an explicit call. Detaching or release() removes that view and
 * returns it to the cache, or to the pool when there is no cache. When shouldMockManualTouchUp is
 * set, dispatchTouchEvent also forwards a scroll-adjusted copy of a short tap's up event to the
 * web view.
 */
package com.edu.android.questioncard.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.core.widget.NestedScrollView
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.edu.android.questioncard.constants.ImageSearchUrls
import com.edu.android.questioncard.webview.WebViewPool
import com.edu.android.questioncard.webview.WebViewPool2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.scwang.smartrefresh.layout.g.d

class ScrollWebviewHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val webViewPool: WebViewPool2 = WebViewPool2.getInstance()
    /**
     * Null unless an id comes from the holder_cache_id attribute or from setCache.
     */
    private var webViewCache: WebViewPool? = null

    private var webView: QuestionCardWebView? = null
    /**
     * Called for every event that reaches onTouchEvent. reset() clears it, so it must be set again
     * after a detach.
     */
    var touchListener: (() -> Unit)? = null
    private var lastDownX: Float = 0f
    private var lastDownY: Float = 0f
    /**
     * The summed per-event travel in each axis since the last ACTION_DOWN, compared with touchSlop
     * to tell a tap from a drag.
     */
    private var totalDeltaX: Float = 0f
    private var totalDeltaY: Float = 0f
    private var isNewQuestionCardUrl: Boolean = false

    /**
     * When true, dispatchTouchEvent passes every event to mockTouchUp after normal handling.
     */
    var shouldMockManualTouchUp = false

    private val touchSlop: Int


    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    /**
     * Kotlin runs initializers in declaration order, so this must be declared before the init
     * block that adds it as the scroll view's single child.
     */
    private val container: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }
    init {
        addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        initialize()
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.HScrollWebViewHolder)
        val cacheId = typedArray.getResourceId(R.styleable.HScrollWebViewHolder_holder_cache_id, -1)
        val isAutoRender = typedArray.getBoolean(R.styleable.HScrollWebViewHolder_holder_auto_render, false)
        isNewQuestionCardUrl = typedArray.getBoolean(R.styleable.HScrollWebViewHolder_is_new_questioncard_url, false)
        typedArray.recycle()

        // -1 is the "no id" default from getResourceId, so a holder without the attribute has no
        // cache.
        webViewCache = if (cacheId != -1) WebViewPool.getInstance(cacheId) else null
        if (isAutoRender) {
            importWebView()
        }
    }

    fun setWebView(webView: QuestionCardWebView?) {
        this.webView = webView
    }

    fun getWebView(): QuestionCardWebView? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20054)
        if (result.isSupported) {
            return result.result as QuestionCardWebView?
        }
        // Relies on importWebView inserting at index 0. Any other child there yields null.
        val child: View? = container.getChildAt(0)
        return if (child is QuestionCardWebView) child else null
    }

    fun setCache(@IdRes cacheId: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(cacheId), this, changeQuickRedirect, false, 20055).isSupported) {
            return
        }
        // Keeps an existing cache, so only the first id applies, including one set from XML.
        webViewCache = webViewCache ?: WebViewPool.getInstance(cacheId)
    }

    /**
     * pair.first 是否是命中缓存
     */
    fun importWebView(): Pair<Boolean, QuestionCardWebView> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20056)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Pair<Boolean, QuestionCardWebView>
        }
        val tmpWebvView: QuestionCardWebView
        val fromPool: Boolean
        var questionCardWebView: QuestionCardWebView? = webViewCache?.obtain()
        if (questionCardWebView == null) {
            tmpWebvView = webViewPool.obtainForUrl(ImageSearchUrls.url, context)
            fromPool = false
        } else {
            Logger.i("ScrollWebviewHolder", "importWebView tmpWebvView.bridgeMethod.broken=" + questionCardWebView.bridgeMethod.isTimedOut)
            // A cached view whose bridge has timed out goes to the shared pool and is replaced by
            // a fresh one, which counts as a miss.
            if (questionCardWebView.bridgeMethod.isTimedOut) {
                questionCardWebView.let {
                    webViewPool.recycle(it)
                }
                questionCardWebView = webViewPool.obtainForUrl(ImageSearchUrls.url, context)
                tmpWebvView = questionCardWebView!!
                fromPool = false
            } else {
                tmpWebvView = questionCardWebView
                fromPool = true
            }
        }
        Logger.i("ScrollWebviewHolder", "importWebView webView from cache $fromPool, isNewQuestionCardUrl=$isNewQuestionCardUrl")
        tmpWebvView.setNewQuestionCardUrl(isNewQuestionCardUrl)
        tmpWebvView.bridgeMethod.setWebView(tmpWebvView)
        // Inserted at index 0 so that getWebView and recycleWebView find it there.
        container.addView(tmpWebvView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        // The web view takes this holder's focus settings and asks for focus only when the holder
        // is focusable.
        tmpWebvView.isFocusable = isFocusable
        tmpWebvView.isFocusableInTouchMode = isFocusableInTouchMode
        if (isFocusable || isFocusableInTouchMode) {
            tmpWebvView.requestFocus()
        }
        tmpWebvView.init()
        // Only a view that did not come from the cache gets the URL dispatched to its bridge.
        if (!fromPool) {
            tmpWebvView.dispatchBridgeMessage(ImageSearchUrls.url)
        }
        // first is true only when a cached view was reused without a timeout.
        return Pair(fromPool, tmpWebvView)
    }

    private fun initialize() {}

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20057).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Runs reset() on detach, so the web view goes back to its cache or pool and the listener
        // is dropped.
        reset()
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20058).isSupported) {
            return
        }
        reset()
    }

    private fun reset() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20059).isSupported) {
            return
        }
        touchListener = null
        recycleWebView()
    }

    private fun recycleWebView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20060).isSupported) {
            return
        }
        val webView = getWebView()
        if (webView != null) {
            // Removed from the container before recycling, so the view has no parent when the
            // cache or pool takes it.
            container.removeViewAt(0)
            // 有缓存时交给缓存, 否则回收到池中
            webViewCache?.also { it.recycleView(webView) } ?: webViewPool.recycle(webView)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 20061)
        if (result.isSupported) {
            return result.result as Boolean
        }
        touchListener?.invoke()
        return super.onTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 20063)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The normal dispatch runs first and its result is returned unchanged. The mocked up event
        // is extra and does not affect the return value.
        val result = super.dispatchTouchEvent(ev)
        if (shouldMockManualTouchUp) {
            mockTouchUp(ev)
        }
        return result
    }

    /**
     * 如果按压点在WebView区域且没有发生过大的滑动, 将up事件的位置加上scrollY后交给WebView
     */
    private fun mockTouchUp(event: MotionEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 20064).isSupported) {
            return
        }
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts from zero. The down position itself is stored at the end of
                // the method.
                totalDeltaX = 0f
                totalDeltaY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // Each event adds only its distance from the previous event, because lastDownX and
                // lastDownY are overwritten every time. For example, with a touchSlop of 16, a
                // gesture going down at y=100, moving to 104 and lifting at 109 gives 4+5=9, which
                // still counts as a tap.
                totalDeltaX += Math.abs(x - lastDownX)
                totalDeltaY += Math.abs(y - lastDownY)
            }
            MotionEvent.ACTION_UP -> {
                totalDeltaX += Math.abs(x - lastDownX)
                totalDeltaY += Math.abs(y - lastDownY)
                getWebView()?.run {
                    // The copy is sent only when the d.a check passes and both totals stay under
                    // touchSlop.
                    if (d.a(container, this, x, y, PointF())) {
                        if (totalDeltaX < touchSlop && totalDeltaY < touchSlop) {
                            // A copy is offset so that the original event, already handled by the
                            // scroll view, stays unaltered.
                            MotionEvent.obtain(event).apply {
                                offsetLocation(0f, this@ScrollWebviewHolder.scrollY.toFloat())
                                dispatchPendingTouch(this)
                            }
                        }
                    }
                }
            }
        }
        // Saved after every action, so the next delta measures from this event.
        lastDownX = x
        lastDownY = y
    }
}
