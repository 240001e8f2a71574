/*
 * Drives the payment confirm page: it looks up the page's views once, fills the title, amount and
 * confirm button from a CounterResponse, and switches loading, back and button states on request.
 * bindData is the entry point for each response; it calls updateData before refreshAmount and
 * updateConfirmButtonText, and both of those read data and return early while it is null. The
 * title has two modes: resetTitle centers a 17dp black title, while setTime routes through
 * showTitle to a 14dp gray string placed by a computed left margin. Confirm taps are debounced and
 * forwarded to listener.onConfirm.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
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
import android.content.res.Configuration

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.framework.click.DebouncedClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.edu.android.daliketang.R

class ConfirmPageWrapper(contentView: View, resId: Int) : BaseConfirmWrapper(contentView, resId) {

    /**
     * Every view field is resolved at construction from contentView, so contentView must contain
     * each id below; a missing id gives null, which fails on assignment to these non-null declared
     * types.
     */
    private var rootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
    private var loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
    private var loadingLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private var backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private var titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)

    private var totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private var unitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
    private var rightTextView: TextView = contentView.findViewById(R.id.cj_pay_right_text_view)

    private var totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private var confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    private var paymentListView: RecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
    private var confirmLoading: ProgressBar = contentView.findViewById(R.id.cj_pay_confirm_loading)

    override fun setupListeners() {
        backView.setOnClickListener {
            // With no context the back tap does nothing; otherwise the context is cast to the
            // hosting Activity and a back press is triggered on it.
            context?.run {
                (this as Activity).onBackPressed()
            }
        }
        // Taps reach onConfirm through onDebouncedClick rather than onClick; a null listener drops
        // the tap.
        confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                listener?.onConfirm()
            }
        })
    }

    override fun bindData(data: CounterResponse?) {
        updateData(data)
        // The back icon is reset to the close drawable on every bind.
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        resetTitle()
        refreshAmount()
        // Binding always starts from the idle button label, never the loading one.
        updateConfirmButtonText(false)
    }

    /**
     * The time string replaces the title text and switches it to the smaller, left-margined style
     * until resetTitle restores the normal title.
     */
    override fun setTime(time: String) {
        showTitle(time)
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) loadingLayout.visibility = View.VISIBLE else loadingLayout.visibility = View.GONE

    }

    override fun setConfirmLoadingVisible(visible: Boolean) {
        if (visible) confirmLoading.visibility = View.VISIBLE else confirmLoading.visibility = View.GONE
    }

    override fun setBackVisible(visible: Boolean) {
        if (visible) backView.visibility = View.VISIBLE else backView.visibility = View.GONE
    }

    /**
     * Returns the page to its resting state in one call: both loaders hidden, back shown, and the
     * confirm label rebuilt from the current data.
     */
    override fun resetToIdle() {
        loadingLayout.visibility = View.GONE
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

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }

    private fun refreshAmount() {
        if (data == null) {
            return
        }
        try {
            // The amount and its unit share one color: the configured amount_color when non-empty,
            // otherwise #222222.
            if(!TextUtils.isEmpty(data!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValueView.setTextColor(Color.parseColor(data!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(data!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                totalValueView.setTextColor(Color.parseColor("#222222"))
                unitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            // an unparsable configured color falls back to the default
            totalValueView.setTextColor(Color.parseColor("#222222"))
            unitView.setTextColor(Color.parseColor("#222222"))
        }

        // A null typeface leaves the unit's current typeface in place.
        val typeface = CJPayFontUtils.getTypeface(context)
        if(typeface != null) {
            unitView.typeface = typeface
        }
        // Amount and unit appear only for a positive trade amount; a missing trade_info or an
        // amount of 0 hides both.
        if(data!!.data.trade_info != null && data!!.data.trade_info.amount > 0) {
            totalValueView.text = DensityUtils.formatAmount(data!!.data.trade_info.amount)
            totalValueView.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
        } else {
            totalValueView.visibility = View.GONE
            unitView.visibility = View.GONE
        }

    }

    override fun updateConfirmButtonText(isConfirmButtonLoading: Boolean) {
        if (context == null || data == null) {
            return
        }
        // While loading, the label is emptied and no text is chosen; the spinner itself is shown
        // separately through setConfirmLoadingVisible.
        if (isConfirmButtonLoading) {
            confirmButton.text = ""
            return
        }

        // show types 3 and 4 lead to adding a bank card
        val buttonText: String = when (methodShowType) {
            3, 4 -> context!!.resources.getString(R.string.cj_pay_add_bank_card)
            // Type 2 and every other type use the server's confirm_btn_desc when it is non-empty,
            // otherwise the default confirm string; for example type 1 with an empty desc gives
            // cj_pay_confirm.
            2 -> if (TextUtils.isEmpty(data!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                context!!.resources.getString(R.string.cj_pay_confirm)
            } else {
                data!!.data.cashdesk_show_conf.confirm_btn_desc
            }

            else -> if (TextUtils.isEmpty(data!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                context!!.resources.getString(R.string.cj_pay_confirm)
            } else {
                data!!.data.cashdesk_show_conf.confirm_btn_desc
            }
        }
        confirmButton.text = buttonText
    }

    private fun showTitle(title: String) {
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_gray_153))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // An empty title is measured as width 0, so the margin becomes half the screen width.
        val width = if (TextUtils.isEmpty(title)) 0f else titleView.paint.measureText(title)
        // The left margin centers the text by hand: with a 1080px screen and a 200px title, (1080
        // - 200) / 2 = 440. The difference is truncated to Int before halving, so fractions and
        // odd remainders round down.
        val left = (DensityUtils.getScreenWidth(context) - width).toInt() / 2
        // The cast requires the title view to sit inside a FrameLayout.
        val layoutParams = titleView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(left, 0, 0, 0)
        layoutParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        titleView.text = title
    }

    override fun resetTitle() {
        // Undoes showTitle's left margin and left gravity so the title is centered again.
        val params = titleView.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        params.gravity = Gravity.CENTER
        titleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        // A non-empty title from PayManager takes precedence over the default payment string.
        if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
            titleView.text = PayManager.getInstance().title
        } else {
            titleView.text = context.resources.getString(R.string.cj_pay_payment)
        }
    }
}
