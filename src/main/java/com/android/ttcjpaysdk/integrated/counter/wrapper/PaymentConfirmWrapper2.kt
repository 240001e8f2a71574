/*
 * Builds and updates a payment confirmation dialog from a CounterResponse, and switches it between
 * two layouts by orientation. Each view is looked up once at construction. showData first stores
 * the response through bindCounterResponse, then sets the close icon, title, amount, trade name
 * and button label; all of these read the shared counterResponse and context held by
 * BaseConfirmWrapper. The other overrides toggle the loading, back and confirm-button states, and
 * confirm clicks go to confirmWrapperListener. Layout sizing runs once from bindClickListeners
 * with a null configuration and again on each onConfigurationChanged: landscape gives a fully
 * rounded, inset dialog, and portrait gives a fixed-height, half-rounded one.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.CJPayContext
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.edu.android.daliketang.R

/**
 * Every field below is resolved by id from contentView into a non-null type, so the layout must
 * contain each id with a matching view type or construction throws.
 */
class PaymentConfirmWrapper2 constructor(
    contentView: View,
    resId: Int
) :
    BaseConfirmWrapper(contentView, resId) {
    private val rootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
    private val dialogTwoRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)
    private val productName: TextView = contentView.findViewById(R.id.cj_pay_product_name)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val unitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private val confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    private val paymentListView: RecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
    private val confirmLoadingView: ProgressBar = contentView.findViewById(R.id.cj_pay_confirm_loading)

    override fun bindClickListeners() {
        // The back view asks the hosting screen to go back, so this cast assumes context is an
        // Activity.
        backView.setOnClickListener {
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }

        confirmButton.setOnClickListener {
            // With no listener set, the click is ignored.
            confirmWrapperListener?.onConfirmClick()
        }

        // Sizes the dialog once for the current orientation, since no Configuration has been
        // delivered yet.
        adjustDialogLayout(null)
    }

    override fun showData(jsonParams: CounterResponse?) {
        // This must run first, because the update helpers below read counterResponse and return
        // early or hide their views when it is null.
        bindCounterResponse(jsonParams)

        // 默认数据显示
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        resetTitle()
        updateAmount()
        updateTradeName()
        // Passing false shows the text label rather than the blank loading state.
        updateConfirmText(false)
    }

    override fun setTitleText(time: String) {
        // Switches the title to the smaller gray, margin-centered style; resetTitle restores the
        // default style.
        centerTitle(time)
    }

    override fun setLoadingOuterVisible(visible: Boolean) {

        if (visible) {
            loadingOuterLayout.visibility = View.VISIBLE
        } else {
            loadingOuterLayout.visibility = View.GONE
        }
    }

    override fun setConfirmLoadingVisible(visible: Boolean) {
        if (visible) {
            confirmLoadingView.visibility = View.VISIBLE
        } else {
            confirmLoadingView.visibility = View.GONE
        }
    }

    override fun setBackViewVisible(visible: Boolean) {
        if (visible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }
    }

    /**
     * Restores the idle state in one call: both loading indicators are hidden, back is shown and
     * the button label is put back.
     */
    override fun showNormalState() {
        loadingOuterLayout.visibility = View.GONE
        backView.visibility = View.VISIBLE
        confirmLoadingView.visibility = View.GONE
        updateConfirmText(false)
    }

    override fun setConfirmEnabled(confirmEnable: Boolean) {
        confirmButton.isEnabled = confirmEnable
    }

    override fun getPaymentListView(): RecyclerView? {
        return paymentListView
    }

    /**
     * 更新金额。
     */
    private fun updateAmount() {
        if (counterResponse == null) {
            return
        }
        try {
            // Uses the theme's amount_color when present. An empty value, or any exception while
            // reading or parsing it, falls back to a fixed color on both the amount and the unit.
            if (!TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValueView.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                totalValueView.setTextColor(Color.parseColor("#ff2200"))
                unitView.setTextColor(Color.parseColor("#ff2200"))
            }
        } catch (e: Exception) {
            totalValueView.setTextColor(Color.parseColor("#ff2200"))
            unitView.setTextColor(Color.parseColor("#ff2200"))
        }
        // The custom typeface is applied only to the unit, and only when the font utility returns
        // one.
        val typeface = CJPayFontUtils.getTypeface(context)
        if (typeface != null) {
            unitView.typeface = typeface
        }
        // A missing trade_info or an amount of zero or less hides both amount and unit, so no
        // formatted zero is shown.
        if (counterResponse!!.data.trade_info != null && counterResponse!!.data.trade_info.amount > 0) {
            totalValueView.text = DensityUtils.formatAmount(counterResponse!!.data.trade_info.amount)
            totalValueView.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
        } else {
            totalValueView.visibility = View.GONE
            unitView.visibility = View.GONE
        }
    }

    /**
     * 更新商品名称
     */
    private fun updateTradeName() {
        if (counterResponse != null && counterResponse!!.data.trade_info != null && !TextUtils.isEmpty(counterResponse!!.data.trade_info.trade_name)) {
            // Caps the name's width at the custom width, or at the screen width when no custom
            // width is positive, minus 32dp. For example, a 1080px screen at density 3 gives 1080
            // - 96 = 984px.
            val viewWidth = DensityUtils.getCustomWidth(context)
            if (viewWidth > 0) {
                productName.maxWidth = viewWidth - DensityUtils.dp2px(
                    context,
                    32f
                )
            } else {
                productName.maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(
                    context,
                    32f
                )
            }
            productName.text = counterResponse!!.data.trade_info.trade_name

            // 字色被动态下发
            try {
                // As with the amount, an empty or unparsable trade_name_color falls back to a
                // fixed gray.
                if (counterResponse != null && !TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    productName.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    productName.setTextColor(Color.parseColor("#b0b0b0"))
                }
            } catch (e: Exception) {
                productName.setTextColor(Color.parseColor("#b0b0b0"))
            }

            productName.visibility = View.VISIBLE
        } else {
            productName.visibility = View.GONE
        }
    }

    /**
     * 更新确认按钮文案
     */
    override fun updateConfirmText(isLoading: Boolean) {
        // Does nothing before both a context and a response exist, so an early call leaves the
        // button text unchanged.
        if (context == null || counterResponse == null) {
            return
        }

        if (isLoading) {
            confirmButton.text = ""
        } else {
            // methodShowType 3 or 4 shows the add-bank-card string. Type 2 and every other value
            // use the server's confirm_btn_desc, or the default confirm string when it is empty,
            // so those two branches give the same result.
            val text = when (methodShowType) {
                3, 4 -> {
                    context!!.resources.getString(R.string.cj_pay_add_bank_card)
                }
                2 -> {
                    if (TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                        context!!.resources.getString(R.string.cj_pay_confirm)
                    } else {
                        counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                    }
                }
                else -> {
                    if (TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                        context!!.resources.getString(R.string.cj_pay_confirm)
                    } else {
                        counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                    }
                }
            }
            confirmButton.text = text
        }
    }

    /**
     * Instead of center gravity, the title is left-aligned with a left margin of half the free
     * space across the shorter screen side. That is the same side adjustDialogLayout uses for the
     * dialog width when no custom width is set.
     */
    private fun centerTitle(text: String) {
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_gray_153))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        var titleTextWidth = 0f
        // An empty text measures as zero, so the margin becomes half the shorter side.
        if (!TextUtils.isEmpty(text)) {
            titleTextWidth = titleView.paint.measureText(text)
        }
        // Example: a shorter side of 1080px and text measuring 200px give a left margin of (1080 -
        // 200) / 2 = 440px.
        val length =
            ((if (DensityUtils.getScreenWidth(context) <= DensityUtils.getScreenHeight(context)) DensityUtils.getScreenWidth(
                context
            ) else DensityUtils.getScreenHeight(
                context
            )) - titleTextWidth) / 2
        val rightToolbarLayoutParam =
            titleView.layoutParams as FrameLayout.LayoutParams
        rightToolbarLayoutParam.setMargins(length.toInt(), 0, 0, 0)
        rightToolbarLayoutParam.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        titleView.text = text
    }

    /**
     * Undoes centerTitle by clearing the margin and restoring center gravity with black 17dp text.
     * The text is the global PayManager title, or the default payment string when that title is
     * empty.
     */
    override fun resetTitle() {
        val rightToolbarLayoutParam =
            titleView.layoutParams as FrameLayout.LayoutParams
        rightToolbarLayoutParam.setMargins(0, 0, 0, 0)
        rightToolbarLayoutParam.gravity = Gravity.CENTER
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
            titleView.text = PayManager.getInstance().title
        } else {
            titleView.text = context.resources.getString(R.string.cj_pay_payment)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Re-runs the same sizing used at bind time, now with the new configuration.
        adjustDialogLayout(newConfig)
    }

    /**
     * 根据当前方向调整布局
     */
    private fun adjustDialogLayout(newConfig: Configuration?) {
        // The dialog width is the custom width when positive, otherwise the shorter screen side,
        // so it stays the same in either orientation.
        dialogTwoRootView?.let {
            var tempWidth = 0
            if (DensityUtils.getCustomWidth(context) > 0) {
                tempWidth = DensityUtils.getCustomWidth(context)
            } else {
                if (DensityUtils.getScreenWidth(context) <= DensityUtils.getScreenHeight(context)) {
                    tempWidth = DensityUtils.getScreenWidth(context)
                } else {
                    tempWidth = DensityUtils.getScreenHeight(context)
                }
            }
            val params = it.layoutParams as RelativeLayout.LayoutParams
            // newConfig is null on the first call from bindClickListeners;
            // CounterParams.isLandscape also receives the context.
            if (CounterParams.isLandscape(newConfig, context)) {
                applyFullCornerLayout(tempWidth, params)
            } else {
                applyHalfCornerLayout(tempWidth, params)
            }
        }
    }

    /**
     * 应用全圆角布局
     */
    private fun applyFullCornerLayout(tempWidth: Int, params: RelativeLayout.LayoutParams) {
        // In landscape the width value, which is the shorter side, becomes the height budget, less
        // the navigation bar unless the SDK context reports full screen.
        var realHeight = if (CJPayContext.getInstance().isFullScreen) {
            tempWidth
        } else {
            tempWidth - DensityUtils.getNavigationBarHeight(context)
        }

        // The threshold is 329dp of content plus 8dp gaps above and below (345dp). Both branches
        // size the dialog the same way: full width, and the budget minus 16dp. Below the threshold
        // the price area keeps a fixed 96dp; otherwise it takes whatever remains after 185dp and
        // the 48dp title bar.
        if (realHeight < DensityUtils.dp2px(context, 329f) + DensityUtils.dp2px(
                context, 8f
            ) + DensityUtils.dp2px(context, 8f)
        ) {
            params.width = tempWidth
            params.height = realHeight -
                    DensityUtils.dp2px(context, 8f) -
                    DensityUtils.dp2px(context, 8f)

            val priceLayoutParams = dialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_total_value_layout)
                .layoutParams as RelativeLayout.LayoutParams
            priceLayoutParams.height = DensityUtils.dp2px(context, 96f)
        } else {
            params.width = tempWidth
            params.height = realHeight -
                    DensityUtils.dp2px(context, 8f) -
                    DensityUtils.dp2px(context, 8f)

            val priceLayoutParams = dialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_total_value_layout)
                .layoutParams as RelativeLayout.LayoutParams
            // Example at density 3 with a 1200px budget: the threshold is 1035px, so the dialog
            // gets 1200 - 48 = 1152px and the price area gets 1152 - 555 - 144 = 453px.
            priceLayoutParams.height = params.height -
                    DensityUtils.dp2px(context, 185f) -
                    DensityUtils.dp2px(context, 48f)
        }
        // The title bar height is fixed at 48dp, the same value subtracted above when sizing the
        // price area.
        val abtitleLayoutParams = dialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view)
            .layoutParams as RelativeLayout.LayoutParams
        abtitleLayoutParams.height = DensityUtils.dp2px(context, 48f)

        dialogTwoRootView.findViewById<View>(R.id.cj_pay_bottom_divider_line).visibility = View.GONE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title).visibility = View.VISIBLE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title)
            .setTextColor(context.resources.getColor(R.color.cj_pay_color_black_64))
        dialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_money_value_layout).gravity =
            Gravity.CENTER_HORIZONTAL
        // Right and bottom margins of 8dp inset the fully rounded dialog from the screen edges.
        params.setMargins(
            0,
            0,
            DensityUtils.dp2px(context, 8f),
            DensityUtils.dp2px(context, 8f)
        )
        // The tag records which layout is applied: 1 here, 0 for the half-corner variant.
        dialogTwoRootView.tag = 1
        dialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two)
    }

    /**
     * 应用半圆角布局
     */
    private fun applyHalfCornerLayout(tempWidth: Int, params: RelativeLayout.LayoutParams) {
        // Portrait uses a fixed 329dp height with no margins, the same content height used as the
        // landscape threshold, and a fixed 96dp price area.
        params.width = tempWidth
        params.height = DensityUtils.dp2px(context, 329f)
        // The margins must be cleared because a previous landscape pass may have left the 8dp
        // inset on these shared params.
        params.setMargins(0, 0, 0, 0)
        val priceLayoutParams = dialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_total_value_layout)
            .layoutParams as RelativeLayout.LayoutParams
        priceLayoutParams.height = DensityUtils.dp2px(context, 96f)
        val abtitleLayoutParams = dialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view)
            .layoutParams as RelativeLayout.LayoutParams
        abtitleLayoutParams.height = DensityUtils.dp2px(context, 48f)

        dialogTwoRootView.findViewById<View>(R.id.cj_pay_bottom_divider_line).visibility = View.GONE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title).visibility = View.VISIBLE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title)
            .setTextColor(context.resources.getColor(R.color.cj_pay_color_black_64))
        dialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_money_value_layout).gravity =
            Gravity.CENTER_HORIZONTAL
        dialogTwoRootView.tag = 0
        // The half-corner background replaces the fully rounded one set by applyFullCornerLayout.
        dialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two_half_corner)
    }
}
