package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
 * 结果页
 */
open class PaymentResultPage(contentView: View, private val resourceId: Int) :
    BaseCounterWrapper(contentView, resourceId) {
    /**
     * Every view field is bound once in init and reused on each status change; none is reassigned
     * later.
     */
    private val rootLayout: LinearLayout
    private val backView: ImageView
    private val titleView: TextView
    private val statusLayout: LinearLayout
    private val statusIconLayout: FrameLayout
    private val statusIcon: ImageView
    private val statusText: TextView
    private val statusButton: CJPayCustomButton
    private val statusButtonShadow: TextView
    private val loadingOuterLayout: FrameLayout
    private val loadingLayout: LinearLayout
    private val totalUnitView: TextView
    private val totalValueView: TextView
    private val detailInfoView: TextView

    init {
        rootLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        titleView = contentView.findViewById(R.id.cj_pay_middle_title)
        statusLayout = contentView.findViewById(R.id.cj_pay_status_layout)
        statusIconLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
        statusIcon = contentView.findViewById(R.id.cj_pay_status_icon)
        statusText = contentView.findViewById(R.id.cj_pay_status_view)
        statusButton = contentView.findViewById(R.id.cj_pay_status_button)
        statusButtonShadow = contentView.findViewById(R.id.cj_pay_status_button_shadow)
        loadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        loadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
        totalUnitView = contentView.findViewById(R.id.cj_pay_total_unit)
        totalValueView = contentView.findViewById(R.id.cj_pay_total_value)
        detailInfoView = contentView.findViewById(R.id.cj_pay_detail_info)
    }

    /**
     * Called when the page appears; no status branch has run yet, so the page stays in this
     * waiting look until a callback reaches showStatus.
     */
    override fun onPageShow() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_ies_2_left_close)
        val textPaint: TextPaint = titleView.getPaint()
        textPaint.isFakeBoldText = true
        statusButton.isEnabled = true // 等待结果页本质是loading页
        updateButtonState(true)
        showLoadingLayout()
        totalUnitView.textSize = 17f
        totalValueView.textSize = 17f
        statusText.textSize = 17f
        // The button gets a fixed size of 231 by 44 dp, converted to pixels for the current
        // screen.
        val layoutParams: ViewGroup.LayoutParams = statusButton.getLayoutParams()
        layoutParams.width = DensityUtils.dp2px(context, 231f)
        layoutParams.height = DensityUtils.dp2px(context, 44f)
        statusButton.setLayoutParams(layoutParams)
        statusButton.setBackgroundDrawable(context.resources.getDrawable(R.drawable.cj_pay_bg_round_corner_btn))
        statusButton.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))
        detailInfoView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_light))
    }

    /**
     * Only the title is refreshed here; the status views keep whatever they last showed.
     */
    override fun onPageHide() {
        updateTitle()
    }

    override fun onRefresh() {
        // setOnClickListener replaces any earlier listener, so repeated refreshes do not stack
        // handlers; the click only sends a message and leaves the real handling to the listener.
        backView.setOnClickListener(View.OnClickListener {
            messageListener?.onMessage("返回")
        })
    }

    // 加转圈圈
    private fun showLoadingLayout() {
        loadingOuterLayout.setVisibility(View.VISIBLE)
        loadingLayout.setVisibility(View.VISIBLE)
        // A 100 dp top padding places the spinner that far below the top of its outer layout.
        loadingOuterLayout.setPadding(
            0,
            DensityUtils.dp2px(context, 100f),
            0,
            0
        )
    }

    // 显示结果：1 成功，2 处理中，3 超时，4 失败，5 网络超时
    private fun showStatus(status: Int, forceCloseWithResultPage: Boolean, showButton: Boolean) {
        // && binds tighter than ||, so this reads (tradeQueryBean == null && status != 5) ||
        // context == null. Status 5 is therefore the only one allowed to run without query data,
        // while status 1 dereferences tradeQueryBean with !!.
        if (tradeQueryBean == null && status != 5 || context == null) {
            return
        }
        // The spinner is hidden before the branch runs, so any status, even one that falls to
        // else, swaps the loading block for the status block.
        loadingOuterLayout.setVisibility(View.GONE)
        statusLayout.setVisibility(View.VISIBLE)
        when (status) {
            1 -> {
                showResult(
                    R.drawable.cj_pay_icon_pay_succeed,
                    R.color.cj_pay_color_pay_result_green,
                    context.resources.getString(R.string.cj_pay_integrated_succeed),
                    forceCloseWithResultPage,
                    showButton
                )
                // The amount appears only when positive; for example, amount 0 hides both amount
                // views and leaves just the icon and text.
                if (tradeQueryBean!!.data.trade_info.amount > 0) {
                    totalValueView.setText(DensityUtils.formatAmount(tradeQueryBean!!.data.trade_info.amount))
                    totalValueView.setVisibility(View.VISIBLE)
                    totalUnitView.setVisibility(View.VISIBLE)
                } else {
                    totalValueView.setVisibility(View.GONE)
                    totalUnitView.setVisibility(View.GONE)
                }
            }

            3 -> {
                showResult(
                    R.drawable.cj_pay_icon_pay_timeout,
                    R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_timeout),
                    forceCloseWithResultPage,
                    showButton
                )
                updateDetailInfo()
            }

            2 -> {
                showResult(
                    R.drawable.cj_pay_icon_pay_processing,
                    R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_processing),
                    forceCloseWithResultPage,
                    showButton
                )
                updateDetailInfo()
            }

            4 -> {
                showResult(
                    R.drawable.cj_pay_icon_pay_failed,
                    R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_failed),
                    forceCloseWithResultPage,
                    showButton
                )
                updateDetailInfo()
            }

            // Network timeout does not go through showResult, so it does not depend on query data.
            // Its confirm button is always made visible, whatever showButton says.
            5 -> {
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_red))
                statusText.setText(context.resources.getString(R.string.cj_pay_integrated_network_timeout))
                statusButtonShadow.setVisibility(View.VISIBLE) // 网络超时特殊处理，有确认按钮

                // 设置确认按钮
                statusButton.setText(statusButton.context.resources.getString(R.string.cj_pay_i_know))
                statusButton.setVisibility(View.VISIBLE)
                statusButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        messageListener?.onMessage(statusButton.getText().toString())
                    }
                })
                updateDetailInfo()
            }

            else -> {}

        }

        // dismissAll from the base class runs after every branch, including else.
        dismissAll()

        // The back view is made visible whenever a status is shown.
        backView.setVisibility(View.VISIBLE)
    }

    // 设置支付成功，扣款失败等信息
    private fun updateDetailInfo() {
        // The amount views are hidden for every status that calls this; the success branch never
        // calls it, so it keeps its amount.
        totalValueView.visibility = View.GONE
        totalUnitView.visibility = View.GONE
        if (detailInfoView != null && tradeQueryBean != null) {
            // The description from trade_info is shown in gray when it is non-empty; otherwise the
            // view is hidden so that no blank line remains.
            if (!TextUtils.isEmpty(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)) {
                detailInfoView.setText(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)
                detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_color_gray_153))
                detailInfoView.visibility = View.VISIBLE
            } else {
                detailInfoView.visibility = View.GONE
            }
        }
        // The cast requires detailInfoView to sit inside a LinearLayout, otherwise a
        // ClassCastException is thrown; the margins become 8 dp on top and 4 dp below.
        val layoutParams: LinearLayout.LayoutParams =
            detailInfoView.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtils.dp2px(context, 8f)
        layoutParams.bottomMargin = DensityUtils.dp2px(context, 4f)
    }

    // 显示成功、失败、超时结果
    open fun showResult(
        icon: Int,
        iconBgColor: Int,
        defaultStatusStr: String,
        forceCloseWithResultPage: Boolean,
        showButton: Boolean
    ) {
        // showResult is open so subclasses can change how a result is drawn; the icon and
        // background colour come from the resource ids passed in by showStatus.
        statusIcon.setImageResource(icon)
        statusIconLayout.setBackgroundColor(context.resources.getColor(iconBgColor))
        if (context == null) {
            return
        }
        statusText.setText(defaultStatusStr)
        statusButton.setText(context.resources.getString(R.string.cj_pay_i_know))
        statusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageListener?.onMessage(
                    statusButton.getText().toString()
                )
            }
        })
        // showButton toggles the button and its shadow together.
        if (showButton) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    /**
     * Besides enabling the button, this applies the typeface from CJPayFontUtils to the amount
     * unit when one is returned. It forces the button visible, and a later status branch decides
     * its final visibility.
     */
    private fun updateButtonState(enable: Boolean) {
        if (statusButton == null) {
            return
        }
        val typeface: Typeface? = CJPayFontUtils.getTypeface(context)
        if (typeface != null) {
            totalUnitView.setTypeface(typeface)
        }
        statusButton.setEnabled(enable)
        statusButton.setVisibility(View.VISIBLE)
    }

    /**
     * Back during the wait shows the network-timeout status; its branch shows its own confirm
     * button even though showButton is false here.
     */
    override fun onBackPressed2() {
        showStatus(
            5,
            false,
            false
        )
    }

    /**
     * Nothing happens on these callbacks for this page.
     */
    override fun onNextStep() {}

    override fun setLoadingState(isLoading: Boolean) {}

    override fun onCancelPay() {}

    /**
     * For this one gateway code, the page ends payment through PayManager with result code 108 and
     * registers services again with the current context. Any other code goes through the same
     * retry path as onRetry.
     */
    override fun showError(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                dismissAll()
                PayManager.getInstance().setResultCode(108)?.finishPay()
                PayManager.getInstance().registerServices(context)
            }

            else -> {
                // Polling continues through scheduleNext until isMaxReached is true, and then ends
                // in the processing status with a button. With no counterController, nothing
                // happens.
                if (counterController != null && counterController!!.isMaxReached()) {
                    showStatus(2, false, true)
                } else {
                    if (counterController != null) {
                        counterController?.scheduleNext()
                    }
                }
            }
        }
    }

    override fun onRetry() {
        if (counterController != null && counterController!!.isMaxReached()) {
            showStatus(2, false, true)
        } else {
            if (counterController != null) {
                counterController!!.scheduleNext()
            }
        }
    }

    /**
     * Choosing a channel here maps to the failed status with no button.
     */
    override fun onSelectChannel() {
        showStatus(4, false, false)
    }

    /**
     * Success is shown first, and then remain_time_s decides what follows. For example, 3 calls
     * scheduleBack(3000) and 0 closes at once. A negative value, or an empty cache that keeps the
     * -1 default, leaves the page open. Both close paths need context to be an Activity.
     */
    override fun onDestroyView() {
        showStatus(1, false, false)

        val counterInfo = CounterStateCache.counterInfo
        var delayTime = -1

        if (counterInfo != null) {
            delayTime = counterInfo.data.cashdesk_show_conf.remain_time_s.toInt()
        }

        if (delayTime > 0) {
            scheduleBack((delayTime * 1000).toLong())
        } else if (delayTime == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Confirm maps to the timeout status with the button shown.
     */
    override fun onConfirm() {
        showStatus(3, true, true)
    }

    /**
     * The title comes from PayManager when it is non-empty, and from the default result string
     * otherwise.
     */
    open fun updateTitle() {
        titleView.setText(
            if (!TextUtils.isEmpty(
                    PayManager.getInstance().title
                )
            ) PayManager.getInstance().title else context.resources.getString(R.string.cj_pay_integrated_payment_result)
        )
    }

    /**
     * The runnable is posted on rootLayout, so it runs on the UI thread after the delay. It skips
     * the back press when the Activity is already finishing, for example when the user left during
     * the wait.
     */
    private fun scheduleBack(delay: Long) {
        rootLayout.postDelayed(object : Runnable {
            override fun run() {
                if (context != null && !(context as Activity).isFinishing()) {
                    if (context != null) {
                        (context as Activity).onBackPressed()
                    }
                }
            }
        }, delay)
    }
}
