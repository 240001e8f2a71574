// Stand-in for the cashier SDK's (CJPay) counter style helper, with the member the payment rows call: the style of
// a row's label (the recommend mark and the voucher label), orange on a light orange ground when the method is
// available, grey when not. The style code picks the cashier's look; this stand-in has one look for all.
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.android.ttcjpaysdk.base.widget.DensityUtils

class CJPayCounterStyleUtils {
    companion object {
        @JvmStatic
        fun setLabelStyle(label: TextView, context: Context, isAvailable: Boolean, style: Int) {
            val color = if (isAvailable) Color.parseColor("#FB8C00") else Color.parseColor("#9E9E9E")
            label.setTextColor(color)
            label.background = GradientDrawable().apply {
                cornerRadius = DensityUtils.dp2px(context, 2f).toFloat()
                setStroke(1, color)
                setColor(if (isAvailable) Color.parseColor("#FFF3E0") else Color.TRANSPARENT)
            }
        }
    }
}
