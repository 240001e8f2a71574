/*
 * Restyles the base payment-method row for a newer "more methods" item. After super.bindData it
 * sets the title to 15dp, hides the divider and arrow, makes the checkbox 20dp square and gives
 * the icon a 12dp right margin. updateIcon sets a plus drawable and the arrow's drawable and 12dp
 * size, and every tap reports onMethodClicked.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.edu.android.daliketang.R

/**
 * 新更多渠道item项的viewHolder
 *
 */
open class MoreMethodIESNewViewHolder(itemView: View) : MethodViewHolder(itemView) {
    /**
     * Calling super first matters: the base bind sets arrow and checkbox visibility and layout,
     * and the lines below override it, so even an add-card row ends with its arrow hidden.
     */
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        //设置标题字号
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
        //分割线不显示
        bottomDivider.setVisibility(View.GONE)
        //arrow不显示
        arrow.setVisibility(View.GONE)
        //设置checkBox大小
        val checkboxLP = checkBox.getLayoutParams() as RelativeLayout.LayoutParams
        checkboxLP.width = DensityUtils.dipToPx(context, 20.0f)
        checkboxLP.height = DensityUtils.dipToPx(context, 20.0f)
        checkBox.setLayoutParams(checkboxLP)
        //设置图片的右margin
        val lp = iconLayout.getLayoutParams() as RelativeLayout.LayoutParams
        lp.setMargins(lp.leftMargin, lp.topMargin, DensityUtils.dipToPx(context, 12.0f), lp.bottomMargin)
    }

    override fun updateIcon(info: PaymentMethodInfo) {
        //设置加号图标和箭头样式
        updateArrowState(0, icon, unableMask, isCardAvailable(info))
    }

    override fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener { methodListener?.onMethodClicked(paymentMethodInfo) }
    }

    /**
     * 更改箭头风格
     *
     * @param style 风格，当前未使用
     */
    private fun updateArrowState(style: Int, plusIcon: ImageView?, mask: ImageView?, isCardAviable: Boolean) {
        // Returns early on null views, leaving icon and mask as a previous bind set them.
        if (plusIcon == null || mask == null) {
            return
        }
        //正常
        plusIcon.setImageResource(R.drawable.cj_pay_icon_plus_style_5)
        //arrow正常
        arrow.setImageResource(R.drawable.cj_pay_icon_style_5_right_arrow)
        //arrow大小
        val lp = arrow.getLayoutParams() as RelativeLayout.LayoutParams
        lp.width = DensityUtils.dipToPx(context, 12.0f)
        lp.height = DensityUtils.dipToPx(context, 12.0f)
        if (isCardAviable) {
            mask.setVisibility(View.GONE)
        } else {
            mask.setVisibility(View.VISIBLE)
        }
    }
}
