/*
 * Shows a payment-method row for additional methods. updateIcon sets a plus drawable instead of
 * the item's icon and masks it when isCardAvailable is false. Each tap reports onMethodClicked
 * whatever the paymentType, while bindData only delegates to the base bind.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.ImageView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.edu.android.daliketang.R

/**
 * 更多支付方式的viewHolder
 *
 */
open class MoreMethodViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
    }

    override fun updateIcon(info: PaymentMethodInfo) {
        //更多支付方式 将"arrow"改为"+"
        updatePlusIcon(0, icon, unableMask, isCardAvailable(info))
    }

    override fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener { methodListener?.onMethodClicked(paymentMethodInfo) }
    }

    /**
     * 更改加号风格
     *
     * @param style 加号风格，各风格使用同一图标
     */
    private fun updatePlusIcon(style: Int, plusIcon: ImageView?, mask: ImageView?, isCardAviable: Boolean) {
        if (plusIcon == null || mask == null) {
            return
        }
        // Both branches load the same drawable, so the style argument, passed as 0 by updateIcon,
        // doesn't change the result.
        if (style != 0) {
            plusIcon.setImageResource(R.drawable.cj_pay_icon_plus)
        } else {
            //正常
            plusIcon.setImageResource(R.drawable.cj_pay_icon_plus)
        }
        if (isCardAviable) {
            mask.setVisibility(View.GONE)
        } else {
            mask.setVisibility(View.VISIBLE)
        }
    }
}
