/*
 * A LinearLayout that inflates an exception layout into itself and switches its animation, tip
 * text, failure image and retry views between three states: all hidden, loading, and load error.
 * init starts in the hidden state. Callers move between states with updateLoadingState and
 * showLoadError, and attach the retry callback through setRetryAction.
 */
package com.edu.classroom.quiz.ui.normal.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R

class ExceptionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var rootView: View?

    private var loadTipView: TextView?
    private var lottieView: LottieAnimationView?
    private var retryView: View?
    private var loadFailView: View?

    init {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, so the lookups below search those children.
        rootView = View.inflate(context, R.layout.new_courseware_quiz_exception_view_layout, this)
        loadTipView = rootView?.findViewById(R.id.keynote_load_tip)
        lottieView = rootView?.findViewById(R.id.lottie_view)
        retryView = rootView?.findViewById(R.id.keynote_retry)
        loadFailView = rootView?.findViewById(R.id.keynote_load_fail)
        updateLoadingState(false)
    }

    fun setRetryAction(retryAction: () -> Unit) {
        // Each call replaces the previous listener. The retry view can only be clicked while it is
        // visible, which only showLoadError sets.
        retryView?.setOnClickListener { retryAction.invoke() }
    }

    /**
     * Both branches set all four views, so the result does not depend on the previous state.
     */
    fun updateLoadingState(loading: Boolean) {
        if (loading) {
            lottieView?.visibility = View.VISIBLE
            loadFailView?.visibility = View.GONE
            retryView?.visibility = View.GONE
            loadTipView?.visibility = View.VISIBLE
            loadTipView?.text = "课件加载中"
        } else {
            lottieView?.visibility = View.GONE
            loadFailView?.visibility = View.GONE
            retryView?.visibility = View.GONE
            loadTipView?.visibility = View.GONE
        }
    }

    fun showLoadError(errorCode: Int) {
        lottieView?.visibility = View.GONE
        loadFailView?.visibility = View.VISIBLE
        retryView?.visibility = View.VISIBLE
        loadTipView?.visibility = View.VISIBLE
        loadTipView?.text = "课件加载失败，请重试"
    }

}
