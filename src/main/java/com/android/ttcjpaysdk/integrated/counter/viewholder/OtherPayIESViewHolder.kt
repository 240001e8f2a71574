/*
 * Restyles the row built by OtherPayViewHolder for a compact layout and picks its icon from the
 * payment type. bindData calls the base binding first, so the icon size, margins and divider state
 * set afterwards replace the base values. loadIcon reduces paymentType to an icon code, and
 * updateIcon turns that code into a drawable and a disabled-state mask.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodIcons
import com.edu.android.daliketang.R

class OtherPayIESViewHolder(itemView: View) : OtherPayViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // Sizes the icon container, icon and mask together at 32dp, converted to pixels for this
        // device.
        PaymentMethodIcons.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dp2px(context, 32f))

        (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                DensityUtils.dp2px(context, 16f),
                DensityUtils.dp2px(context, 12f),
                DensityUtils.dp2px(context, 4f),
                DensityUtils.dp2px(context, 12f)
        )
        (bottomDivider.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
        // The divider margins are cleared and the divider is also hidden, so no separator line
        // appears under this row.
        bottomDivider.visibility = View.GONE
    }

    /**
     * Does nothing if either view is null. An unknown code leaves whatever image the view already
     * shows, but the mask is still updated.
     */
    private fun updateIcon(iconType: Int, iconImageView: ImageView?, unableIconMaskView: ImageView?, isEnable:Boolean) {
        if (iconImageView == null || unableIconMaskView == null) {
            return
        }
        when (iconType) {
            1 -> iconImageView.setImageResource(R.drawable.cj_pay_integrated_icon_wx_two)
            2 -> iconImageView.setImageResource(R.drawable.cj_pay_integrated_icon_ali_two)
            3 -> iconImageView.setImageResource(R.drawable.cj_pay_icon_plus)
            else -> {
            }
        }

        // The mask sits over the icon only while the method is unusable.
        if (isEnable) {
            unableIconMaskView.setVisibility(View.GONE)
        } else {
            unableIconMaskView.setVisibility(View.VISIBLE)
        }
    }

    override fun getTextColor() : Int {
        return context.resources.getColor(R.color.cj_pay_color_black_64)
    }

    override fun loadIcon(info: PaymentMethodInfo) {
        // Any paymentType other than exactly "wx", including null, gives code 2.
        val iconType = if ("wx" == info.paymentType) 1 else 2
        updateIcon(iconType, iconView, unableMaskView, isPaymentEnabled(info))
    }

}
