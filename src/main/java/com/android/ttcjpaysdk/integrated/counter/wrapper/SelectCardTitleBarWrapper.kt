/*
 * Drives the select-card title bar and decides whether a payment method may be chosen while income
 * payment is usable. bindData sets the back arrow, a 54 dp bar height and the select-card title,
 * and refresh wires back navigation to the Activity. canHandle reads shared state from
 * IncomePayStateHolder and CounterStateCache. Depending on the path, it may post a CounterError on
 * EventBus or show a toast and log it through logIncomeToast.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.error.CounterError
import com.android.ttcjpaysdk.integrated.counter.incomepay.state.IncomePayStateHolder
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import com.android.ttcjpaysdk.integrated.counter.paymethod.ClickDebouncer
import com.android.ttcjpaysdk.integrated.counter.paymethod.VoucherHelper
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R
import org.json.JSONObject

class SelectCardTitleBarWrapper(contentView: View, resId: Int) :
    PaymentMethodWrapper(contentView, resId) {

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView =
        contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    private val titleBarRootView: View = contentView.findViewById(R.id.cj_pay_titlebar_root_view)

    override fun refresh() {
        backView.setOnClickListener {
            context?.let {
                (it as? Activity)?.onBackPressed()
            }
        }
    }

    override fun bindData(response: CounterResponse?) {
        setBackArrowIcon()
        updateTitleBar()
    }

    override fun getRecyclerView(): ExtendRecyclerView = recyclerView

    private fun setBackArrowIcon() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    /**
     * The cast assumes the title bar root sits inside a LinearLayout and fails otherwise; 54 dp is
     * turned into pixels by DensityUtils.dp2px.
     */
    private fun updateTitleBar() {
        (titleBarRootView.layoutParams as LinearLayout.LayoutParams).height = DensityUtils.dp2px(context, 54f)
        val title = context?.resources?.getString(R.string.cj_pay_title_select_card) ?: ""
        titleView.text = title
    }

    /**
     * Returns false whenever income payment can't be used, so a method can be accepted only on the
     * income-pay path.
     */
    override fun canHandle(info: PaymentMethodInfo): Boolean {
        if (IncomePayStateHolder.getInstance().canUseIncomePay()) {
            // Income alone covers the trade amount: switch income deduction off
            if (CounterStateCache.counterInfo.incomeAmount >= CounterStateCache.counterInfo!!.data.trade_info.amount) {
                // Sends a CounterError with code 0 to EventBus listeners and rejects the method.
                EventBus.post(CounterError(0, "关闭收入抵扣"))
                return false
            } else {
                // A method counts as usable if it carries a voucher label or if a quick-pay
                // voucher exists.
                if (checkCardAvailable(info) || VoucherHelper.hasQuickPayVoucher()) {
                    // Both outcomes accept the method; a click that isFastClick reports as fast
                    // only skips the toast and its log event.
                    if (ClickDebouncer.isFastClick()) {
                        return true
                    } else {
                        // Shows the tip about paying another way during income pay with a duration
                        // argument of 3000, then logs the same text.
                        DensityUtils.showToast(context, context.getString(R.string.cj_pay_other_pay_when_income_pay_tips), 3000)
                        logIncomeToast(context.getString(R.string.cj_pay_other_pay_when_income_pay_tips))
                        return true
                    }
                }
                return false
            }
        }
        return false
    }

    fun checkCardAvailable(info: PaymentMethodInfo?): Boolean = VoucherHelper.hasVoucherLabel(info)

    fun logIncomeToast(logText: String) {
        // Any exception from put is swallowed, and the event is still logged, with an empty JSON
        // object in that case.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("info", logText)
        } catch (e: Exception) {
        }
        CJPayLayoutUtils.logEvent("wallet_cashier_income_toast", jsonObject)
    }
}
