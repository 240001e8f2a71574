/*
 * Provides the base for payment-method list items. The constructor inflates the given layout into
 * the content view, and subclasses bind counter data, refresh, and expose their recycler view.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

abstract class PaymentMethodWrapper(contentView: View, resId: Int) : BaseViewHolder(contentView) {

    /**
     * Starts at -1 until a list position is assigned.
     */
    var position: Int = -1
    var isSelected: Boolean = false

    init {
        LayoutInflater.from(context).inflate(resId, contentView as ViewGroup)
    }

    abstract fun bindData(
        data: CounterResponse?
    )

    /**
     * Returns false unless a subclass overrides it, so the base accepts no PaymentMethodInfo.
     */
    open fun canHandle(info: PaymentMethodInfo): Boolean = false

    abstract fun refresh()

    abstract fun getRecyclerView(): ExtendRecyclerView
}
