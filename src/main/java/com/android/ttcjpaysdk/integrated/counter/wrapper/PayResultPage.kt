/*
 * Drives the payment result screen of the integrated counter. It starts in a loading state and
 * then swaps to one of five status views chosen by an integer code, each with its own icon, color
 * and label. The lifecycle and event overrides from BaseCounterWrapper are the entry points, and
 * most of them end in showStatus. showStatus reads tradeQueryBean for the amount and status
 * description, then hands the shared icon, text and button work to setStatusView. Back and status
 * button clicks are passed to messageListener as text, and leaving the page is timed from
 * remain_time_s in CounterStateCache as a delayed callback on the root view.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

/**
 * Holds view references found once at construction and reads base-class state (context,
 * tradeQueryBean, counterController, messageListener) at call time, so several methods return
 * early or skip work when that state is null.
 */
open class PayResultPage(contentView: View, private val layoutResId: Int) : BaseCounterWrapper(contentView,layoutResId) {

    /**
     * Every view below is looked up in contentView at construction; if the layout lacks one of
     * these ids, assigning the null result to a non-null property throws before the page is
     * usable.
     */
    private val completeRootLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private val backButton: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)

    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusText: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private val statusButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_status_button)
    private val statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)

    /**
     * Loading and status areas swap: showLoading makes loadingOuterLayout visible, and showStatus
     * hides it and reveals statusLayout.
     */
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)

    /**
     * Amount views are shown only for the success status with a positive amount; every other
     * status path hides them through updateDetailInfo.
     */
    private val totalUnitView: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val detailInfoView: TextView = contentView.findViewById(R.id.cj_pay_detail_info)

    /**
     * Resets the page to the loading state: close icon on the back button, status button enabled
     * and visible, loading area padded down.
     */
    override fun onPageShow() {
        backButton.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)

        statusButton.setEnabled(true)
        applyButtonState(true)
        showLoading()
    }

    override fun onPageHide() {
        updateTitle()
    }

    /**
     * Back clicks are reported as a message with a fixed text tag rather than handled here; the
     * listener decides what happens next.
     */
    override fun onRefresh() {
        backButton.setOnClickListener {
            messageListener?.onMessage("返回")
        }
    }

    override fun onCancelPay() {
    }

    /**
     * Status 5 is the one code showStatus accepts without a tradeQueryBean, so this path still
     * renders when no query result has arrived.
     */
    override fun onSelectChannel() {
        showStatus(5, false, false)
    }

    override fun onNextStep() {
    }

    /**
     * With a null counterController the condition is false and the safe call does nothing, so a
     * retry without a controller changes no view.
     */
    override fun onRetry() {
        if (counterController != null && counterController!!.isMaxReached()) {
            showStatus(2, false, true)
        } else {
            counterController?.scheduleNext()
        }
    }

    override fun onBackPressed2() {
        showStatus(4, false, false)
    }

    /**
     * Shows the success status, then uses remain_time_s to decide how to leave: for example 3
     * becomes a 3000 ms delayed back press, 0 presses back at once, and a missing counterInfo or a
     * negative value leaves the page in place.
     */
    override fun onDestroyView() {
        showStatus(1, false, false)

        // remaining seconds before leaving the page; -1 when unknown
        val remainTime: Int = if (CounterStateCache.counterInfo != null) {
            CounterStateCache.counterInfo!!.data.cashdesk_show_conf.remain_time_s.toInt()
        } else {
            -1
        }
        if (remainTime > 0) {
            scheduleAutoBack((remainTime * 1000).toLong())
        } else if (remainTime == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Shows the timeout status with the confirm button and its shadow visible.
     */
    override fun onConfirm() {
        showStatus(3, true, true)
    }

    /**
     * One gateway code ends the pay flow through PayManager with result code 108 after dismissing;
     * any other code follows the same retry-or-processing rule as onRetry.
     */
    override fun showError(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                dismissAll()

                // setResultCode is called with a safe call on its result, so finishPay is skipped
                // if it returns null.
                PayManager.getInstance().setResultCode(108)?.finishPay()
                PayManager.getInstance().registerServices(context)

            }
            else -> {
                if (counterController != null && counterController!!.isMaxReached()) {
                    showStatus(2, false, true)
                } else {
                    counterController?.scheduleNext()
                }
            }
        }

    }

    /**
     * The callback rechecks context and isFinishing when it fires, because the Activity may have
     * closed during the delay; context must be an Activity or the cast throws.
     */
    private fun scheduleAutoBack(delayMillis: Long) {
        completeRootLayout.postDelayed({
            if (context == null) {
                return@postDelayed
            }
            if ((context as Activity).isFinishing) {
                return@postDelayed
            }

            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }, delayMillis)
    }

    /**
     * Pushes the loading content 100 dp down, converted to pixels for the current screen density.
     */
    private fun showLoading() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE

        loadingOuterLayout.setPadding(0, DensityUtils.dp2px(context,100f),0,0)
    }

    // status: 1 succeed, 2 processing, 3 timeout, 4 failed, 5 network timeout
    private fun showStatus(status: Int, scheduleAutoBack: Boolean, enableConfirm: Boolean) {
        // && binds before ||, so this reads (no tradeQueryBean and not status 5) or no context:
        // status 5 with a null bean still renders, while any status without a context does
        // nothing.
        if (tradeQueryBean == null && status != 5 || context == null) {
            return
        }

        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE

        when (status) {
            1 -> {
                val iconResId = R.drawable.cj_pay_icon_pay_succeed
                val colorResId = R.color.cj_pay_color_green
                val text = context!!.resources.getString(R.string.cj_pay_integrated_succeed)
                setStatusView(iconResId, colorResId, text, scheduleAutoBack, enableConfirm)

                // The amount is shown formatted only when positive; zero or a negative value hides
                // both value and unit.
                if (tradeQueryBean?.data!!.trade_info.amount > 0) {
                    totalValueView.text = DensityUtils.formatAmount(tradeQueryBean?.data!!.trade_info.amount)
                    totalValueView.visibility = View.VISIBLE
                    totalUnitView.visibility = View.VISIBLE
                } else {
                    totalValueView.visibility = View.GONE
                    totalUnitView.visibility = View.GONE
                }

            }
            4 -> {
                setStatusView(R.drawable.cj_pay_icon_pay_failed,
                    R.color.cj_pay_color_red,
                    context!!.resources.getString(R.string.cj_pay_integrated_failed),
                    scheduleAutoBack,
                    enableConfirm
                )
                updateDetailInfo()
            }

            3 -> {
                setStatusView(R.drawable.cj_pay_icon_pay_timeout,
                    R.color.cj_pay_color_orange,
                    context!!.resources.getString(R.string.cj_pay_integrated_timeout),
                    scheduleAutoBack,
                    enableConfirm
                )
                updateDetailInfo()
            }
            2 -> {
                setStatusView(R.drawable.cj_pay_icon_pay_processing,
                    R.color.cj_pay_color_blue_4c99f3,
                    context!!.resources.getString(R.string.cj_pay_integrated_processing),
                    scheduleAutoBack,
                    enableConfirm
                )
                updateDetailInfo()
            }

            // Builds its view directly instead of through setStatusView, so the confirm button and
            // shadow are shown here whatever enableConfirm says.
            5 -> {
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context!!.resources.getColor(R.color.cj_pay_color_orange))
                statusText.text = context!!.resources.getString(R.string.cj_pay_integrated_network_timeout)

                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                statusButton.setOnClickListener {
                    messageListener?.onMessage( statusButton.text.toString())
                }

                updateDetailInfo()
            }
            else -> {
            }
        }

        // Runs for every status code once the guard passes, including codes outside 1 to 5, so the
        // back button becomes visible in all those cases.
        dismissAll()
        backButton.visibility = View.VISIBLE

    }

    /**
     * Hides the amount first so non-success statuses never show a stale total, then shows
     * trade_status_desc_msg in gray when it is non-empty and hides the detail line otherwise.
     */
    private fun updateDetailInfo() {
        totalValueView.visibility = View.GONE
        totalUnitView.visibility = View.GONE

        if (detailInfoView == null || tradeQueryBean == null) {
            return
        }

        if (!TextUtils.isEmpty(tradeQueryBean?.data!!.trade_info.trade_status_desc_msg)) {

            detailInfoView.text = tradeQueryBean?.data!!.trade_info.trade_status_desc_msg
            detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_color_gray_153))

            detailInfoView.visibility = View.VISIBLE
        } else {
            detailInfoView.visibility = View.GONE
        }
    }

    /**
     * Open so subclasses can restyle statuses; the button always gets the same label and a click
     * handler that forwards its current text to messageListener, and enableConfirm alone decides
     * whether the button and shadow are visible.
     */
    open fun setStatusView(statusIconResId: Int, statusIconLayoutColorResId: Int,
                      defaultStatusStr: String, scheduleAutoBack: Boolean, enableConfirm: Boolean) {

        statusIcon.setImageResource(statusIconResId)
        statusIconLayout.setBackgroundColor(context!!.resources.getColor(statusIconLayoutColorResId))

        if (context == null) {
            return
        }

        val statusStr: String = defaultStatusStr!!
        statusText.text = statusStr
        statusButton.setText(context!!.resources.getString(R.string.cj_pay_i_know))
        statusButton.setOnClickListener{
            messageListener?.onMessage(statusButton.text.toString())
        }

        if (enableConfirm) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    /**
     * Besides toggling the button, applies the custom typeface from CJPayFontUtils to the currency
     * unit view when one is available.
     */
    private fun applyButtonState(enabled: Boolean) {
        if (statusButton == null) {
            return
        }
        val typeface = CJPayFontUtils.getTypeface(context)
        if (typeface != null) {
            totalUnitView.typeface = typeface
        }

        statusButton.setEnabled(enabled)
        statusButton.visibility = View.VISIBLE
    }

    /**
     * Called on hide: a non-empty title from PayManager wins over the default result-page string.
     */
    open fun updateTitle() {
        titleView.text =
            if (!TextUtils.isEmpty(PayManager.getInstance().title))
                PayManager.getInstance().title
            else
                context!!.resources.getString(R.string.cj_pay_integrated_payment_result)
    }

    /**
     * Loading visibility here is driven by showLoading and showStatus, so this override ignores
     * its flag.
     */
    override fun setLoadingState(enable: Boolean) {}

}
