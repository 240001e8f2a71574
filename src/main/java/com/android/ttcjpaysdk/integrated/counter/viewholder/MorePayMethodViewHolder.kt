/*
 * Binds the entry row that opens more payment methods: a tap anywhere on the item calls
 * confirmListener.onMorePayClick through a DebouncedClickListener, and the PaymentMethodInfo only
 * reaches the base bind.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

import com.android.ttcjpaysdk.base.framework.click.DebouncedClickListener
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * 更多支付方式入口按钮
 *
 */
open class MorePayMethodViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                confirmListener?.onMorePayClick()
            }
        })
    }
}
