/*
 * Binds a quick-pay row through QuickPayViewHolder and restyles it as a compact 52dp-high row. The
 * checkbox is switched to its IES new style before binding. Afterwards the divider and arrow are
 * hidden, title and tag text are set to 15dp, content is indented 52dp, the checkbox is resized to
 * 20dp, and addcard rows lose their icon. Its getTextColor override also changes the colour the
 * parent uses for enabled titles and subtitles.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.edu.android.daliketang.R

class QuickPayNewIESPortraitViewHolder(itemView: View) : QuickPayViewHolder(itemView) {

    override fun getTextColor(): Int {
        return context.getResources().getColor(R.color.cj_pay_color_cashdesk_text_black)
    }

    private val mergeContentLayout: LinearLayout
    private val detailSection: FrameLayout

    init {
        mergeContentLayout = itemView.findViewById(R.id.cj_pay_payment_method_merge_content_layout)
        detailSection = itemView.findViewById(R.id.cj_pay_payment_detail_section)
    }

    override fun bindData(info: PaymentMethodInfo) {
        // Set before super.bindData so the style is in place when the parent sets the checked
        // state.
        checkBox.setIESNewStyle(true)
        super.bindData(info)
        (methodRootLayout.layoutParams as RelativeLayout.LayoutParams).height = DensityUtils.dp2px(context, 52F)
        (methodHeaderLayout.layoutParams as RelativeLayout.LayoutParams).height = DensityUtils.dp2px(context, 52F)
        bottomDivider.visibility = View.GONE
        // Hidden after the parent has chosen between arrow and checkbox, so no row of this kind
        // shows an arrow.
        arrowView.visibility = View.GONE
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
        titleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_cashdesk_text_black))
        recommendIconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
        // The 52dp indent matches the mergeContentLayout left margin below, so the two line up;
        // the margin call keeps the layout's current top, right and bottom values.
        detailSection.setPadding(DensityUtils.dp2px(context, 52F), 0, 0, 0)
        (mergeContentLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
            DensityUtils.dp2px(context, 52F),
            (mergeContentLayout.layoutParams as FrameLayout.LayoutParams).topMargin,
            (mergeContentLayout.layoutParams as FrameLayout.LayoutParams).rightMargin,
            (mergeContentLayout.layoutParams as FrameLayout.LayoutParams).bottomMargin
        )
        // addcard rows drop the icon and the content padding, so their text starts at the left
        // edge.
        if ("addcard" == info.paymentType) {
            iconLayout.visibility = View.GONE
            paymentMethodContentLayout.setPadding(0, 0, 0, 0)
        }
        // Resizes the checkbox to a fixed 20dp square after the parent binding has run.
        var parcamsforcomponent = checkBox.getLayoutParams() as FrameLayout.LayoutParams
        parcamsforcomponent.width = DensityUtils.dp2px(context, 20F)
        parcamsforcomponent.height = DensityUtils.dp2px(context, 20F)
        checkBox.setLayoutParams(parcamsforcomponent)
    }
}
