/*
 * Binds a quick-pay row through QuickPayViewHolder, then replaces its spacing: 20dp above and
 * below the icon with 16dp at the sides, and 16dp top, right and bottom margins for the title and
 * subtitle. The margins are set after super.bindData so they override the parent's values.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

class QuickPayFullScreenViewHolder(itemView: View) : QuickPayViewHolder(itemView) {
    
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        (iconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 20F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 20F))
        (titleView.layoutParams as FrameLayout.LayoutParams).setMargins(0, DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F))
        (subTitleView.layoutParams as FrameLayout.LayoutParams).setMargins(0, DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F))
    }
}
