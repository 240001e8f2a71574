/*
 * Binds a payment method row through MethodViewHolder, then resizes the icon, its layout and
 * unable mask, and applies the icon layout margins. It colors the title for available cards and
 * hides the bottom divider.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodIcons
import com.edu.android.daliketang.R

class MethodIESViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // dp2px converts 32dp to pixels for the screen density, for example 64px at density 2.
        PaymentMethodIcons.setIconSize(
            iconLayout,
            icon,
            unableMask,
            DensityUtils.dp2px(context, 32f)
        )
        PaymentMethodIcons.setIconLayoutMargins(context, iconLayout)
        if (isCardAvailable(info)) {
            title.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_64))
        }
        (bottomDivider.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
        bottomDivider.visibility = View.GONE
    }
}
