/*
 * Drives the cashier's confirm-payment screen. It binds the amount, product name, title and
 * confirm-button text from a CounterResponse, and applies one of two layouts: a card layout or a
 * half-corner layout, chosen by CounterParams.isLandscape. It also runs the income-pay switch,
 * whose state is held in the CashdeskIncomeView switch and in IncomePayStateHolder;
 * setIncomePayEnabled and updateIncomePayState keep these two in step, and switchToIncomePay also
 * records an "income" default method in CounterStateCache. The overridden selection hooks and the
 * switch listener compare the income amount with the order amount and check voucher labels, then
 * turn the switch off or show a toast. A confirm click runs the intercept checks first, then syncs
 * the holder and calls confirmCallback.onConfirmPay.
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
import com.android.ttcjpaysdk.base.framework.click.DebouncedClickListener
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.incomepay.state.IncomePayStateHolder
import com.android.ttcjpaysdk.integrated.counter.incomepay.view.CashdeskIncomeView
import com.android.ttcjpaysdk.integrated.counter.incomepay.view.IncomePayConfirmDialog
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.android.ttcjpaysdk.integrated.counter.paymethod.ClickDebouncer
import com.android.ttcjpaysdk.integrated.counter.paymethod.VoucherHelper
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R
import org.json.JSONObject

/**
 * 收银台确认支付 Wrapper
 *
 * 包含两种布局模式：
 * 1. 卡片型（dialog two 背景样式）
 * 2. 半圆角型
 *
 * 同时处理增收支付的 UI 和交互逻辑：
 * - CashdeskIncomeView 初始化、监听注册、开关逻辑
 * - 互斥校验、增收确认弹框
 * - Toast 文案上报、确认支付按钮上报
 */
