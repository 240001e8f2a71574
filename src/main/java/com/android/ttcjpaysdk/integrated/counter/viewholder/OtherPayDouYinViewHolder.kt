/*
 * Adjusts the other-payment row after the OtherPayViewHolder bind: it sizes the icon by
 * paymentType, sets icon margins depending on whether a subtitle exists, and overrides
 * getTextColor with the cj_pay_color_black_64 resource.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodIcons
import com.edu.android.daliketang.R

/**
 * 其他支付方式 抖音风格
 *
 */
class OtherPayDouYinViewHolder(itemView: View) : OtherPayViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // balanceAndBankCard and bankCard get 24dp icons; any other type gets 32dp.
        if ("balanceAndBankCard" == info.paymentType
                || "bankCard" == info.paymentType) {
            val iconSize: Float = 24.0f
            PaymentMethodIcons.Companion.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dipToPx(context, iconSize))
        } else {
            val iconSize: Float = 32.0f
            PaymentMethodIcons.Companion.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dipToPx(context, iconSize))
        }

        val lp = iconLayout.layoutParams as RelativeLayout.LayoutParams
        val iconviewlp = iconView.layoutParams as FrameLayout.LayoutParams
        val unableMaskViewlp = unableMaskView.layoutParams as FrameLayout.LayoutParams
        // Without a subtitle the icon layout gets 16, 14, 8 and 14dp margins (left, top, right,
        // bottom). With one, the layout is 40dp high with 12dp top and bottom margins, icon and
        // mask are centered vertically, and the subtitle gets a 6dp top margin.
        if (TextUtils.isEmpty(info.sub_title)) {
            lp.setMargins(DensityUtils.dipToPx(context, 16.0f), DensityUtils.dipToPx(context, 14.0f), DensityUtils.dipToPx(context, 8.0f), DensityUtils.dipToPx(context, 14.0f))
        } else {
            val subTitleViewlp = subTitleView.layoutParams as FrameLayout.LayoutParams
            subTitleViewlp.topMargin = DensityUtils.dipToPx(context, 6.0f)
            iconviewlp.gravity = Gravity.CENTER_VERTICAL
            unableMaskViewlp.gravity = Gravity.CENTER_VERTICAL
            lp.height = DensityUtils.dipToPx(context, 40.0f)
            lp.setMargins(DensityUtils.dipToPx(context, 16.0f), DensityUtils.dipToPx(context, 12.0f), DensityUtils.dipToPx(context, 8.0f), DensityUtils.dipToPx(context, 12.0f))
        }
    }

    override fun getTextColor(): Int = context.getResources().getColor(R.color.cj_pay_color_black_64)
}
