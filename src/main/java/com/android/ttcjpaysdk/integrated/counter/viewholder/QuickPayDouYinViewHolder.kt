/*
 * Binds a quick-pay row through QuickPayViewHolder, then resizes and re-spaces it.
 * balanceAndBankCard and bankCard rows keep a 24dp icon, and any other type gets 32dp. The icon
 * gets 16dp sides with 14dp top and bottom. Title and subtitle get 16dp vertical margins unless
 * isIESNewStyle is set, which tightens them to 14dp.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodIcons

class QuickPayDouYinViewHolder(itemView: View) : QuickPayViewHolder(itemView) {
    
    override fun bindData(info: PaymentMethodInfo) {
        // Runs first so the sizes and margins below replace the ones the parent binding set, even
        // when the size is the same 24dp.
        super.bindData(info)
        if ("balanceAndBankCard" == info.paymentType) {
            PaymentMethodIcons.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dp2px(context, 24F))
        } else if ("bankCard" == info.paymentType) {
            PaymentMethodIcons.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dp2px(context, 24F))
        } else {
            PaymentMethodIcons.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dp2px(context, 32F))
        }
        (iconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 14F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 14F))
        // Only the vertical margins differ between the two branches; the left margin is 0 and the
        // right margin is 16dp in both.
        if (!isIESNewStyle) {
            (titleView.layoutParams as FrameLayout.LayoutParams).setMargins(0, DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F))
            (subTitleView.layoutParams as FrameLayout.LayoutParams).setMargins(0, DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F))
        } else {
            (titleView.layoutParams as FrameLayout.LayoutParams).setMargins(0, DensityUtils.dp2px(context, 14F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 14F))
            (subTitleView.layoutParams as FrameLayout.LayoutParams).setMargins(0, DensityUtils.dp2px(context, 14F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 14F))
        }
    }
}
