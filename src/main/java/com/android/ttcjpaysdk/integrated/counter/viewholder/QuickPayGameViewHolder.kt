/*
 * Binds rows exactly as QuickPayViewHolder does; its bindData override only delegates to super.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

class QuickPayGameViewHolder(itemView: View) : QuickPayViewHolder(itemView) {
    
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
    }
}
