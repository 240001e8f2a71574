/*
 * Binds rows as QuickPayViewHolder does, then hides the bottom divider; the hide comes after
 * super.bindData so it overrides the parent's setting.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

class QuickPayIESViewHolder(itemView: View) : QuickPayViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        bottomDivider.visibility = View.GONE
    }
}
