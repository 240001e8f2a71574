// Stand-in for the cashier SDK's (CJPay) confirm page part base: a page part over its content view, into which it
// inflates the given layout, holding the trade answer, the chosen payment method and its show type, and the
// confirm listener. Its parts were written against several versions of it, so it holds each version's hook under
// the name that part overrides (empty by default): the trade answer is counterResponse (as the built parts name
// it), with data and responseBean pointed at it; the confirm listener is listener, with confirmCallback and
// confirmListener, confirmWrapperListener and actionListener pointed at it and its onConfirmPay/onConfirmClick at
// onConfirm; the listener hooks setupListeners,
// bindClickListeners and bindEvents run from initListeners.
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class BaseConfirmWrapper(contentView: View, resId: Int) : BaseViewHolder(contentView) {

    interface ConfirmListener {
        fun onConfirm()
        fun onConfirmPay() = onConfirm()
        fun onConfirmClick() = onConfirm()
        fun onIncomePaySelected() {}
        fun onPaymentMethodClick(info: PaymentMethodInfo) {}
    }

    var counterResponse: CounterResponse? = null
    var data: CounterResponse?
        get() = counterResponse
        set(value) { counterResponse = value }
    var responseBean: CounterResponse?
        get() = counterResponse
        set(value) { counterResponse = value }

    var selectedMethod: PaymentMethodInfo? = null
    var methodShowType: Int = 0

    var listener: ConfirmListener? = null
    val confirmCallback: ConfirmListener? get() = listener
    @get:JvmName("confirmListener")
    val confirmListener: ConfirmListener? get() = listener
    val confirmWrapperListener: ConfirmListener? get() = listener
    val actionListener: ConfirmListener? get() = listener
    fun getConfirmListener(): ConfirmListener? = listener

    init {
        LayoutInflater.from(contentView.context).inflate(resId, contentView as ViewGroup)
    }

    override fun initListeners() {
        setupListeners()
        bindClickListeners()
        bindEvents()
    }

    fun updateData(response: CounterResponse?) {
        counterResponse = response
    }

    fun bindCounterResponse(response: CounterResponse?) = updateData(response)

    open fun setupListeners() {}
    open fun bindClickListeners() {}
    open fun bindEvents() {}

    // the trade answer arrives
    open fun bindData(response: CounterResponse?) {}
    open fun updateWithData(response: CounterResponse?) {}
    open fun showData(response: CounterResponse?) {}

    // the count-down time shows in the title
    open fun setTime(time: String) {}
    open fun setTitle(time: String) {}
    open fun setLeftTime(time: String) {}
    open fun updateTime(time: String) {}
    open fun setTitleText(time: String) {}
    open fun resetTitle() {}
    open fun setupTitle() {}

    open fun setLoadingVisible(visible: Boolean) {}
    open fun setLoadingOuterVisible(visible: Boolean) {}
    open fun setLoading(isLoading: Boolean) {}
    open fun setConfirmLoadingVisible(visible: Boolean) {}
    open fun onLoadingStateChanged(isLoading: Boolean) {}
    open fun setBackVisible(visible: Boolean) {}
    open fun setBackViewVisible(visible: Boolean) {}
    open fun resetToIdle() {}
    open fun resetLoadingState() {}
    open fun showNormalState() {}
    open fun showContent() {}
    open fun setConfirmEnabled(enabled: Boolean) {}
    open fun updateConfirmButtonText(isLoading: Boolean) {}
    open fun updateConfirmText(isLoading: Boolean) {}

    open fun getPaymentListView(): RecyclerView? = null
    open fun getRecyclerView(): RecyclerView? = null
    open fun getSelectPayType(): Int = methodShowType
    open fun onPaymentMethodSelected(info: PaymentMethodInfo): Boolean = false
    open fun onOtherMethodSelected(info: PaymentMethodInfo): Boolean = false
    open fun onSelectionChanged(confirmChecked: Boolean) {}
    open fun refreshIncomePayView() {}
    open fun disableIncomePay() {}
    open fun onArrowClick() {}
    open fun onBackViewClick() {}
    open fun handleBackPress(): Boolean = false
    open fun onPageVisibilityChanged(isVisible: Boolean) {}
    open fun showLayer() {}
    open fun hideLayer() {}
    open fun onConfigurationChanged(newConfig: Configuration?) {}
}
