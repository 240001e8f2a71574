/*
 * Provides the shared base for counter screens held as view holders. The constructor inflates the
 * given layout into the content view. Callers wire in result, message and completion callbacks, a
 * poller and trade data through mutable properties, and subclasses implement the step, cancel,
 * retry, loading and page lifecycle hooks. The default dismissAll stops the poller first and then
 * reports a failed result.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.paymethod.RequestPoller

abstract class BaseCounterWrapper(contentView: View, resId: Int) : BaseViewHolder(contentView) {

    var resultListener: ResultListener? = null
    var messageListener: MessageListener? = null
    var tipMessage: String? = null
    var counterController: RequestPoller? = null
    var isReady: Boolean = false
    var tradeQueryBean: TradeQueryBean? = null

    var completeCallback: CJPayCompleteFragment.CJPayCompleteFragmentCallback? = null

    init {
        // The cast means contentView must be a ViewGroup, or construction throws
        // ClassCastException. Passing it as root attaches the inflated layout to it.
        LayoutInflater.from(context).inflate(resId, contentView as ViewGroup)
    }

    interface ResultListener {
        fun onResult(success: Boolean)
    }

    interface MessageListener {
        fun onMessage(msg: String)
    }

    abstract fun onNextStep()
    abstract fun onCancelPay()
    abstract fun onConfirm()
    abstract fun onSelectChannel()
    abstract fun onRetry()
    abstract fun showError(msg: String)
    abstract fun setLoadingState(isLoading: Boolean)
    abstract fun onBackPressed2()
    abstract fun onRefresh()
    abstract fun onPageShow()
    abstract fun onPageHide()
    abstract fun onDestroyView()

    /**
     * Null-safe calls skip an unset poller or listener. The listener is always told false here,
     * never true.
     */
    open fun dismissAll() {
        counterController?.stop()
        resultListener?.onResult(false)
    }
}
