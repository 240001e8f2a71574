/*
 * Binds the views of a payment-confirm page to a CounterResponse and answers the state hooks that
 * BaseConfirmWrapper overrides. Every view is looked up once when the wrapper is built.
 * setupListeners wires the back, confirm and overlay clicks. bindData stores the response first
 * and then fills the title, amount, trade name and button label, because those helpers read the
 * stored counterResponse field. The loading methods switch the progress bar, back icon and button
 * label together, and showLayer and hideLayer animate the overlay view.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.edu.android.daliketang.R

class PaymentConfirmWrapper(
    contentView: View,
    resId: Int
) : BaseConfirmWrapper(contentView, resId) {

    /**
     * The views are resolved in the constructor, so the layout passed in must contain every one of
     * these ids with the matching widget type.
     */
    private val rootView: RelativeLayout =
        contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
    private val loadingView: CJPayTextLoadingView =
        contentView.findViewById(R.id.cj_pay_activity_loading_view)

    private val titleBarRootView: FrameLayout =
        contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val totalUnit: TextView = contentView.findViewById(R.id.cj_pay_unit)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private val confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    private val productName: TextView = contentView.findViewById(R.id.cj_pay_product_name)
    private val paymentListView: RecyclerView =
        contentView.findViewById(R.id.cj_pay_payment_list_view)
    private val leftTimeView: TextView =
        contentView.findViewById(R.id.cj_pay_left_time)
    private val confirmLoading: ProgressBar =
        contentView.findViewById(R.id.cj_pay_confirm_loading)

    /**
     * This is the overlay animated by showLayer and hideLayer. While it is shown, its no-op click
     * listener keeps taps from reaching the views under it.
     */
    private val layerView: View = contentView.findViewById(R.id.cj_pay_payment_confirm_layer)

    override fun setupListeners() {
        backView.setOnClickListener {
            // context is cast to Activity, so the back icon hands off to the host activity's own
            // back handling.
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }

        confirmButton.setOnClickListener {
            // If the base class returns no confirm listener, a tap on the button does nothing.
            getConfirmListener()?.onConfirm()
        }

        // Swallows clicks on the layer so they do not reach the views beneath it
        layerView.setOnClickListener(NoOpClickListener)

        (titleBarRootView.layoutParams as LinearLayout.LayoutParams).apply {
            // A top margin equal to the status bar height keeps the title bar below the status
            // bar. The cast assumes the parent is a LinearLayout.
            topMargin = DensityUtils.getStatusBarHeight(context)
            // The params are assigned back so the view picks up the new margin and is laid out
            // again.
            titleBarRootView.layoutParams = this
        }
    }

    override fun bindData(counterResponse: CounterResponse?) {
        this.counterResponse = counterResponse
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        setupTitle()
        updateAmountViews()
        updateTradeName()
        // false means the label shows its idle text, not the empty loading label.
        updateConfirmButtonText(false)
    }

    override fun getPaymentListView(): RecyclerView? = paymentListView

    /**
     * The countdown view becomes visible on the first call, and no method here hides it again.
     */
    override fun setLeftTime(time: String) {
        leftTimeView.text = time
        leftTimeView.visibility = View.VISIBLE
    }

    /**
     * Undoes a loading state in one step: the spinner is hidden, the back icon comes back and the
     * button gets its label again.
     */
    override fun resetLoadingState() {
        confirmLoading.visibility = View.GONE
        backView.visibility = View.VISIBLE
        updateConfirmButtonText(false)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        confirmButton.isEnabled = enabled
    }

    override fun setBackVisible(visible: Boolean) {
        if (visible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            confirmLoading.visibility = View.VISIBLE
        } else {
            confirmLoading.visibility = View.GONE
        }
    }

    override fun updateConfirmButtonText(isLoading: Boolean) {
        // With no context or response the method returns at once and keeps the current label.
        if (context == null || counterResponse == null) {
            return
        }
        val buttonText = if (isLoading) {
            ""
        } else {
            // Types 3 and 4 show the add-card string. Type 2 and every other type show the
            // server's confirm_btn_desc, and they fall back to the default confirm string when it
            // is empty. For example, type 2 with desc "" shows the default string.
            when (methodShowType) {
                3, 4 -> context!!.resources.getString(R.string.cj_pay_add_bank_card)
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
        }
        confirmButton.text = buttonText
    }

    override fun setupTitle() {
        (middleTitle.layoutParams as FrameLayout.LayoutParams).apply {
            // Clearing the margins and setting centre gravity centres the title in its FrameLayout
            // parent.
            setMargins(0, 0, 0, 0)
            gravity = Gravity.CENTER
        }
        middleTitle.setTextColor(ContextCompat.getColor(context!!, R.color.cj_pay_color_black_34))
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

        // A non-empty title held by PayManager takes priority. Otherwise the default payment
        // string is used.
        if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
            middleTitle.text = PayManager.getInstance().title
        } else {
            middleTitle.text = context!!.resources.getString(R.string.cj_pay_payment)
        }
    }



    /**
     * This screen does nothing when the page's visibility changes.
     */
    override fun onPageVisibilityChanged(isVisible: Boolean) {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun showLayer() {
        // The guard runs the show animation only while the layer is GONE, so repeated calls do not
        // restart it. The call passes 200 here and 300 in hideLayer.
        if (layerView.visibility == View.GONE) {
            DensityUtils.animateLayer(layerView, true, context as Activity, null, 200)
        }
    }

    override fun hideLayer() {
        val layerView = layerView
        // Only a visible layer is animated out.
        if (layerView != null && layerView.visibility == View.VISIBLE) {
            DensityUtils.animateLayer(layerView, false, context as Activity, null, 300)
        }
    }

    private fun updateAmountViews() {
        val response = counterResponse ?: return
        try {
            // Color.parseColor throws on a malformed string, and the catch below then falls back
            // to the same #222222 used for an empty value. For example, "#FF5500" is applied,
            // while "abc" lands in the catch.
            val amountColor = response.data.cashdesk_show_conf.theme.amount_color
            if (!TextUtils.isEmpty(amountColor)) {
                totalValue.setTextColor(Color.parseColor(amountColor))
                totalUnit.setTextColor(Color.parseColor(amountColor))
            } else {
                totalValue.setTextColor(Color.parseColor("#222222"))
                totalUnit.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            totalValue.setTextColor(Color.parseColor("#222222"))
            totalUnit.setTextColor(Color.parseColor("#222222"))
        }

        // The custom typeface is applied to the unit label only, and only when CJPayFontUtils
        // returns one.
        CJPayFontUtils.getTypeface(context)?.let(totalUnit::setTypeface)

        val tradeInfo = counterResponse!!.data.trade_info
        // A missing trade_info or an amount of zero or less hides both the value and the unit. For
        // example, amount 0 leaves both GONE.
        if (tradeInfo == null || tradeInfo.amount <= 0) {
            totalValue.visibility = View.GONE
            totalUnit.visibility = View.GONE
            return
        }
        totalValue.text = DensityUtils.formatAmount(tradeInfo.amount)
        totalValue.visibility = View.VISIBLE
        totalUnit.visibility = View.VISIBLE
    }

    private fun updateTradeName() {
        // The product name is shown only when trade_info exists and trade_name is non-empty.
        // Otherwise the view is GONE.
        if (counterResponse != null && counterResponse!!.data.trade_info != null && !TextUtils.isEmpty(counterResponse!!.data.trade_info.trade_name)) {
            val screenWidth = DensityUtils.getScreenWidth(context)
            // The width cap is the screen width minus 32dp. For example, 1080px at density 3 gives
            // 1080 - 96 = 984px. When getScreenWidth returns zero or less, the display width is
            // used instead.
            if (screenWidth > 0) {
                productName.maxWidth = screenWidth - DensityUtils.dipToPx(context, 32f)
            } else {
                productName.maxWidth = DensityUtils.getDisplayWidth(context) - DensityUtils.dipToPx(context, 32f)
            }
            productName.text = counterResponse!!.data.trade_info.trade_name
            try {
                // An empty or unparsable trade_name_color both end in the #999999 fallback.
                if (counterResponse != null && !TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    productName.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    productName.setTextColor(Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                productName.setTextColor(Color.parseColor("#999999"))
            }
            productName.visibility = View.VISIBLE
        } else {
            productName.visibility = View.GONE
        }
    }

    /**
     * A single shared listener that ignores clicks. Setting it on the layer still makes the layer
     * take in the taps.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }
}
