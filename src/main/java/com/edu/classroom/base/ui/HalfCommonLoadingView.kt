/*
 * A frame layout that shows either a spinning loading indicator with a tip, or an error panel with
 * a retry button, over a fixed 16:9 background image. Every constructor inflates the
 * half_loading_view layout into this view and then sets the background. Callers show the loading
 * state with showLoading. They then call showLoadingOrError, which either hides the whole view
 * (loading true) or swaps to the error panel. hide works like the hiding branch. The spinner
 * starts only when the loading part shows, and it stops when the error panel shows or the view is
 * hidden.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.extension.setImageId
import com.edu.classroom.base.ui.widget.LoadingView
import com.facebook.drawee.view.SimpleDraweeView

class HalfCommonLoadingView : FrameLayout {

    /**
     * Each child is looked up once, on first access. The first access happens in the constructors
     * after inflate, so findViewById can find the inflated children.
     */
    private val backgroundView by lazy { findViewById<SimpleDraweeView>(R.id.half_loading_bg_img) }

    private val loadingPart by lazy { findViewById<View>(R.id.half_loading_view_loading_container) }
    private val loadingPointLv by lazy { findViewById<LoadingView>(R.id.half_loading_view_loading_lv) }
    private val loadingTipsTv by lazy { findViewById<TextView>(R.id.half_loading_view_loading_tips_tv) }

    private val loadErrorPart by lazy { findViewById<View>(R.id.half_loading_view_load_error_container) }
    private val loadErrorRetryTv by lazy { findViewById<TextView>(R.id.half_loading_view_load_retry_btn) }
    private val loadErrorTipsTv by lazy { findViewById<TextView>(R.id.half_loading_view_load_error_tips_tv) }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.half_loading_view, this, true)
        backgroundView.setImageId(R.drawable.half_loading_bg_16_9)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.half_loading_view, this, true)
        backgroundView.setImageId(R.drawable.half_loading_bg_16_9)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.half_loading_view, this, true)
        backgroundView.setImageId(R.drawable.half_loading_bg_16_9)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.half_loading_view, this, true)
        backgroundView.setImageId(R.drawable.half_loading_bg_16_9)
    }

    /**
     * 显示 Loading 态视图。
     * @param loadingTips 可选，提示文案
     */
    fun showLoading(loadingTips: String?) {
        // A null tip falls back to the half_loading_tips string resource.
        showLoadingPart(loadingTips ?: context.getString(R.string.half_loading_tips))
    }

    /**
     * 隐藏视图，或显示错误视图。
     * @param loading 为 true 时隐藏视图
     * @param errorTips 可选，错误文案
     * @param retry 可选，重试响应函数
     */
    fun showLoadingOrError(loading: Boolean = true, errorTips: String? = null, retry: (() -> Unit)? = null) {
        // Because loading defaults to true, calling this with no arguments hides the view rather
        // than showing an error.
        if (loading) {
            hideAll()
        } else {
            showErrorPart(errorTips ?: context.getString(R.string.half_loading_error_tips))
            // The listener is replaced each time the error panel is shown, so only the latest
            // retry callback runs. A null retry still installs a listener that does nothing.
            loadErrorRetryTv.setOnClickListener(RetryClickListener(retry))
        }
    }

    /**
     * 隐藏 Loading 视图
     */
    fun hide() {
        hideAll()
    }

    private fun showLoadingPart(loadingTips: String) {
        // The container itself must be made visible again, because hideAll sets it to GONE.
        visibility = View.VISIBLE
        loadingPart.visibility = View.VISIBLE
        loadErrorPart.visibility = View.GONE

        loadingTipsTv.text = loadingTips
        loadingPointLv.startSpin()
    }

    private fun showErrorPart(errorTips: String) {
        visibility = View.VISIBLE
        loadingPart.visibility = View.GONE
        loadErrorPart.visibility = View.VISIBLE

        // Stops the indicator's animation while its container is GONE.
        loadingPointLv.stopSpin()

        loadErrorTipsTv.text = errorTips
    }

    private fun hideAll() {
        // Only the container is hidden and the child parts keep their last visibility.
        // showLoadingPart and showErrorPart reset both parts each time.
        visibility = View.GONE
        loadingPointLv.stopSpin()
    }

    class RetryClickListener(private val retry: (() -> Unit)?) : View.OnClickListener {
        override fun onClick(view: View) {
            retry?.invoke()
        }
    }
}
