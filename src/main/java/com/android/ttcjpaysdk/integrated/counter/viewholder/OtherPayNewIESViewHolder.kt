/*
 * Applies the new style's spacing to a row after OtherPayViewHolder has bound it. The icon margins
 * are chosen in priority order. The checkLayout case comes first. Next is a single-line row, where
 * both title and mark are empty or both sub_title and sub_title_icon are empty. Every other row
 * gets taller vertical spacing.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import com.edu.android.daliketang.R

class OtherPayNewIESViewHolder(itemView: View) : OtherPayViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // When checkLayout is true, the icon gets margins of 16/16/8/16dp and the text checks
        // below are skipped.
        if (CJPayLayoutUtils.checkLayout(null, context)) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 8f),
                    DensityUtils.dp2px(context, 16f))
        } else if ((TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark)) ||
                (TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(info.sub_title_icon))) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 16f))
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                DensityUtils.dp2px(context, 16f),
                DensityUtils.dp2px(context, 18f),
                DensityUtils.dp2px(context, 16f),
                DensityUtils.dp2px(context, 18f))
        }

        // The divider is hidden only in the checkLayout case. Otherwise it keeps whatever
        // visibility the base binding gave it.
        if (CJPayLayoutUtils.checkLayout(null, context)) {
            bottomDivider.visibility = View.GONE
        }
    }

    override fun getTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_64)
    }
}
