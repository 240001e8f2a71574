/*
 * Report page view that embeds a ClassroomWebView and switches among loading, retry and page
 * states by toggling the spinner, the retry container and the web view container. Each load starts
 * a timeout timer alongside the page request. PageLoadCallback cancels the timer and shows the
 * page when loading finishes, or shows retry on an error, and the timer shows retry if neither
 * happens first. The retry button starts the cycle again, and detaching removes and destroys the
 * web view and cancels the timer.
 */
package com.edu.classroom.teach.component.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.VideoLoadingView
import com.edu.classroom.base.webview.ClassroomWebView

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

class IllegalInfoReportView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pending timeout of the current load, disposed when the page finishes, when retry is shown
     * and on detach.
     */
    private var timeoutDisposable: Disposable? = null
    /**
     * Created on first access, which is the loadPage call during init, and reused across retries.
     */
    private val webViewLazy = lazy { ClassroomWebView(context) }

    private val url = "https://www.classroom.example/magic/page/ejs/60b7282b605cbfbde32de189?appType=qingbei"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflation comes first so the state views exist for loadPage. Any old parent is dropped
     * because a view can have only one parent when it is added.
     */
    init {
        inflate(context, R.layout.illegalinfo_report_view, this)
        loadPage()
        if (getWebView().parent != null) {
            val removeParent = getWebView().parent as? ViewGroup
            removeParent?.removeView(getWebView())
        }
        findViewById<FrameLayout>(R.id.webview_container)?.addView(
            getWebView(),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }


    private fun loadPage() {

        showLoading()
        // Show the retry screen if the page has not finished loading within 20 seconds
        timeoutDisposable = Completable.timer(20000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(Action {
                showRetry()
            })
        getWebView().apply {
            pageLoadListener = PageLoadCallback(this, this@IllegalInfoReportView, this@IllegalInfoReportView.url)
            loadUrl(this@IllegalInfoReportView.url)
            // Alpha 00 makes the page background fully transparent.
            setBackgroundColor(Color.parseColor("#00FFFFFF"))
        }
    }

    /**
     * The web view stays hidden while it loads, so only the spinner shows.
     */
    private fun showLoading() {
        findViewById<VideoLoadingView>(R.id.webrequest_progressbar)?.visibility = View.VISIBLE
        findViewById<VideoLoadingView>(R.id.webrequest_progressbar)?.startRotation()
        findViewById<ConstraintLayout>(R.id.webrequest_retry_container)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.webview_container)?.visibility = View.GONE
    }

    private fun showRetry() {
        timeoutDisposable?.dispose()
        findViewById<VideoLoadingView>(R.id.webrequest_progressbar)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.webview_container)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.webrequest_retry_container)?.visibility = View.VISIBLE
        // Each retry replaces the button's listener, and a tap reruns the whole load, including a
        // new timer.
        findViewById<TextView>(R.id.webrequest_retry_button)?.setOnClickListener {
            loadPage()
        }
    }

    private fun showWebView() {
        findViewById<VideoLoadingView>(R.id.webrequest_progressbar)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.webrequest_retry_container)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.webview_container)?.visibility = View.VISIBLE
    }

    private fun getWebView(): ClassroomWebView {
        return webViewLazy.value
    }

    /**
     * Frees the web view and stops the timer before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        (findViewById<FrameLayout>(R.id.webview_container))?.removeView(getWebView())
        getWebView().destroy()
        timeoutDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    class PageLoadCallback(val webView: ClassroomWebView, val illegalInfoReportView: IllegalInfoReportView, val url: String) :
        ClassroomWebView.PageLoadListener {

        override fun onPageFinished3(url: String?) {
            illegalInfoReportView.showWebView()
            // Cancelling here keeps the timer from switching to retry after the page is shown.
            illegalInfoReportView.timeoutDisposable?.dispose()
        }

        override fun onPageError(url: String?, errorCode: Int?, description: String?) {
            webView.findViewById<FrameLayout>(R.id.webview_container)?.removeAllViews()
            illegalInfoReportView.showRetry()
        }

    }
}
