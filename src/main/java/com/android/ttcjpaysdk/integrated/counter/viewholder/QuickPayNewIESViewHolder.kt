/*
 * Adjusts a quick-pay row after the parent binding runs, choosing margins for iconView and
 * unableMaskView and the visibility of recommendIconView from CJPayLayoutUtils.checkLayout.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils

class QuickPayNewIESViewHolder(itemView: View) : QuickPayViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        // The parent binding runs first, so the margin and visibility changes below override what
        // it set for these views.
        super.bindData(info)

        // Both views get the same margins: 0 left and 16dp right, with 14dp top and bottom when
        // checkLayout is false or 12dp when true. The casts assume both views sit in a
        // FrameLayout.
        if (!CJPayLayoutUtils.checkLayout(null, context)) {
            (iconView.layoutParams as FrameLayout.LayoutParams).setMargins(
                    0, DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 14f))
            (unableMaskView.layoutParams as FrameLayout.LayoutParams).setMargins(
                    0, DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 14f))
        } else {
            (iconView.layoutParams as FrameLayout.LayoutParams).setMargins(
                    0, DensityUtils.dp2px(context, 12f), DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 12f))
            (unableMaskView.layoutParams as FrameLayout.LayoutParams).setMargins(
                    0, DensityUtils.dp2px(context, 12f), DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 12f))
        }

        // When true, the recommend icon is set to GONE. When false, its visibility stays as the
        // parent bindData left it.
        if (CJPayLayoutUtils.checkLayout(null, context)) {
            recommendIconView.visibility = View.GONE
        }
    }
}
