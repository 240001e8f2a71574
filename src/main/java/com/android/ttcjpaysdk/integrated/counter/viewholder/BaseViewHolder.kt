/*
 * Base RecyclerView holder for payment method rows that carries optional listeners for the confirm
 * and method adapters. Its bindData does nothing until a subclass overrides it.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayMethodAdapter
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var confirmListener: CJPayConfirmAdapter.ItemActionListener? = null
    internal var methodListener: CJPayMethodAdapter.OnMethodClickListener? = null

    open fun bindData(info: PaymentMethodInfo) {}
}
