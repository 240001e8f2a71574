/*
 * Binds a payment row in the new portrait style, and may mark a balance method as usable before
 * the base binding runs. bindData first sets status to "1" on the shared PaymentMethodInfo when
 * income plus balance covers the trade amount. It then lets OtherPayViewHolder bind the row. After
 * that it applies margins and height that depend on CJPayLayoutUtils.checkLayout, sets the title
 * size, and fixes the icon's right margin at 12dp. Finally, updateVisibility restyles the
 * bracketed part of a balance title, and the checkbox is resized to 20dp.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

class OtherPayNewIESPortraitViewHolder(itemView: View) : OtherPayViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        // The checkbox style is set before the base binding, which may already draw the checkbox.
        checkBox.setIESNewStyle(true)
        if ("balance" == info.paymentType) {
            if (info.title.isNotEmpty()) {
                // Balance becomes usable when balance plus income covers the trade amount
                if (CounterStateCache.counterInfo.isHasIncomePay &&
                    CounterStateCache.counterInfo.balancePayInfo.balance_amount > 0) {
                    val maxAmount = CounterStateCache.counterInfo.incomeAmount +
                        CounterStateCache.counterInfo.balancePayInfo.balance_amount
                    // For example, incomeAmount 500 plus balance_amount 300 gives 800, which
                    // covers a trade amount of 800 but not 801. The change is written into info
                    // itself, so it stays in place on later binds of the same object.
                    if (maxAmount >= CounterStateCache.counterInfo!!.data.trade_info.amount) {
                        info.status = "1"
                        // When the balance becomes usable, a sub_title that contains this fixed
                        // phrase is cleared, so it is no longer shown.
                        if (info.sub_title.contains("余额不足")) {
                            info.sub_title = ""
                        }
                    }
                }
            }
        }
        // Runs after the status change so that the base binding and isPaymentEnabled see the
        // updated status.
        super.bindData(info)
        if (CJPayLayoutUtils.checkLayout(null, context)) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 16f),
                    DensityUtils.dp2px(context, 8f),
                    DensityUtils.dp2px(context, 16f))
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                DensityUtils.dp2px(context, 16f),
                0,
                DensityUtils.dp2px(context, 16f),
                0)

            // The cast needs the item to be laid out by a RecyclerView. The fixed 52dp height
            // applies only when checkLayout is false.
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            lp.height = DensityUtils.dp2px(context, 52f)
        }

        bottomDivider.visibility = View.GONE

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)

        // Reads back the margins set by either branch above and replaces only the right margin
        // with 12dp. This overrides both the 8dp and the 16dp set earlier.
        val layoutParam = iconLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParam.setMargins(layoutParam.leftMargin, layoutParam.topMargin, DensityUtils.dp2px(context, 12f), layoutParam.bottomMargin)

        updateVisibility(info)

        val checkboxParams = checkBox.layoutParams as RelativeLayout.LayoutParams
        checkboxParams.width = DensityUtils.dp2px(context, 20f)
        checkboxParams.height = DensityUtils.dp2px(context, 20f)
        checkBox.layoutParams = checkboxParams
    }

    override fun getTextColor(): Int {
        return context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black)
    }

    /**
     * Only balance rows with a non-empty title are touched. The title goes from the first opening
     * bracket to its end in smaller text. If there is no bracket, the title set by the base
     * binding stays as it is.
     */
    fun updateVisibility(info: PaymentMethodInfo) {

        if ("balance" == info.paymentType) {
            if (info.title.isNotEmpty()) {
                var index = info.title.indexOf("（")
                val enIndex = info.title.indexOf("(")

                // A full-width bracket takes priority. The ASCII "(" is used only when no
                // full-width one exists.
                if (index <= -1 && enIndex > -1) {
                    index = enIndex
                }

                if (index > -1) {
                    val builder = SpannableStringBuilder(info.title)
                    if (isPaymentEnabled(info)) {
                        titleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))
                        // For example, with the title "Balance (12.00)" the index is 8, so
                        // characters 8 to 15 are shown in light gray while the rest of the title
                        // stays black.
                        builder.setSpan(
                                ForegroundColorSpan(context.resources.getColor(R.color.cj_pay_color_gray_light)),
                                index,
                                info.title.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else {
                        // In the disabled case no gray span is added, and the title and subtitle
                        // both take the disabled color.
                        titleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_unable))
                        subTitleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_unable))
                    }

                    // Applied whether or not the method is enabled. 13 is measured in dip because
                    // of the true flag.
                    builder.setSpan(
                            AbsoluteSizeSpan(13, true),
                            index,
                            info.title.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    titleView.text = builder
                }
            }
        }
    }
}
