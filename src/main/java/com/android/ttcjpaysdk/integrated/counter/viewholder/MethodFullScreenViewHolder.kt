/*
 * Payment method row holder whose bindData only delegates to MethodViewHolder and adds no extra
 * styling.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * 支付方式item ViewHolder
 */
class MethodFullScreenViewHolder(itemView: View) : MethodViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
    }
}
