/*
 * Binds a payment confirm screen's views to a CounterResponse and lets outside callers drive their
 * state. The constructor looks up each child view once from contentView. bindData stores the
 * response and then refreshes the title, amount, product name and confirm button text, so later
 * calls such as updateConfirmButtonText read that stored response. The visibility setters switch
 * the loading overlays and back button between VISIBLE and GONE, and resetToIdle returns them to
 * the non-loading state. Taps on back and confirm go through debounced listeners to the activity's
 * back handling and to confirmCallback.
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
import com.android.ttcjpaysdk.base.framework.click.DebouncedClickListener
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.edu.android.daliketang.R

class DefaultConfirmWrapper(contentView: View, resId: Int) : BaseConfirmWrapper(contentView, resId) {

    private lateinit var rootLayout: RelativeLayout
    private lateinit var loadingView: CJPayTextLoadingView
    private lateinit var loadingOuterLayout: FrameLayout
    private lateinit var backView: ImageView
    private lateinit var middleTitle: TextView
    private lateinit var totalValue: TextView
    private lateinit var unitView: TextView
    private lateinit var rightTextView: TextView
    private lateinit var totalValueLayout: RelativeLayout
    private lateinit var confirmButton: CJPayCustomButton
    private lateinit var paymentListView: RecyclerView
    private lateinit var confirmLoading: ProgressBar
    private lateinit var productName: TextView

    /**
     * All views are resolved here once, so the layout given as contentView must contain every id
     * listed below with a view of the matching type.
     */
    init {
        rootLayout = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
        loadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
        loadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        middleTitle = contentView.findViewById(R.id.cj_pay_middle_title)
        totalValue = contentView.findViewById(R.id.cj_pay_total_value)
        unitView = contentView.findViewById(R.id.cj_pay_unit)
        rightTextView = contentView.findViewById(R.id.cj_pay_right_text_view)
        totalValueLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        confirmButton = contentView.findViewById(R.id.cj_pay_confirm)
        paymentListView = contentView.findViewById(R.id.cj_pay_payment_list_view)
        confirmLoading = contentView.findViewById(R.id.cj_pay_confirm_loading)
        productName = contentView.findViewById(R.id.cj_pay_product_name)
    }

    override fun bindClickListeners() {
        // The context is cast to Activity before calling onBackPressed, and a null context turns
        // the tap into a no-op.
        backView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                (context as Activity?)?.onBackPressed()
            }
        })

        confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // With no confirmCallback set, the tap does nothing.
                confirmCallback?.onConfirm()
            }
        })
    }

    override fun bindData(data: CounterResponse?) {
        // The response is stored before the refresh calls because each of them reads
        // counterResponse rather than the parameter. A null response leaves the amount views and
        // button text unchanged and hides the product name.
        counterResponse = data
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        resetTitle()
        updateAmountViews()
        updateProductName()
        // false selects the idle label rather than the blank loading label.
        updateConfirmButtonText(false)
    }

    /**
     * Nothing is re-laid out on configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun setTime(time: String) {
        // The time is shown in the small, grey, left-margined title style, and resetTitle restores
        // the centred style.
        showTitleText(time)
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            loadingOuterLayout.visibility = View.VISIBLE
        } else {
            loadingOuterLayout.visibility = View.GONE
        }
    }

    override fun setConfirmLoadingVisible(visible: Boolean) {
        if (visible) {
            confirmLoading.visibility = View.VISIBLE
        } else {
            confirmLoading.visibility = View.GONE
        }
    }

    override fun setBackVisible(visible: Boolean) {
        if (visible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }
    }

    /**
     * Hides both loaders, shows back and restores the idle button label, which matches calling the
     * three setters and updateConfirmButtonText(false).
     */
    override fun resetToIdle() {
        loadingOuterLayout.visibility = View.GONE
        backView.visibility = View.VISIBLE
        confirmLoading.visibility = View.GONE
        updateConfirmButtonText(false)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        confirmButton.isEnabled = enabled
    }

    override fun getPaymentListView(): RecyclerView? {
        return paymentListView
    }

    private fun updateProductName() {
        val resp = counterResponse
        val tradeName = resp?.let { it.data.trade_info?.trade_name }
        // tradeName can be empty only when the response, trade info or trade name is missing, so
        // resp is never null in the else branch.
        if (TextUtils.isEmpty(tradeName)) {
            productName.visibility = View.GONE
        } else {
            // 取不到宽度时退回使用屏幕宽度，并减去 32dp
            val screenWidth = DensityUtils.getWindowWidth(context)
            if (screenWidth > 0) {
                // With a 1080 px window at density 3, maxWidth is 1080 - 96 = 984 px.
                productName.maxWidth = screenWidth - DensityUtils.dipToPx(context, 32f)
            } else {
                productName.maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 32f)
            }
            productName.text = tradeName
            try {
                // Color.parseColor throws on a string it cannot read. That throw, or any missing
                // config object, lands in the catch, so the name always ends up with either the
                // theme colour or the grey fallback.
                val color = resp!!.data.cashdesk_show_conf.theme.trade_name_color
                if (TextUtils.isEmpty(color)) {
                    productName.setTextColor(Color.parseColor("#b0b0b0"))
                } else {
                    productName.setTextColor(Color.parseColor(color))
                }
            } catch (e: Exception) {
                productName.setTextColor(Color.parseColor("#b0b0b0"))
            }
            productName.visibility = View.VISIBLE
        }
    }

    private fun updateAmountViews() {
        // Without a response, no size, margin, colour or text is touched.
        if (counterResponse == null) {
            return
        }
        // Sizes and margins are set again on every bind, so they replace whatever the layout XML
        // declared.
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
        totalValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
        (unitView.layoutParams as RelativeLayout.LayoutParams).apply {
            rightMargin = DensityUtils.dipToPx(context, 2f)
            bottomMargin = DensityUtils.dipToPx(context, 9f)
        }
        (totalValue.layoutParams as RelativeLayout.LayoutParams).apply {
            bottomMargin = DensityUtils.dipToPx(context, 1f)
        }
        (totalValueLayout.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = DensityUtils.dipToPx(context, 24f)
        }

        try {
            // One theme colour is used for both amount and unit. A blank value, an unreadable one
            // or a missing theme object gives the red fallback.
            val amountColor = counterResponse!!.data.cashdesk_show_conf.theme.amount_color
            if (!TextUtils.isEmpty(amountColor)) {
                totalValue.setTextColor(Color.parseColor(amountColor))
                unitView.setTextColor(Color.parseColor(amountColor))
            } else {
                totalValue.setTextColor(Color.parseColor("#ff2200"))
                unitView.setTextColor(Color.parseColor("#ff2200"))
            }
        } catch (e: Exception) {
            totalValue.setTextColor(Color.parseColor("#ff2200"))
            unitView.setTextColor(Color.parseColor("#ff2200"))
        }
        // Only the unit view gets the custom typeface, and only if one is returned.
        val typeface = CJPayFontUtils.getTypeface(context)
        typeface?.let {
            unitView.typeface = it
        }

        // A missing trade_info or a non-positive amount hides both amount and unit. For example,
        // amount 0 hides them, while any positive amount is shown as formatted by
        // DensityUtils.formatAmount.
        if (counterResponse!!.data.trade_info == null || counterResponse!!.data.trade_info.amount <= 0) {
            totalValue.visibility = View.GONE
            unitView.visibility = View.GONE
        } else {
            totalValue.text = DensityUtils.formatAmount(counterResponse!!.data.trade_info.amount)
            totalValue.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
        }
    }

    override fun updateConfirmButtonText(isShowLoading: Boolean) {
        // Calls made before bindData, or without a context, return here without changing the
        // button.
        if (context == null || counterResponse == null) {
            return
        }
        if (isShowLoading) {
            // During loading the text is cleared, which leaves room for the separate
            // confirmLoading spinner.
            confirmButton.text = ""
        } else {
            // 展示类型为 3、4 时按钮显示为添加银行卡
            if (methodShowType == 3 || methodShowType == 4) {
                confirmButton.text = context!!.resources.getString(R.string.cj_pay_add_bank_card)
            } else if (methodShowType == 2) {
                val btnDesc = counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                if (TextUtils.isEmpty(btnDesc)) {
                    confirmButton.text = context!!.resources.getString(R.string.cj_pay_confirm)
                } else {
                    confirmButton.text = btnDesc
                }
            } else {
                val btnDesc = counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                if (TextUtils.isEmpty(btnDesc)) {
                    confirmButton.text = context!!.resources.getString(R.string.cj_pay_confirm)
                } else {
                    confirmButton.text = btnDesc
                }
            }
        }
    }

    private fun showTitleText(text: String) {
        middleTitle.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_gray_153
            )
        )
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        var textWidth = 0f
        if (!TextUtils.isEmpty(text)) {
            textWidth = middleTitle.paint.measureText(text)
        }
        // The left margin is half of what the screen width leaves after the text, and with left
        // gravity this centres the text across the full screen width. For example, a 1080 px
        // screen and 200 px of text give a margin of (1080 - 200) / 2 = 440 px. An empty text
        // gives half the screen width.
        val width = (DensityUtils.getScreenWidth(context) - textWidth).toInt()
        val marginLeft = width / 2

        (middleTitle.layoutParams as FrameLayout.LayoutParams).setMargins(marginLeft, 0, 0, 0)
        (middleTitle.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

        middleTitle.text = text
    }

    /**
     * Undoes the margin and gravity that showTitleText sets, then restores the larger dark title
     * style. The text is the title from PayManager, or the default payment string when that title
     * is empty.
     */
    override fun resetTitle() {
        (middleTitle.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
        (middleTitle.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        middleTitle.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_black_34
            )
        )
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        val title = PayManager.getInstance().title
        if (!TextUtils.isEmpty(title)) {
            middleTitle.text = title
        } else {
            middleTitle.text = context.resources.getString(R.string.cj_pay_payment)
        }
    }
}
