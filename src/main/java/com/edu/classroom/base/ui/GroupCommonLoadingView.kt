/*
 * Shows one of two states inside a FrameLayout: a loading panel with a spinner and a tip, or an
 * error panel with a tip and a retry button. Callers enter the loading state with showLoading,
 * then call updateLoadState to hide the whole view on success or switch to the error panel on
 * failure. The child views are looked up lazily on first use, after a constructor has inflated
 * group_loading_view into this layout.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.LoadingView

class GroupCommonLoadingView :FrameLayout {

    private val loadingPart by lazy {
        findViewById<View>(R.id.group_loading_view_loading_container)
    }
    private val loadingPointLv: LoadingView by lazy {
        findViewById<LoadingView>(R.id.group_loading_view_loading_lv)
    }
    private val loadingTipsTv: TextView by lazy {
        findViewById<TextView>(R.id.group_loading_view_loading_tips_tv)
    }
    private val loadErrorPart by lazy {
        findViewById<View>(R.id.group_loading_view_load_error_container)
    }
    private val loadErrorTipsTv: TextView by lazy {
        findViewById<TextView>(R.id.group_loading_view_load_error_tips_tv)
    }
    private val loadErrorRetryTv: TextView by lazy {
        findViewById<TextView>(R.id.group_loading_view_load_retry_btn)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.group_loading_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.group_loading_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.group_loading_view, this, true)
    }

    fun showLoading(loadingTips:String?){
        // A null tip falls back to the group_loading_tips string resource.
        val s =  loadingTips?: context.getString(R.string.group_loading_tips)
        showLoadingPart(s)
    }

    /**
     * With the defaults, updateLoadState() hides the view, while updateLoadState(false) shows the
     * group_loading_error_tips text and a retry button whose click does nothing.
     */
    fun updateLoadState(
        loaded: Boolean = true,
        errorTips: String? = null,
        retry:(()->Unit)? = null
    ) {
        if (loaded) {
            hideLoading()
        } else {
           val s = errorTips?:context.getString(R.string.group_loading_error_tips)
            showErrorPart(s)
            // A new listener is set on each failure, so only the latest retry lambda runs.
            loadErrorRetryTv.setOnClickListener(RetryClickListener(retry))
        }
    }

    private fun showLoadingPart(s: String) {
        visibility = View.VISIBLE
        loadingPart.visibility = View.VISIBLE
        loadErrorPart.visibility = View.GONE
        loadingTipsTv.text = s
        loadingPointLv.startSpin()
    }

    private fun showErrorPart(s: String){
        visibility = View.VISIBLE
        loadingPart.visibility = View.GONE
        loadErrorPart.visibility = View.VISIBLE
        loadingPointLv.stopSpin()
        loadErrorTipsTv.text = s
    }

    private fun hideLoading(){
        // Only the root view is hidden, and the spinner is stopped; the panels keep their last
        // visibility until showLoadingPart or showErrorPart sets them again.
        visibility = View.GONE
        loadingPointLv.stopSpin()
    }

    /**
     * Wraps a nullable lambda, so a missing retry action makes each click a no-op.
     */
    class RetryClickListener(private val listener: (()->Unit)?) : OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke()
        }
    }

}
