/*
 * Full-screen other-payment row: keeps the base bind, then gives the icon layout 16dp side margins
 * and 20dp top and bottom margins.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * 其他支付方式全屏风格
 *
 */
class OtherPayFullScreenViewHolder(itemView: View) : OtherPayViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // These margins replace whatever the base bind set, because they are applied after
        // super.bindData.
        val lp = iconLayout.layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(DensityUtils.dipToPx(context, 16.0f), DensityUtils.dipToPx(context, 20.0f), DensityUtils.dipToPx(context, 16.0f), DensityUtils.dipToPx(context, 20.0f))
    }
}