class CashdeskConfirmWrapper(
    contentView: View,
    resId: Int
) : BaseConfirmWrapper(contentView, resId) {

    // ===== 增收支付 =====
    private var confirmAdapter: CJPayConfirmAdapter? = null
    /**
     * Created only in setupIncomePayView and kept as a field so the same instance stays registered
     * on incomePayView.
     */
    private var payWithIncomeStateChangeListener: CashdeskIncomeView.OnPayWithIncomeStateChangeListener? = null
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private var incomePayDialog: IncomePayConfirmDialog? = null

    // ===== Dialog 型特有 View =====
    private val rootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
    private val dialogTwoRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)

    // ===== 公共 View =====
    private val productName: TextView = contentView.findViewById(R.id.cj_pay_product_name)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val unitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    private val confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    private val paymentListView: RecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
    private val totalOriginalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private val totalOriginalValue: TextView = contentView.findViewById(R.id.cj_pay_total_original_value)
    private val confirmLoading: ProgressBar = contentView.findViewById(R.id.cj_pay_confirm_loading)
    private val confirmLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_confirm_layout)
    private val incomePayView: CashdeskIncomeView = contentView.findViewById(R.id.cj_pay_income_pay_view)
    private val middleDivider: View = contentView.findViewById(R.id.cj_pay_middle_divider)

    // ===================== 初始化 =====================

    override fun setupListeners() {
        // The cast assumes the context is an Activity; a non-Activity context would throw here.
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (context != null) {
                    (context as Activity).onBackPressed()
                }
            }
        })

        // Debounced so that repeated taps do not run the checks or the confirm callback more than
        // once in quick succession.
        confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // 校验增收拦截条件，被拦截时只上报点击
                if (checkAndShowInterceptDialogs()) {
                    // Only the intercepted path reports the click event; a click that reaches
                    // onConfirmPay reports nothing from here.
                    reportConfirmClick("确认支付")
                    return
                }
                // 确认支付前，更新增收支付状态
                updateIncomePayState()
                // The holder is synced from the switch just before confirming, so the payment sees
                // the switch as it is at click time.
                confirmCallback?.onConfirmPay()
            }
        })

        // The layout is applied once, when listeners are set up, with no configuration object
        // passed to the orientation check.
        updateDialogLayout(null)
    }

    // ===================== 更新 =====================

    override fun updateWithData(response: CounterResponse?) {
        // Must be stored first: every helper below reads counterResponse and returns early or
        // shows fallbacks while it is null.
        counterResponse = response
        // The card-layout close icon is set on every data update; applyHalfCornerLayout swaps in
        // its own icon when it runs.
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        // Restores the default title before the other fields are bound, undoing any centered
        // countdown title set by setTitle.
        resetTitle()
        updateTotalValue()
        updateTradeName()
        // Passing false picks the normal label path instead of clearing the text for verification.
        updateConfirmButtonText(false)
    }

    // ===================== PopView 接口 =====================

    override fun setTitle(time: String) {
        // The title goes through the centered variant, which measures the text and offsets it by a
        // left margin instead of using centre gravity.
        setCenteredTitle(time)
    }

    override fun setLoadingVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden loading overlay takes no layout space.
        loadingOuterLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setConfirmLoadingVisible(visible: Boolean) {
        confirmLoading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setBackViewVisible(visible: Boolean) {
        backView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns every loading-related view to its idle state and rebuilds the button label, which
     * updateConfirmButtonText(true) may have cleared.
     */
    override fun resetLoadingState() {
        loadingOuterLayout.visibility = View.GONE
        backView.visibility = View.VISIBLE
        confirmLoading.visibility = View.GONE
        updateConfirmButtonText(false)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        // Only toggles the enabled state; the label is left untouched.
        confirmButton.setEnabled(enabled)
    }

    override fun getPaymentListView(): RecyclerView? {
        return paymentListView
    }

    // ===================== 增收支付 =====================

    /**
     * 增收支付模块刷新：visibility、文案，以及与当前选中支付方式的开关联动
     */
    override fun refreshIncomePayView() {
        // When the counter has no income pay, the view is just hidden and the switch state is left
        // as it is.
        if (CounterStateCache.counterInfo.isHasIncomePay) {
            // Text and icon are rebound on every refresh so they follow the latest
            // CounterStateCache values.
            incomePayView.visibility = View.VISIBLE
            incomePayView.setIncomePayTitle(CounterStateCache.counterInfo.incomePayTitle)
            incomePayView.setIncomePaySubTitle(CounterStateCache.counterInfo.incomePaySubtitle)
            incomePayView.setIconImage(CounterStateCache.counterInfo.incomePayIconUrl)

            // 选中增收且开关打开，但增收不够付 -> 关闭开关
            if (selectedMethod?.paymentType == "income" && incomePayView.getIncomepaySwitchStatus()) {
                // Requires counterResponse to be set. Example: income 500, order 800 with "income"
                // selected and the switch on, so the switch is turned off and the method returns.
                if (CounterStateCache.counterInfo.incomeAmount < counterResponse!!.data.trade_info.amount) {
                    setIncomePayEnabled(false)
                    return
                }
            }
            // 非增收且增收够付时直接检查开关；否则仅在互斥时关闭开关
            if (selectedMethod?.paymentType == "income" ||
                CounterStateCache.counterInfo.incomeAmount < counterResponse!!.data.trade_info.amount) {
                // Reached when "income" is selected or income is short of the order amount. An
                // unblocked method (no voucher label) returns here and keeps the switch; for
                // example, income 500, order 800 and a plain quickpay keeps the switch unchanged.
                if (!isIncomePayBlocked(selectedMethod)) {
                    return
                }
            }
            // Reached when a non-income method is selected and income covers the order, or when
            // the method is blocked. Example: income 1000, order 800 with "balance" selected turns
            // an open switch off.
            if (incomePayView.getIncomepaySwitchStatus()) {
                setIncomePayEnabled(false)
            }
        } else {
            incomePayView.visibility = View.GONE
        }
    }

    /**
     * The Boolean comes from checkIncomePayTips: true when a toast was shown or a fast click was
     * swallowed, false otherwise.
     */
    override fun onPaymentMethodSelected(info: PaymentMethodInfo): Boolean {
        return checkIncomePayTips(info)
    }

    override fun disableIncomePay() {
        setIncomePayEnabled(false)
    }

    override fun onOtherMethodSelected(info: PaymentMethodInfo): Boolean {
        // Reads the holder, not the view switch, so this decides from the last state written
        // through setIncomePayEnabled or updateIncomePayState.
        val holder = IncomePayStateHolder.getInstance()
        if (holder.canUseIncomePay()) {
            // Compares with the order amount from CounterStateCache, whereas refreshIncomePayView
            // uses counterResponse; both must hold the same trade_info for the checks to agree.
            if (CounterStateCache.counterInfo.incomeAmount >= CounterStateCache.counterInfo.data.trade_info.amount) {
                // 增收>=订单金额
                setIncomePayEnabled(false)
                // When income covers the whole order, picking another method simply turns income
                // off with no toast.
                return false
            }
            // 增收<订单金额：互斥或优惠券 → toast
            if (!isIncomePayBlocked(info) && !VoucherHelper.hasQuickPayVoucher()) {
                // Income that is short of the order can be combined with another method, so only a
                // voucher-labelled method or a quick-pay voucher leads to the toast below.
                return false
            }
            // A fast repeat click still returns true, so it is treated as intercepted without
            // showing a second toast.
            if (ClickDebouncer.isFastClick()) {
                return true
            }
            // Each toast is paired with logIncomeToast using the same string, so the reported text
            // matches what was shown.
            DensityUtils.showToast(context, context.getString(R.string.cj_pay_other_pay_when_income_pay_tips), 3000)
            logIncomeToast(context.getString(R.string.cj_pay_other_pay_when_income_pay_tips))
            return true
        }
        return false
    }

    // ===================== 金额更新 =====================

    private fun updateTotalValue() {
        if (counterResponse == null) return

        // 设置金额颜色
        try {
            // The server theme color is used when present; a value that Color.parseColor cannot
            // read throws and falls through to the catch below.
            if (!TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValue.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                // The same fallback literal is used for both the empty case and the parse-failure
                // case, so the amount and unit always share one color.
                totalValue.setTextColor(Color.parseColor("#ff2200"))
                unitView.setTextColor(Color.parseColor("#ff2200"))
            }
        } catch (e: Exception) {
            totalValue.setTextColor(Color.parseColor("#ff2200"))
            unitView.setTextColor(Color.parseColor("#ff2200"))
        }

        // The unit keeps its default typeface when CJPayFontUtils returns null.
        CJPayFontUtils.getTypeface(context)?.let {
            unitView.typeface = it
        }

        // A missing trade_info or an amount of zero or less hides both the amount and the unit
        // instead of showing 0.
        if (counterResponse!!.data.trade_info == null ||
            counterResponse!!.data.trade_info.amount <= 0) {
            totalValue.visibility = View.GONE
            unitView.visibility = View.GONE
            return
        }

        // The text is only set for a positive amount, so a hidden amount keeps whatever text it
        // had before.
        totalValue.text = DensityUtils.formatAmount(counterResponse!!.data.trade_info.amount)
        totalValue.visibility = View.VISIBLE
        unitView.visibility = View.VISIBLE
    }

    private fun updateTradeName() {
        // A null response, null trade_info or an empty trade name hides the product-name row
        // completely.
        if (counterResponse == null || counterResponse!!.data.trade_info == null ||
            TextUtils.isEmpty(counterResponse!!.data.trade_info.trade_name)) {
            productName.visibility = View.GONE
            return
        }

        // The width is capped at the content width minus 32dp of side space. Example: with a
        // content width of 1080px and dpToPx(32) giving 96px, the max width is 984px.
        var contentWith = DensityUtils.getContentWidth(context)
        if (contentWith > 0) {
            productName.maxWidth = contentWith - DensityUtils.dpToPx(context, 32f)
        } else {
            // A content width of zero or less falls back to the full screen width with the same
            // 32dp taken off.
            productName.maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 32f)
        }

        productName.text = counterResponse!!.data.trade_info.trade_name
        // 设置商品名颜色
        try {
            // The null check repeats the guard at the top; the color itself follows the same
            // parse-or-fallback pattern as the amount.
            if (counterResponse != null && !TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                productName.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color))
            } else {
                productName.setTextColor(Color.parseColor("#b0b0b0"))
            }
        } catch (e: Exception) {
            productName.setTextColor(Color.parseColor("#b0b0b0"))
        }
        productName.visibility = View.VISIBLE
    }

    override fun updateConfirmButtonText(isVerifying: Boolean) {
        // No-op until updateWithData has supplied a response.
        if (context == null || counterResponse == null) {
            return
        }
        if (isVerifying) {
            // Verification clears the label, presumably so the button's loading indicator can
            // show; resetLoadingState restores it.
            confirmButton.setText("")
        } else {
            // Goes through the override below, so a selected "income" method or a null selection
            // is mapped before the base class is asked.
            val methodShowType = getSelectPayType()
            var buttonText: String
            when {
                // Show types 3 and 4 use the add-bank-card label.
                methodShowType == 3 || methodShowType == 4 ->
                    buttonText = context!!.resources.getString(R.string.cj_pay_add_bank_card)
                // Any other type uses the server's confirm_btn_desc, or the default confirm string
                // when it is empty.
                methodShowType == 2 ->
                    buttonText = if (TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc))
                        context!!.resources.getString(R.string.cj_pay_confirm) else counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc
                else ->
                    buttonText = if (TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc))
                        context!!.resources.getString(R.string.cj_pay_confirm) else counterResponse!!.data.cashdesk_show_conf.confirm_btn_desc
            }
            confirmButton.setText(buttonText)
        }
    }

    override fun getSelectPayType(): Int {
        // Only a real, non-income selection is delegated to the base class.
        if (selectedMethod != null && "income" != selectedMethod?.paymentType) {
            return super.getSelectPayType()
        }
        // With no selection, or the "income" marker from switchToIncomePay, the type is decided by
        // the switch: IncomePay when on, SelectNone when off.
        if (incomePayView.getIncomepaySwitchStatus()) {
            return SelectPayTypeEnum.IncomePay.value
        }
        return SelectPayTypeEnum.SelectNone.value
    }

    // ===================== 标题 =====================

    private fun setCenteredTitle(title: String) {
        // This title style (black cashdesk color, 15dp) differs from resetTitle's default style
        // (17dp), so each method sets its own color and size.
        middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_cashdesk_text_black))
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

        // An empty title measures as zero width, so the margin becomes half of the shorter screen
        // side.
        var titleLength = 0f
        if (!TextUtils.isEmpty(title)) {
            titleLength = middleTitle.paint.measureText(title)
        }

        // The offset is based on the shorter screen side, so it is the same in either orientation.
        // Example: shorter side 1080px and a 200px title give a start margin of (1080 - 200) / 2 =
        // 440px.
        val marginStart = ((if (DensityUtils.getScreenWidth(context) > DensityUtils.getScreenHeight(context))
            DensityUtils.getScreenHeight(context) else DensityUtils.getScreenWidth(context)) - titleLength) / 2

        // Assumes the title sits in a FrameLayout; a different parent would make this cast throw.
        val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(marginStart.toInt(), 0, 0, 0)
        // Left gravity is needed for the start margin to take effect; resetTitle switches back to
        // CENTER with zero margins.
        layoutParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        middleTitle.text = title
    }

    override fun resetTitle() {
        // Undoes setCenteredTitle's margin and gravity before setting the default style.
        val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER
        middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        // A title set on PayManager takes priority; otherwise the built-in payment string is used.
        if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
            middleTitle.text = PayManager.getInstance().title
        } else {
            middleTitle.text = context.getResources().getString(R.string.cj_pay_payment)
        }
    }

    // ===================== 布局 =====================

    private fun updateDialogLayout(newConfig: Configuration?) {
        // The content width is used when positive; otherwise the shorter screen side is used, so
        // the dialog never spans the long side.
        val showWith = if (DensityUtils.getContentWidth(context) > 0) {
            DensityUtils.getContentWidth(context)
        } else {
            if (DensityUtils.getScreenWidth(context) > DensityUtils.getScreenHeight(context)) {
                DensityUtils.getScreenHeight(context)
            } else {
                DensityUtils.getScreenWidth(context)
            }
        }

        // The card and half-corner modes both resize dialogTwoRootView through these same layout
        // params.
        val layoutParams = dialogTwoRootView.layoutParams as RelativeLayout.LayoutParams

        // 判断是否应该使用 dialog two 样式（卡片样式）
        val shouldUseDialogTwo = CounterParams.isLandscape(newConfig, context)

        // The result of CounterParams.isLandscape alone picks the mode; only the half-corner
        // branch sets up the income view.
        if (shouldUseDialogTwo) {
            // ===== 卡片样式 =====
            applyDialogTwoLayout(showWith, layoutParams)
        } else {
            // ===== 半圆角型 =====
            applyHalfCornerLayout(showWith, layoutParams)
        }
    }

    private fun applyDialogTwoLayout(showWith: Int, layoutParams: RelativeLayout.LayoutParams) {
        val cjPayContext = CJPayContext.getInstance()
        var contentHeight: Int
        // In full screen the whole showWith is available; otherwise the navigation bar height is
        // taken off. showWith serves as the available height here.
        if (cjPayContext.isFullScreen) {
            contentHeight = showWith
        } else {
            contentHeight = showWith - DensityUtils.getNavigationBarHeight(context)
        }

        // The threshold is 329dp of content plus 8dp above and below, 345dp in all. Below it the
        // amount block gets a fixed 96dp. Example: at dpToPx(1) = 3px the threshold is 1035px, so
        // a 1000px content height gives a root height of 1000 - 48 = 952px.
        if (contentHeight < DensityUtils.dpToPx(context, 329f) + DensityUtils.dpToPx(context, 8f) + DensityUtils.dpToPx(context, 8f)) {
            layoutParams.width = showWith
            layoutParams.height = contentHeight - DensityUtils.dpToPx(context, 8f) - DensityUtils.dpToPx(context, 8f)
            val layout = totalValueLayout.layoutParams as RelativeLayout.LayoutParams
            layout.height = DensityUtils.dpToPx(context, 96f)
            totalValueLayout.setPadding(0, DensityUtils.dpToPx(context, 12f), 0, 0)
        } else {
            // Both branches give the root the same width and height; only the amount block height
            // differs between them.
            layoutParams.width = showWith
            layoutParams.height = contentHeight - DensityUtils.dpToPx(context, 8f) - DensityUtils.dpToPx(context, 8f)
            val layout = totalValueLayout.layoutParams as RelativeLayout.LayoutParams
            // The amount block takes whatever is left after 185dp and a further 48dp. Example: at
            // 3px per dp with a 1200px content height, the root is 1152px and the block is 1152 -
            // 555 - 144 = 453px.
            layout.height = layoutParams.height - DensityUtils.dpToPx(context, 185f) - DensityUtils.dpToPx(context, 48f)
            totalValueLayout.setPadding(0, DensityUtils.dpToPx(context, 12f), 0, 0)
        }
        // The card keeps an 8dp gap on its right and bottom edges.
        layoutParams.setMargins(0, 0, DensityUtils.dpToPx(context, 8f), DensityUtils.dpToPx(context, 8f))

        // The title bar is 48dp in the card layout and 50dp in the half-corner layout.
        val titlebarRootView = dialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view)
        (titlebarRootView.layoutParams as RelativeLayout.LayoutParams).height = DensityUtils.dpToPx(context, 48f)

        dialogTwoRootView.findViewById<View>(R.id.cj_pay_bottom_divider_line).visibility = View.GONE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title).visibility = View.VISIBLE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title).setTextColor(context.getResources().getColor(R.color.cj_pay_color_black_64))

        // The card layout uses larger amount text (36dp) than the half-corner layout (32dp).
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
        totalValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
        unitView.setPadding(0, 0, DensityUtils.dpToPx(context, 2f), 0)

        // The card layout centres the amount with gravity on the money layout, while the
        // half-corner layout adds a CENTER_HORIZONTAL rule to totalValue instead.
        dialogTwoRootView.findViewById<RelativeLayout>(R.id.cj_pay_money_value_layout).setGravity(Gravity.CENTER_HORIZONTAL)
        dialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_divider).visibility = View.VISIBLE

        // The 72dp bottom margin keeps the list clear of the confirm button area below it.
        var paymentListViewLayoutParams = paymentListView.layoutParams as RelativeLayout.LayoutParams
        paymentListViewLayoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 72f))

        var confirmLayoutParams = confirmLayout.layoutParams as RelativeLayout.LayoutParams
        confirmLayoutParams.setMargins(DensityUtils.dpToPx(context, 22f), 0, DensityUtils.dpToPx(context, 22f), DensityUtils.dpToPx(context, 16f))

        // The tag records which layout was applied: 1 for the card layout, 0 for the half-corner
        // layout.
        dialogTwoRootView.setTag(1)
        dialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two)
    }

    private fun applyHalfCornerLayout(showWith: Int, layoutParams: RelativeLayout.LayoutParams) {
        layoutParams.width = showWith
        // The half-corner layout has a fixed 470dp height, whatever the screen size.
        layoutParams.height = DensityUtils.dpToPx(context, 470f)
        layoutParams.setMargins(0, 0, 0, 0)

        // Every size and margin is set explicitly here, so switching from the card layout to this
        // one overwrites the card values.
        val titlebarRootView = dialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view)
        (titlebarRootView.layoutParams as RelativeLayout.LayoutParams).height = DensityUtils.dpToPx(context, 50f)
        dialogTwoRootView.findViewById<View>(R.id.cj_pay_bottom_divider_line).visibility = View.GONE
        dialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title).visibility = View.VISIBLE
        dialogTwoRootView.findViewById<TextView>(R.id.cj_pay_middle_title).setTextColor(context.getResources().getColor(R.color.cj_pay_color_black_64))

        (totalValueLayout.layoutParams as RelativeLayout.LayoutParams).height = DensityUtils.dpToPx(context, 92f)
        totalValueLayout.setPadding(0, DensityUtils.dpToPx(context, 0f), 0, 0)
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
        totalValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f)
        unitView.setPadding(0, 0, DensityUtils.dpToPx(context, 2f), DensityUtils.dpToPx(context, 4f))
        (totalValue.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)

        dialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_divider).visibility = View.VISIBLE

        val paymentListViewLayoutParams = paymentListView.layoutParams as RelativeLayout.LayoutParams
        paymentListViewLayoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 84f))

        val confirmLayoutParams = confirmLayout.layoutParams as RelativeLayout.LayoutParams
        confirmLayoutParams.setMargins(DensityUtils.dpToPx(context, 16f), 0, DensityUtils.dpToPx(context, 16f), DensityUtils.dpToPx(context, 20f))

        // Marks this layout with 0, to match the 1 set by the card layout.
        dialogTwoRootView.setTag(0)
        dialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two_half_corner)

        // 半圆角布局下清空标题，调整商品名称和中间分割线
        middleTitle.setText("")
        // The middle title is cleared here, so a later resetTitle or setTitle call will show a
        // title again.
        productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        middleDivider.setBackgroundColor(context.getResources().getColor(R.color.cj_pay_color_cashdesk_divider))
        val dividerLayoutParams = middleDivider.layoutParams as RelativeLayout.LayoutParams
        dividerLayoutParams.setMargins(DensityUtils.dpToPx(context, 16f), dividerLayoutParams.topMargin,
            DensityUtils.dpToPx(context, 16f), dividerLayoutParams.bottomMargin)
        (confirmButton.layoutParams as FrameLayout.LayoutParams).height = DensityUtils.dpToPx(context, 44f)
        // Replaces the close icon that updateWithData sets, so the icon depends on which of the
        // two ran last.
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_ies_2_left_close)

        // 初始化增收支付 view
        setupIncomePayView()
    }

    // ===================== 增收支付 =====================

    /**
     * 初始化 CashdeskIncomeView，在半圆角布局应用后调用
     */
    private fun setupIncomePayView() {
        // Repeats the visibility and text binding of refreshIncomePayView, then also wires the
        // click, adapter and listener.
        if (CounterStateCache.counterInfo.isHasIncomePay) {
            incomePayView.visibility = View.VISIBLE
            incomePayView.setIncomePayTitle(CounterStateCache.counterInfo.incomePayTitle)
            incomePayView.setIncomePaySubTitle(CounterStateCache.counterInfo.incomePaySubtitle)
            incomePayView.setIconImage(CounterStateCache.counterInfo.incomePayIconUrl)
            // Tapping anywhere on the income row toggles the switch, which then reaches
            // onPayWithIncomeStateChanged through the listener below.
            incomePayView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    incomePayView.toggleSwitch()
                }
            })

            // confirmAdapter is only assigned here, so in the card layout it stays null and every
            // confirmAdapter?.getCheckedMethod() reads as null. The unchecked cast throws if the list
            // has no adapter yet or holds another type.
            confirmAdapter = paymentListView.getAdapter() as CJPayConfirmAdapter

            // The initial switch state is set before the listener is registered.
            refreshIncomePayState()

            // The listener is stored in a field and handed to the view below, so toggles reach
            // onPayWithIncomeStateChanged.
            payWithIncomeStateChangeListener = object : CashdeskIncomeView.OnPayWithIncomeStateChangeListener {
                override fun onPayWithIncomeChanged(open: Boolean) {
                    onPayWithIncomeStateChanged(open)
                }
            }
            incomePayView.setPayWithIncomeStatesChangeListener(payWithIncomeStateChangeListener)
        } else {
            incomePayView.visibility = View.GONE
        }
    }

    /**
     * 增收支付状态刷新：
     * - 增收够付 -> 打开开关并选中增收支付
     * - 增收不够付 -> 互斥时关闭开关，否则打开开关
     */
    fun refreshIncomePayState() {
        // Null when no list item is checked or when confirmAdapter was never assigned; a null
        // method counts as not blocked.
        val currentPaymentMethod = confirmAdapter?.getCheckedMethod()

        // Example: income 1000 and order 800 turn the switch on, show 800 as the income to use,
        // and select the "income" marker.
        if (CounterStateCache.counterInfo.incomeAmount >= CounterStateCache.counterInfo.data.trade_info.amount) {
            setIncomePayEnabled(true)
            incomePayView.setNeedUseIncome(DensityUtils.formatAmount(counterResponse!!.data.trade_info.amount))
            switchToIncomePay()
        } else {
            // When income is short, the whole income amount is shown as the part to use. Example:
            // income 500, order 800 shows 500.
            incomePayView.setNeedUseIncome(DensityUtils.formatAmount(CounterStateCache.counterInfo.incomeAmount))

            // A short income stays on only beside an unblocked method; a voucher-labelled method
            // turns it off.
            if (!isIncomePayBlocked(currentPaymentMethod) && !isNewCardPayMethod(currentPaymentMethod)) {
                setIncomePayEnabled(true)
            } else {
                setIncomePayEnabled(false)
            }
        }
    }

    /**
     * 增收开关状态变化处理
     */
    private fun onPayWithIncomeStateChanged(open: Boolean) {
        // Closing the switch skips all checks and goes straight to the holder update at the end.
        if (open) {
            // Uses CounterStateCache's trade_info, like onOtherMethodSelected.
            if (CounterStateCache.counterInfo.incomeAmount >= CounterStateCache.counterInfo.data.trade_info.amount) {
                // 增收够付，开关打开 -> 选中增收支付
                setIncomePayEnabled(true)
                switchToIncomePay()
                return
            }
            // The checked list item decides whether a short income can be combined with it.
            val currentPaymentMethod = confirmAdapter?.getCheckedMethod()
            // A blocked method forces the switch back off, so the holder is written false here and
            // the final line is not reached.
            if (isIncomePayBlocked(currentPaymentMethod)) {
                // 当前支付方式与增收互斥 -> 关闭开关
                setIncomePayEnabled(false)
                // Fast repeat toggles still turn the switch off but show no toast.
                if (ClickDebouncer.isFastClick()) {
                    return
                }
                DensityUtils.showToast(context, context.getString(R.string.cj_pay_income_pay_tips_when_other_pay), 3000)
                logIncomeToast(context.getString(R.string.cj_pay_income_pay_tips_when_other_pay))
                return
            }
            if (isNewCardPayMethod(currentPaymentMethod)) {
                // 新卡支付方式与增收互斥 -> 关闭开关
                setIncomePayEnabled(false)
                if (ClickDebouncer.isFastClick()) {
                    return
                }
                DensityUtils.showToast(context, context.getString(R.string.cj_pay_income_pay_tips_when_add_newcard_pay), 3000)
                logIncomeToast(context.getString(R.string.cj_pay_income_pay_tips_when_add_newcard_pay))
                return
            }
        }
        // Reached on close, or on open with a short income beside an unblocked method, which
        // leaves the switch on.
        IncomePayStateHolder.getInstance().setUseIncomePay(open)
    }

    /**
     * 选中某个支付方式时检查是否需要提示或关闭增收支付
     */
    private fun checkIncomePayTips(newSelectedMethod: PaymentMethodInfo): Boolean {
        // Returns false without any change when the counter has no income pay.
        if (CounterStateCache.counterInfo.isHasIncomePay) {
            // 增收金额够：直接关闭增收开关
            if (CounterStateCache.counterInfo.incomeAmount >= CounterStateCache.counterInfo.data.trade_info.amount) {
                setIncomePayEnabled(false)
                return false
            }

            // 增收开关开着且选中了互斥支付方式 -> toast
            if (incomePayView.getIncomepaySwitchStatus() && isIncomePayBlocked(newSelectedMethod)) {
                // True is returned for a fast click as well, so the caller sees the selection as
                // intercepted without a second toast.
                if (ClickDebouncer.isFastClick()) {
                    return true
                }
                DensityUtils.showToast(context, context.getString(R.string.cj_pay_other_pay_when_income_pay_tips), 3000)
                logIncomeToast(context.getString(R.string.cj_pay_other_pay_when_income_pay_tips))
                return true
            }
            // 增收开关开着且选中了新卡 -> toast
            if (incomePayView.getIncomepaySwitchStatus() && isNewCardPayMethod(newSelectedMethod)) {
                if (ClickDebouncer.isFastClick()) {
                    return true
                }
                DensityUtils.showToast(context, context.getString(R.string.cj_pay_add_newcard_pay_when_income_pay_tips), 3000)
                logIncomeToast(context.getString(R.string.cj_pay_add_newcard_pay_when_income_pay_tips))
                return true
            }
        }
        return false
    }

    /**
     * 确认支付按钮点击时的校验：
     * 1. 没选中支付方式且增收开关关闭 -> toast "请选择支付方式"
     * 2. 选中余额且增收开关关闭且余额不足 -> toast
     * 3. 没选中支付方式且增收开关打开且需要确认 -> 增收确认弹框
     */
    private fun checkAndShowInterceptDialogs(): Boolean {
        // Every check below treats a null checked method as "no list method selected".
        val currentPaymentMethod = confirmAdapter?.getCheckedMethod()

        // First check: the income row is shown with its switch off and no method is picked, so
        // nothing would pay; a toast asks the user to choose a method.
        if (CounterStateCache.counterInfo.isHasIncomePay &&
            incomePayView.getVisibility() == View.VISIBLE &&
            !incomePayView.getIncomepaySwitchStatus() &&
            currentPaymentMethod == null) {
            DensityUtils.showToast(context, context.getString(R.string.cj_pay_way_select))
            logIncomeToast(context.getString(R.string.cj_pay_way_select))
            return true
        }

        // Second check applies only to "balance" with the income row shown and its switch off.
        if (currentPaymentMethod != null && "balance" == currentPaymentMethod.paymentType) {
            if (CounterStateCache.counterInfo.isHasIncomePay &&
                incomePayView.getVisibility() == View.VISIBLE &&
                !incomePayView.getIncomepaySwitchStatus()) {
                // Example: balance 300 and order 800 with the switch off give the
                // wallet-not-enough toast and block the confirm.
                if (CounterStateCache.counterInfo.balancePayInfo.balance_amount < CounterStateCache.counterInfo.data.trade_info.amount) {
                    DensityUtils.showToast(context, R.string.cj_pay_wallet_not_enough)
                    logIncomeToast(context.getString(R.string.cj_pay_wallet_not_enough))
                    return true
                }
            }
        }

        // Third check: income alone is paying, so the server may ask for a confirmation dialog
        // first.
        if (currentPaymentMethod == null) {
            if (CounterStateCache.counterInfo.isHasIncomePay && incomePayView.getIncomepaySwitchStatus()) {
                if (counterResponse!!.isNeedIncomePayConfirmDialog) {
                    // The title and content come from counterResponse, while the merchant name
                    // comes from CounterStateCache and may be null.
                    val incomePayTitle = counterResponse!!.incomePayTitle
                    val merchantName = CounterStateCache.counterInfo?.data?.trade_info?.trade_name
                    // Example: content "X" with an order of 800 gives "X ¥" followed by
                    // formatAmount(800).
                    val incomePayConfirmDialogContent = counterResponse!!.incomePayConfirmDialogContent + " ¥" +
                            DensityUtils.formatAmount(counterResponse!!.data.trade_info.amount)
                    // The first listener only dismisses the dialog; the second dismisses it and
                    // then runs the same sync-and-confirm steps as an unintercepted click.
                    incomePayDialog = IncomePayConfirmDialog(
                        context,
                        incomePayTitle,
                        merchantName,
                        incomePayConfirmDialogContent,
                        View.OnClickListener {
                            // 切换支付方式
                            incomePayDialog?.dismiss()
                        },
                        View.OnClickListener {
                            // 关闭对话框，确认支付
                            incomePayDialog?.dismiss()
                            // The sync is repeated here because the click handler returned early
                            // before its own sync.
                            updateIncomePayState()
                            confirmCallback?.onConfirmPay()
                        })
                    // Returning true here stops the click handler; payment goes on only through
                    // the dialog's confirm button.
                    incomePayDialog?.show()
                    return true
                }
            }
        }

        return false
    }

    // ===================== 开关状态工具方法 =====================

    private fun setIncomePayEnabled(enabled: Boolean) {
        // Writes the view and the holder together, so the switch shown and the stored state match.
        incomePayView?.setIncomePayChecked(enabled)
        IncomePayStateHolder.getInstance().setUseIncomePay(enabled)
    }

    private fun updateIncomePayState() {
        // Without income pay the holder is always set to false, whatever the switch shows.
        if (CounterStateCache.counterInfo.isHasIncomePay) {
            IncomePayStateHolder.getInstance().setUseIncomePay(incomePayView.getIncomepaySwitchStatus())
        } else {
            IncomePayStateHolder.getInstance().setUseIncomePay(false)
        }
    }

    // ===================== 判断方法 =====================

    /**
     * 判断支付方式是否与增收互斥
     */
    fun isIncomePayBlocked(selectedMethod: PaymentMethodInfo?): Boolean {
        // A method counts as blocked for income exactly when VoucherHelper finds a voucher label
        // on it; a null method goes straight to that helper.
        return VoucherHelper.hasVoucherLabel(selectedMethod)
    }

    private fun isNewCardPayMethod(method: PaymentMethodInfo?): Boolean {
        return false
    }

    // ===================== 上报 =====================

    /**
     * 增收相关 toast 提示上报
     */
    fun logIncomeToast(toastContent: String) {
        // The toast text is sent under "info"; a put failure is ignored and the event is still
        // reported, without that key.
        val extra = JSONObject()
        try {
            extra.put("info", toastContent)
        } catch (ignore: Exception) {
        }
        CounterParams.reportEvent("wallet_cashier_income_toast", extra)
    }

    /**
     * 选中增收支付：清除列表选中并通知回调
     */
    fun switchToIncomePay() {
        // Clears the list checkmark so that only the income marker counts as selected.
        confirmAdapter?.clearChecked()
        // A fresh PaymentMethodInfo with only paymentType set acts as the income marker that
        // getSelectPayType and refreshIncomePayView check for.
        selectedMethod = PaymentMethodInfo()
        selectedMethod?.paymentType = "income"
        // Storing the marker as the default method makes income the cached default selection.
        CounterStateCache.setDefaultPaymentMethod(selectedMethod)
        confirmCallback?.onIncomePaySelected()
    }

    /**
     * 确认支付按钮点击上报
     */
    private fun reportConfirmClick(buttonText: String) {
        // Any exception while building the extras is ignored, so the event is still sent with
        // whatever keys were added before it.
        val extra = JSONObject()
        try {
            extra.put("icon_name", buttonText)

            // Voucher info comes from the first quickpay or addcard entry in the list, not from
            // the checked method.
            val quickPayMethod = findQuickPayMethod()
            if (quickPayMethod != null) {
                val voucherInfo = quickPayMethod.voucher_info
                val cardOuterLabel = quickPayMethod.card.front_bank_code
                extra.put("activity_info", VoucherHelper.buildVoucherArray(voucherInfo, cardOuterLabel))
            }

            // real_income_amount 上报
            if (IncomePayStateHolder.getInstance().canUseIncomePay()) {
                // real_income_amount is the smaller of income and the order amount. Example:
                // income 500 and order 800 report 500; income 1000 and order 800 report 800.
                if (CounterStateCache.counterInfo.incomeAmount >= CounterStateCache.counterInfo.data.trade_info.amount) {
                    extra.put("real_income_amount", CounterStateCache.counterInfo.data.trade_info.amount.toLong())
                } else {
                    extra.put("real_income_amount", CounterStateCache.counterInfo.incomeAmount.toLong())
                }
            }
        } catch (ignore: Exception) {
        }
        CounterParams.reportEvent("wallet_cashier_confirm_click", extra)
    }

    /**
     * 查找列表中第一个快捷支付或添加新卡的支付方式
     */
    private fun findQuickPayMethod(): PaymentMethodInfo? {
        // Returns null when confirmAdapter is unset, which happens when setupIncomePayView never
        // ran.
        val adapter = confirmAdapter ?: return null
        val dataList = adapter.getDataList() ?: return null
        for (methodInfo in dataList) {
            // Returns the first match in list order; later entries of either type are ignored.
            if (methodInfo.paymentType == "quickpay" || methodInfo.paymentType == "addcard") {
                return methodInfo
            }
        }
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }
}
