/*
 * Shows the result page of the integrated counter: a status block with an icon, a coloured icon
 * background, text and an acknowledge button, plus the paid amount and a list of payment
 * description rows. The amount and the rows are read from the inherited tradeQueryBean. Lifecycle
 * and counter callbacks pick a status code and pass it to showStatus, then call refreshViews to
 * fill the amount and rows, or hideStatusViews to hide them. onPageShow reveals and centres the
 * loading block, and showStatus later swaps it for the status block. Button and back taps report
 * their text through messageListener, and the page closes by calling back press on the hosting
 * Activity.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayIntegratedAdBannerCarouselView
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

class PaymentCompleteWrapper2(contentView: View, res: Int) : BaseCounterWrapper(contentView, res) {
    private val resId: Int = res

    /**
     * Used here only as the view that posts the delayed auto-close.
     */
    private val rootView: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleBarRootView: FrameLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)

    // 支付结果展示
    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    /**
     * Its background colour carries the colour of the current status: green, blue, orange or red.
     */
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusView: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private val statusButton: TextView = contentView.findViewById(R.id.cj_pay_status_button)
    /**
     * Always shown and hidden together with statusButton.
     */
    private val statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)

    // 加载
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    /**
     * Made visible by onPageShow and hidden by the first showStatus call that gets past its
     * guards.
     */
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)

    // 支付金额展示
    private val totalUnit: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    /**
     * This class only ever hides this row, in hideStatusViews.
     */
    private val totalOriginalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private val totalOriginalValue: TextView = contentView.findViewById(R.id.cj_pay_total_original_value)

    // 支付类型展示
    private val couponAndPaymentContentLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_coupon_and_payment_content_layout)
    // 热区入口
    private val recommendFocusLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_recommend_focus_layout)
    private val recommendFocusIcon: ImageView = contentView.findViewById(R.id.cj_pay_recommend_focus_icon)
    private val recommendFocusTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_title)
    private val recommendFocusSubTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_sub_title)
    private val recommendFocusButton: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_btn)
    // 运营位
    private val bottomBannerTipLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_bottom_banner_tip_layout)
    private val bottomBannerTip: TextView = contentView.findViewById(R.id.cj_pay_bottom_banner_tip)
    private val bottomBannerView: CJPayIntegratedAdBannerCarouselView = contentView.findViewById(R.id.cj_pay_bottom_banner_view)

    /**
     * Enables the button and applies the amount font, shows the vertically centred loading block,
     * and pushes the title bar below the status bar.
     */
    override fun onPageShow() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        setButtonEnabled(true)
        updateLoadingPadding()
        updateTopMargin()
    }

    /**
     * Sets the page title shown in the middle of the title bar.
     */
    override fun onPageHide() {
        updateTitle()
    }

    override fun setLoadingState(isLoading: Boolean) {}

    /**
     * The back view gets its click handler only here. Until onRefresh runs, tapping it does
     * nothing from this class.
     */
    override fun onRefresh() {
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageListener?.onMessage("返回")
            }
        })
    }

    override fun onDestroyView() {
        // Status 1 is success. showStatus returns early when tradeQueryBean is null, so the
        // success UI needs a query response. The button is hidden here and then shown again below
        // with the completed text.
        showStatus(1, isLoading = false, showButton = false)
        backView.visibility = View.GONE
        statusButton.visibility = View.VISIBLE
        if (context != null) {
            statusButton.text = context.resources.getString(R.string.cj_pay_integrated_result_completed_tip)
        }
        statusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageListener?.onMessage(statusButton.text.toString())
            }
        })
        // Runs after showStatus so that the amount and payment rows reflect the current
        // tradeQueryBean.
        refreshViews()

        // remain_time_s is the countdown before the counter closes itself. A missing counterInfo
        // maps to -1, which never closes.
        val isClose: Int = if (CounterStateCache.counterInfo == null) {
            -1
        } else {
            CounterStateCache.counterInfo!!.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        // 倒数结束后自动退出收银台
        if (isClose > 0) {
            // For example, remain_time_s 3 gives a 3000 ms delay. A value of 0 backs out at once,
            // and any negative value leaves the page open.
            closeDelayed((isClose * 1000).toLong())
        } else if (isClose == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * The context must be an Activity for the casts to succeed. The finishing check keeps a page
     * the user has already left from getting a second back press.
     */
    private fun closeDelayed(delay: Long) {
        rootView.postDelayed(object : Runnable{
            override fun run() {
                if (context != null && !(context as Activity).isFinishing) {
                    if (context != null) {
                        (context as Activity).onBackPressed()
                    }
                    return
                }
            }

        }, delay)
    }

    /**
     * Once the controller reports its limit reached, retrying stops and the page settles on
     * "processing" with no button. Otherwise the controller schedules the next attempt. With a
     * null controller nothing happens.
     */
    override fun onRetry() {
        if (counterController != null && counterController!!.isMaxReached()) {
            showStatus(2, isLoading = false, showButton = false)
            refreshViews()
            return
        }
        if (counterController != null) {
            counterController!!.scheduleNext()
        }
    }

    override fun onNextStep() {

    }

    /**
     * Shows the failed status (4) with no button, then refreshes the amount and rows.
     */
    override fun onSelectChannel() {
        showStatus(4, isLoading = false, showButton = false)
        refreshViews()
    }

    /**
     * The listed gateway code ends the payment with result code 108 and registers services again.
     * Any other code follows the retry rule: at the limit it shows "processing" and hides the
     * amount and rows, otherwise it schedules the next attempt.
     */
    override fun showError(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                dismissAll()
                PayManager.getInstance().setResultCode(108)?.finishPay()
                PayManager.getInstance().registerServices(context)
            }
            else -> {
                if (counterController != null && counterController!!.isMaxReached()) {
                    showStatus(2, isLoading = false, showButton = true)
                    hideStatusViews()
                    return
                }

                if (counterController != null) {
                    counterController!!.scheduleNext()
                }
            }
        }
    }

    /**
     * Shows the network-timeout status (5), the only status that can appear before a query result
     * exists. It then hides the amount and rows.
     */
    override fun onBackPressed2() {
        showStatus(5, isLoading = false, showButton = false)
        hideStatusViews()
    }

    /**
     * Shows the timeout status (3) with its button, then fills the amount and rows.
     */
    override fun onConfirm() {
        showStatus(3, isLoading = true, showButton = true)
        refreshViews()
    }

    override fun onCancelPay() {

    }

    /**
     * Hides the button, its shadow, the amount and the payment rows, but keeps the status icon and
     * text.
     */
    private fun hideStatusViews() {
        statusButton.visibility = View.GONE
        statusButtonShadow.visibility = View.GONE
        totalValueLayout.visibility = View.GONE
        totalOriginalValueLayout.visibility = View.GONE
        couponAndPaymentContentLayout.visibility = View.GONE
    }

    /**
     * Rebuilds the list from scratch, one inflated row per entry, so calling it again never
     * duplicates rows. Rows are inflated without a parent, so addView supplies the layout params.
     */
    private fun fillPaymentInfos(payInfos: ArrayList<TradeQueryBean.PayInfo>) {
        if (context == null) {
            return
        }
        couponAndPaymentContentLayout.removeAllViews()
        val numberInfos = payInfos.size
        if (numberInfos > 0) {
            for (i in 0 until numberInfos) {
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val paymentLayout: View = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_coupon_and_payment_layout, null)
                val leftTitle: TextView = paymentLayout.findViewById(R.id.cj_pay_left_title)
                val rightTitl: TextView = paymentLayout.findViewById(R.id.cj_pay_right_title)
                // An empty name or desc hides only that side of the row, and the rest of the row
                // still shows.
                if (!TextUtils.isEmpty(payInfos[i].name)) {
                    leftTitle.text = payInfos[i].name
                    leftTitle.visibility = View.VISIBLE
                } else {
                    leftTitle.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(payInfos[i].desc)) {
                    rightTitl.text = payInfos[i].desc
                    rightTitl.visibility = View.VISIBLE
                } else {
                    rightTitl.visibility = View.GONE
                }
                // A color_type of "1" turns the right text red and any other value turns it black.
                // The left text is gray either way.
                if ("1".equals(payInfos[i].color_type)) {
                    leftTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTitl.setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                } else {
                    leftTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTitl.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_34))
                }

                couponAndPaymentContentLayout.addView(paymentLayout, lp)
            }
        }
    }

    private fun updatePaymentInfos() {
        if (couponAndPaymentContentLayout == null) {
            return
        }
        // An empty list hides the container but leaves the previously added rows inside it.
        if ((tradeQueryBean != null
                        && tradeQueryBean!!.data.payment_desc_infos.size > 0)) {
            val payInfos: ArrayList<TradeQueryBean.PayInfo> = tradeQueryBean!!.data.payment_desc_infos
            fillPaymentInfos(payInfos)
            couponAndPaymentContentLayout.visibility = View.VISIBLE
        } else {
            couponAndPaymentContentLayout.visibility = View.GONE
        }
    }

    /**
     * Both updates read tradeQueryBean, so call this after the query result has been set.
     */
    private fun refreshViews() {
        updateAmount()
        updatePaymentInfos()
    }

    private fun updateTopMargin() {
        // The cast requires the title bar's parent to be a LinearLayout.
        val params: LinearLayout.LayoutParams = titleBarRootView.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DensityUtils.getStatusBarHeight(context)
        titleBarRootView.layoutParams = params
    }

    private fun updateLoadingPadding() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // Centres the loading block on a content height of 153 dp. For example, a 1920 px screen
        // at density 3 gives (1920 − 459) / 2 = 730 px of top padding.
        val height: Int = (DensityUtils.getScreenHeight(context) - DensityUtils.dipToPx(context, 153f)) /2
        loadingOuterLayout.setPadding(0, height, 0 , 0)
    }

    private fun showStatus(status: Int, isLoading: Boolean, showButton: Boolean) {
        // Only network timeout (5) can be shown before a query response exists. Every other status
        // needs tradeQueryBean.
        if (tradeQueryBean == null && status != 5) {
            return
        }
        if (context == null) {
            return
        }
        // Every status that passes the guards swaps loading for the status block. A code outside 1
        // to 5 does this too but keeps the previous icon and text.
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        when(status) {
            /**
             * 成功
             */
            1 -> {
                showStatusIcon(R.drawable.cj_pay_icon_pay_succeed,
                        R.color.cj_pay_color_green,
                        context.resources.getString(R.string.cj_pay_integrated_succeed),
                        isLoading,
                        showButton)
            }
            /**
             * 处理中
             */
            2 -> {
                showStatusIcon(R.drawable.cj_pay_icon_pay_processing,
                        R.color.cj_pay_color_blue_4c99f3,
                        context.resources.getString(R.string.cj_pay_integrated_processing),
                        isLoading,
                        showButton)
            }
            /**
             * 超时
             */
            3 -> {
                showStatusIcon(R.drawable.cj_pay_icon_pay_timeout,
                        R.color.cj_pay_color_orange,
                        context.resources.getString(R.string.cj_pay_integrated_timeout),
                        isLoading,
                        showButton)
            }
            /**
             * 失败
             */
            4 -> {
                showStatusIcon(R.drawable.cj_pay_icon_pay_failed,
                        R.color.cj_pay_color_red,
                        context.resources.getString(R.string.cj_pay_integrated_failed),
                        isLoading,
                        showButton)
            }
            /**
             * 网络超时
             */
            5 -> {
                // Status 5 sets the views directly and always shows the button and its shadow,
                // whatever showButton says.
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_orange))
                statusView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                statusButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        messageListener?.onMessage(statusButton.text.toString())
                    }
                })
            }
        }
        // Runs for every status that got past the guards, before the back view is made visible
        // again.
        dismissAll()
        backView.visibility = View.VISIBLE
    }

    private fun updateAmount() {
        if (tradeQueryBean != null && totalValue != null && totalValueLayout != null) {
            val amount: Long = tradeQueryBean!!.data.trade_info.amount
            // A positive amount is formatted into the value view. A zero or negative amount hides
            // the amount row. A null bean leaves the row as it was.
            if (amount > 0) {
                totalValue.text = DensityUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount)
                totalValueLayout.visibility = View.VISIBLE
            } else {
                totalValueLayout.visibility = View.GONE
            }
        }
    }

    private fun showStatusIcon(icon: Int, color: Int, content: String, isLoading: Boolean, showButton: Boolean) {
        statusIcon.setImageResource(icon)
        statusIconLayout.setBackgroundColor(context.resources.getColor(color))
        if (context == null) {
            return
        }
        statusView.text = content
        statusButton.text = context.resources.getString(R.string.cj_pay_i_know)
        statusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageListener?.onMessage(statusButton.text.toString())
            }
        })
        if (showButton) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    /**
     * Besides the enabled flag, this sets the button colour (blue when enabled, gray when not) and
     * applies the font from CJPayFontUtils to the currency unit when one is available.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        if (statusButton == null) {
            return
        }
        statusButton.isEnabled = enabled
        val tf: Typeface? = CJPayFontUtils.getTypeface(context)
        if (tf != null) {
            totalUnit.setTypeface(tf)
        }
        statusButton.setTextColor(Color.parseColor(if (enabled) "#2a90d7" else "#999999"))
    }

    private fun updateTitle() {
        val title: String?
        title = if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
            PayManager.getInstance().title
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
        middleTitle.text = title
    }
}
