/*
 * Styles a payment method row in the new IES look on top of MethodViewHolder. After the base
 * binding, the divider is hidden and arrow and checkbox visibility are chosen by payment type and
 * availability. The title is set to 15dp and colored, then the checkbox and icon margin are
 * resized in dp.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodFactory
import com.edu.android.daliketang.R

class MethodNewIESViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        // Called ahead of super.bindData, so the new style flag is already set during the base
        // binding.
        checkBox.setIESNewStyle(true)
        super.bindData(info)
        bottomDivider.visibility = View.GONE
        // The checkbox starts visible. It is hidden again below for quickpay with a card number
        // on the invalid list, for addspecificcard, and for unavailable items.
        checkBox.visibility = View.VISIBLE
        if ("quickpay" == info.paymentType) {
            // The arrow and checkbox hide only when isCardInWhitelist returns true for the item's
            // card_no; other quickpay rows keep them.
            if (PaymentMethodFactory.isCardInWhitelist(info.card_no)) {
                arrow.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
        } else if ("addspecificcard" == info.paymentType) {
            arrow.visibility = View.GONE
            checkBox.visibility = View.GONE
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        if (isCardAvailable(info)) {
            title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.cj_pay_color_cashdesk_text_black
                )
            )
        } else {
            // An unavailable row loses the checkbox whatever its payment type, and its title and
            // subtitle both get the unable color.
            checkBox.visibility = View.GONE
            title.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_unable))
            subTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_unable))
        }
        val layoutParams = checkBox.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = DensityUtils.dp2px(context, 20f)
        layoutParams.height = DensityUtils.dp2px(context, 20f)
        checkBox.layoutParams = layoutParams

        val iconLayoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
        // Only the right margin changes, to 12dp; left, top and bottom keep their current values.
        iconLayoutParams.setMargins(
            iconLayoutParams.leftMargin,
            iconLayoutParams.topMargin,
            DensityUtils.dp2px(context, 12f),
            iconLayoutParams.bottomMargin
        )
    }
}
