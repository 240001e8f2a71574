/*
 * Shows either a loading state or an error state inside a half-screen panel, and inflates its
 * layout in every constructor. showLoading and updateState are the entry points. showLoading makes
 * the panel visible, shows the loading part and starts the dot animation. updateState with a
 * failure switches to the error part and stops the animation. A success, or a call to hide, hides
 * the whole panel. Child views are looked up lazily on first use, which happens after the
 * constructor has inflated the layout.
 */
package edu.jalbelia.classroom.base.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.widget.LoadingView

/**
 * 半屏幕窗口加载框
 */
class HalfCommonLoadingView : FrameLayout {

    private val loadingPart: View by lazy { findViewById<View>(R.id.half_loading_view_loading_container) }
    private val loadingPointLv: LoadingView by lazy {
        findViewById<LoadingView>(R.id.half_loading_view_loading_lv)
    }
    private val loadingTipsTv: TextView by lazy {
        findViewById<TextView>(R.id.half_loading_view_loading_tips_tv)
    }

    private val loadErrorPart: View by lazy { findViewById<View>(R.id.half_loading_view_load_error_container) }
    private val loadErrorTipsTv: TextView by lazy {
        findViewById<TextView>(R.id.half_loading_view_load_error_tips_tv)
    }
    private val loadErrorRetryTv: TextView by lazy {
        findViewById<TextView>(R.id.half_loading_view_load_retry_btn)
    }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_loading_view, this, true)
    }

    /**
     * 显示loading
     */
    fun showLoading(loadingTips: String?) {
        // A null tips value falls back to the default loading string resource.
        val actualTips = loadingTips ?: context.getString(R.string.classroom_half_loading_tips)
        displayLoading(actualTips)
    }

    /**
     * Called with all defaults, this counts as a success and only hides the panel. On failure the
     * retry listener is replaced on each call. A null retry still installs a listener, but it does
     * nothing when clicked.
     */
    fun updateState(isSuccess: Boolean = true, errorTips: String? = null, retry: (() -> Unit)? = null) {
        if (isSuccess) {
            hideLoading()
        } else {
            val actualTips = errorTips ?: context.getString(R.string.classroom_half_loading_error_tips)
            showError(tips = actualTips)
            loadErrorRetryTv.setOnClickListener(RetryClickListener(retry))
        }
    }

    fun hide() {
        hideLoading()
    }


    /**
     * 显示加载状态
     */
    private fun displayLoading(tips: String) {
        // update ui
        this.visibility = VISIBLE
        loadingPart.visibility = View.VISIBLE
        // Hiding the error part keeps only one state on screen when the view moves from error back
        // to loading.
        loadErrorPart.visibility = View.GONE

        loadingTipsTv.text = tips
        loadingPointLv.start()
    }

    /**
     * 显示失败状态
     */
    private fun showError(tips: String) {
        this.visibility = VISIBLE
        loadingPart.visibility = View.GONE
        loadErrorPart.visibility = View.VISIBLE
        loadingPointLv.stop()

        loadErrorTipsTv.text = tips
    }

    private fun hideLoading() {
        // Only the outer view is hidden, so the inner parts keep their last visibility. The next
        // displayLoading or showError call resets them.
        this.visibility = GONE
        loadingPointLv.stop()
    }


    /**
     * The lambda is kept nullable so that a missing retry turns clicks into no-ops.
     */
    class RetryClickListener(private val retry: (() -> Unit)?) : OnClickListener {
        override fun onClick(view: View?) {
            retry?.invoke()
        }
    }
}
