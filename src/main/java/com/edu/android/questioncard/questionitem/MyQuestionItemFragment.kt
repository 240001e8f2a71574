/*
 * Shows one photo-search result as a question card in a web view held by a ScrollWebviewHolder,
 * inside a host's bottom sheet. initView calls initWebView, which imports a web view. If that web
 * view is ready, the card is rendered at once, or the retry view is shown if the last load failed.
 * Otherwise a 15-second timeout starts, and onPageFinished later cancels it, marks the bridge
 * ready and renders the page filtered to the item named by indetityIndex. Web errors set
 * isErrorStatus and isReceiveError and show the retry view, and tapping that view reloads the
 * page.
 */
package com.edu.android.questioncard.questionitem

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.Marker
import com.edu.android.daliketang.R
import com.edu.android.photosearch.base.model.ImageSearchPage
import com.edu.android.photosearch.base.model.ItemResult
import com.edu.android.questioncard.bottomsheetview.HBottomSheetBehavior
import com.edu.android.questioncard.bridge.BridgeCallback
import com.edu.android.questioncard.constants.H5Page
import com.edu.android.questioncard.constants.ImageSearchUrls
import com.edu.android.questioncard.statusbar.PhotoSearchModule
import com.edu.android.questioncard.viewmodel.QCContainerViewModel
import com.edu.android.questioncard.webview2.WebViewClientListener
import com.edu.android.questioncard.widget.ImagePreviewFragment
import com.edu.android.questioncard.widget.QuestionCardWebView
import com.edu.android.questioncard.widget.ScrollWebviewHolder
import com.edu.android.utils.GsonHolder
import com.edu.android.widget.LoadingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class MyQuestionItemFragment : BaseFragment(), Marker,
    WebViewClientListener, BridgeCallback {

    /**
     * Supplies bottom-sheet heights and behavior. It is null until setListener is called, and
     * while null, getContainerVisibleHeightBy returns 0 and getCardBehavior returns null.
     */
    private var externalBehaviorListener: BottomSheetCardHost? = null

    private lateinit var viewModel: QCContainerViewModel

    /**
     * Selects which item_result entry this fragment renders and reports feedback for. While it is
     * null, rendering and onCallNative do nothing.
     */
    var indetityIndex: SearchItemIndex? = null
        private set

    /**
     * True from onCreateView until onDestroyView starts.
     */
    var viewValid = false
        private set

    companion object {
        /**
         * Measured in seconds by subscribeLoadTimeout.
         */
        private const val LOAD_TIMEOUT = 15L
    }

    fun setListener(listener: BottomSheetCardHost?) {
        this.externalBehaviorListener = listener
    }

    fun updateIndetityIndex(i: SearchItemIndex) {
        indetityIndex = i
    }

    /**
     * Returns the error layout when there is no web placeholder or when the error layout is
     * visible, and otherwise returns the placeholder. With no view at all, both lookups give null.
     */
    fun getScrollingChild(): View? {
        return if (view?.findViewById<View>(R.id.web_placeholder) == null
            || requireView().findViewById<ConstraintLayout>(R.id.fl_error)
                .visibility == View.VISIBLE) view?.findViewById(R.id.fl_error)
        else requireView().findViewById(R.id.web_placeholder)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewValid = true
        return inflater.inflate(R.layout.questioncard_fragment_question_item, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The view model is scoped to the activity, so this fragment shares its page, index and
        // secondView with the activity's other users. It is assigned before super is called, so it
        // is set before any work done in that call; initView and the render methods read it.
        viewModel = ViewModelProviders.of(requireActivity()).get(QCContainerViewModel::class.java)
        super.onActivityCreated(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        initWebView()

        // Each emitted index is used directly as the placeholder's bottom margin in pixels, and
        // null becomes 0.
        viewModel.index.observe(viewLifecycleOwner, object : Observer<Int?> {
            private fun updateBottomMargin(bottomMargin: Int?) {
                (requireView().findViewById<View>(R.id.web_placeholder)?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    this.bottomMargin = bottomMargin ?: 0
                }
            }

            override fun onChanged(it: Int?) = updateBottomMargin(it)
        })

        // Every emitted view is appended to the item container.
        viewModel.secondView.observe(viewLifecycleOwner, object : Observer<View?> {
            private fun addItemView(it: View?) {
                requireView().findViewById<QuestionContainerLayout>(R.id.fl_item_container)
                    .addView(it)
            }

            override fun onChanged(it: View?) = addItemView(it)
        })

        // Tapping the error layout shows the loading view first, then reloads, so the user sees
        // progress until a result or error hides it again.
        requireView().findViewById<ConstraintLayout>(R.id.fl_error).setOnClickListener {
            requireView().findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
            onReloadQuestionCardUrl()
        }
    }

    /**
     * 获取容器的可见高度
     */
    private fun getContainerVisibleHeightBy(isExpand: Boolean): Int {
        // Example: container height 1200, expand height 1000, peek height 400. Collapsed, this
        // returns 1200 - (1000 - 400) = 600; expanded, it returns 1200.
        val flItemContainer = requireView().findViewById<QuestionContainerLayout>(R.id.fl_item_container)
        var height = flItemContainer.height
        // 如果当前不是展开状态
        if (!isExpand) {
            val listener = externalBehaviorListener ?: return 0

            // 则减去展开高度与折叠高度之差
            height -= listener.getExpandHeight() - listener.getPeekHeight()
        }
        return height
    }

    /**
     * 判断卡片当前是否是完全展开状态
     */
    private fun isCardStaticExpand(): Boolean? {
        return externalBehaviorListener?.isCardStaticExpand()
    }

    fun onCardExpandOrCollapsed(isExpand: Boolean) { }

    private fun initWebView() {
        val containerView = requireView().findViewById<ScrollWebviewHolder>(R.id.web_placeholder)
        containerView?.apply {
            PhotoSearchModule.debug("MyQuestionItemFragment initWebView web_placeholder.apply")

            requireView().findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE

            setCache(R.id.questioncard_webviewholder_cache_id)
            // first decides between acting now (render, or show retry if the last outcome was an
            // error) and waiting for onPageFinished under a timeout. second is the web view, whose
            // callbacks and bridge are pointed at this fragment.
            val my = importWebView()
            my.second.apply {
                webViewCallback = this@MyQuestionItemFragment
                setShouldFindBottomSheet(false)
                bridgeMethod.registerCallback(this@MyQuestionItemFragment)
            }
            if (my.first) {
                if (isErrorStatus) {
                    showErrorAndRetryView()
                } else {
                    renderQuestionContent()
                }
            } else {
                subscribeLoadTimeout()
            }
        }
    }

    /**
     * Builds a new ImageSearchPage from the view model's page, so assigning item_result below
     * changes only the copy. If no entry matches both searchItemId and searchCorrectId, it returns
     * without rendering. Example: three results, one matching, gives a page with a one-element
     * list. Serialization or bridge exceptions are swallowed, leaving the current display
     * unchanged.
     */
    private fun renderQuestionContent() {
        val webView = getWebView()
        if (webView != null) {
            val index = indetityIndex ?: return

            val second = viewModel.page.value
            val createPage = second?.first?.let { ImageSearchPage(it.search_id,it.search_page_id,it.image,it.status,it.page_info,it.item_result,it.extra,it.big_extra_id,it.big_extra) }
            createPage?.apply {
                val result: ItemResult = item_result?.find { result -> result.getSearchItemId() == index.searchItemId && result.getSearchCorrectId() == index.searchCorrectId } ?: return

                item_result = mutableListOf(result)

                try {
                    val page = JSONObject(GsonHolder.gson.toJson(this))
                    webView.bridgeMethod.renderPage(H5Page.QuestionCard, page, 1)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Feedback from the page is forwarded only once this fragment knows which item it shows.
     */
    override fun onCallNative(type: String, data: String?) {
        if (indetityIndex != null) {
            viewModel.onFeedbackSelected(indetityIndex!!, type, data)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

    }

    /**
     * The render outcome sets isErrorStatus, which initWebView reads when this web view is
     * imported again.
     */
    override fun onPageRendered(success: Boolean) {
        if (success) {
            isErrorStatus = false
            showNormalContent()
        } else {
            isErrorStatus = true
            showErrorAndRetryView()
        }

    }

    override fun onPreviewImage(imageUri: String) {
        if (imageUri.isNotEmpty()) {
            val activity = activity ?: return
            // The tag check keeps a second preview from opening while one is already showing, for
            // example on a double tap.
            if (activity.supportFragmentManager.findFragmentByTag("ImagePreview") != null) {
                return
            }
            ImagePreviewFragment.newInstance(imageUri).show(activity.supportFragmentManager, "ImagePreview")
        }
    }

    /** 加载超时计时 */
    @Volatile private var loadTimeoutDisposable: Disposable? = null
    /**
     * Any running timer is cancelled first, so repeated loads never leave two timers able to fire.
     */
    private fun subscribeLoadTimeout() {
        // 计时前先取消上一次的计时
        loadTimeoutDisposable
            ?.takeIf { !it.isDisposed }
            ?.run { dispose() }

        // Fires once after LOAD_TIMEOUT seconds on the main thread and shows the retry view,
        // unless onPageFinished, onDestroyView or a newer subscription disposes it first.
        loadTimeoutDisposable = Observable.timer(LOAD_TIMEOUT, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long?> {
                private fun onTimeout(t: Long?) {
                    isErrorStatus = true
                    showErrorAndRetryView()
                }

                override fun accept(t: Long?) = onTimeout(t)
        })
    }

    /**
     * The timer is cancelled before anything else, so a load that finishes cannot later be marked
     * as failed by the timeout.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // disposed loadTimeoutDisposable when load page finished
        loadTimeoutDisposable
            ?.takeIf { !it.isDisposed }
            ?.run { dispose() }

        // if error occurs, don't need calling markBridgeReady() function
        if (isReceiveError) {
            return
        }

        // The bridge is marked ready before renderQuestionContent sends the page through it.
        getWebView()?.bridgeMethod?.markBridgeReady()

        showNormalContent()
        showNormalContent()

        renderQuestionContent()

    }

    /**
     * The error code is read only on API 23 and above; otherwise, or when the error is null, the
     * fixed fallback code is passed.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
        onReceivedError(
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) error?.errorCode?.toString() else null)
                    ?: "-9001"
        )
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        onReceivedError(errorCode.toString())
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        val failingUrl = request.url.toString()
        val errorCode = errorResponse.statusCode
        val description = "ReceivedHttpError: ${errorResponse.reasonPhrase}"
        PhotoSearchModule.info("onReceivedHttpError, errorCode=$errorCode, description=$description, failingUrl=$failingUrl")
        // Only HTTP errors for the main card URL are treated as load failures; errors for other
        // resources are only logged.
        if (failingUrl == ImageSearchUrls.url) {
            onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    /**
     * isErrorStatus records the last known load or render outcome. isReceiveError stops
     * onPageFinished from rendering after a load error and is cleared only by
     * onReloadQuestionCardUrl.
     */
    @Volatile private var isErrorStatus = false
    @Volatile private var isReceiveError = false
    private fun onReceivedError(errorCode: String) {
        isReceiveError = true
        isErrorStatus = true
        showErrorAndRetryView()
    }

    /**
     * Clears the error flag and restarts the timeout before loading. When loadPage returns true,
     * content is shown and rendered at once, and onPageFinished later cancels the timer.
     */
    private fun onReloadQuestionCardUrl() {
        isReceiveError = false
        getWebView()?.bridgeMethod?.apply {
            subscribeLoadTimeout()
            if (loadPage(ImageSearchUrls.url)) {
                isErrorStatus = false
                showNormalContent()

                renderQuestionContent()

            }
        }
    }

    /**
     * Hides the shared secondView along with the loading view, so only the error layout is
     * visible.
     */
    private fun showErrorAndRetryView() {
        viewModel.secondView.value?.apply {
            visibility = View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.fl_error).visibility = View.VISIBLE
        requireView().findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * The exact inverse of showErrorAndRetryView: secondView shown, error and loading hidden.
     */
    private fun showNormalContent() {
        viewModel.secondView.value?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ConstraintLayout>(R.id.fl_error).visibility = View.GONE
        requireView().findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Disposing the timer here keeps it from touching a view that is being destroyed. The holder
     * is released before super tears the view down.
     */
    override fun onDestroyView() {
        viewValid = false
        loadTimeoutDisposable
                ?.takeIf { !it.isDisposed }
                ?.run { dispose() }

        requireView().findViewById<ScrollWebviewHolder>(R.id.web_placeholder)?.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, and the host's behavior is refreshed.
        requireView().findViewById<ScrollWebviewHolder>(R.id.web_placeholder)?.shouldMockManualTouchUp = true
        externalBehaviorListener?.getBehavior()?.refresh()
        // When NetworkUtils.b(activity) returns false, the retry view is shown right away instead
        // of waiting for the timeout.
        if (!NetworkUtils.b(activity)) {
            showErrorAndRetryView()
        }
    }

    fun getCurActivity(): FragmentActivity? {
        return activity
    }

    fun onCardSlide(slideOffset: Float, fullHeight: Int, peekHeight: Int, topExtraHeight: Int) {
    }

    /**
     * Unlike renderQuestionContent, this uses the view model's page object itself, so its
     * item_result is replaced by the single matching entry. It sends nothing when there is no web
     * view, no index, no page or no match.
     */
    fun updateWebView() {
        val webView = getWebView()
        if (webView != null) {
            val index = indetityIndex ?: return

            val second = viewModel.page.value
            val createPage = second?.first
            val result = createPage?.item_result?.find {
                result -> result.getSearchItemId() == index.searchItemId && result.getSearchCorrectId() == index.searchCorrectId
            }

            if (createPage != null && result != null) {
                createPage?.item_result = mutableListOf(result)

                try {
                    val page = JSONObject(GsonHolder.gson.toJson(createPage))
                    webView.bridgeMethod.renderPage(H5Page.QuestionCard, page, 1)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun getWebView(): QuestionCardWebView? {
        return view?.findViewById<ScrollWebviewHolder>(R.id.web_placeholder)?.getWebView()
    }

    /**
     * The offset is percent times the web view height. Example: height 2000 and percent 0.25
     * scroll the holder to y = 500. It returns false when the holder or web view is missing or the
     * height is not positive.
     */
    fun callWebViewHolerScrollTo(percent: Float): Boolean {
        PhotoSearchModule.debug("callWebViewHolerScrollTo ${Thread.currentThread()}")
        view?.findViewById<ScrollWebviewHolder>(R.id.web_placeholder)?.let { webViewHolder ->
            webViewHolder.getWebView()?.apply {
                val webViewContentHeight = getHeight()
                if (webViewContentHeight <= 0) return false
                webViewHolder.scrollTo(0,(webViewContentHeight * percent).toInt() )
                return true
            }
        }
        return false
    }

    /**
     * Null until a host is set through setListener.
     */
    fun getCardBehavior(): HBottomSheetBehavior<View>? {
        return externalBehaviorListener?.getBehavior()
    }

}
