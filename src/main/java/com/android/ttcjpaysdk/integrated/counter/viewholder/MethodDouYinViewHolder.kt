/*
 * Binds a payment method row through MethodViewHolder, then has PaymentMethodIcons lay out the
 * icon, unable mask and subtitle. The title gets the black 64 color only when isCardAvailable
 * returns true for the item.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodIcons
import com.edu.android.daliketang.R

class MethodDouYinViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        PaymentMethodIcons.setIconLayout(context, info, iconLayout, icon, unableMask, subTitle)
        if (isCardAvailable(info)) {
            title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.cj_pay_color_black_64
                )
            )
        }
    }
}
