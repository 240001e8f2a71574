/*
 * Drives the views of a payment confirmation dialog. The constructor looks up each child view
 * once, and bindClickListeners wires the taps. bindData stores the CounterResponse in responseBean
 * and refreshes the title, amount, trade name, dialog size, button text and help panel from it.
 * Most helpers read responseBean, so calls made before bindData either skip their work or use
 * defaults such as the 308dp height. The help panel held by CustomerServiceWrapper slides in and
 * out, can open a confirmation dialog that launches the dialer, and can copy the QQ value to the
 * clipboard.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.edu.android.daliketang.R

class ConfirmDialogWrapper(contentView: View, resId: Int) : BaseConfirmWrapper(contentView, resId) {
    /**
     * Built lazily on the first call request and reused afterwards, so its title keeps the tel
     * number that was current when it was created.
     */
    private var confirmDialog: CJPayCommonDialog? = null

    // 基本视图元素
    private val rootView: RelativeLayout
    /**
     * adjustDialogLayout resizes this view and casts its layout params to
     * RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
     */
    private val dialogRootView: RelativeLayout
    private val backView: ImageView
    private val loadingView: CJPayTextLoadingView
    private val middleTitle: TextView
    private val middleView: ImageView
    private val totalValue: TextView
    private val unitView: TextView
    private val productName: TextView
    private val paymentListView: RecyclerView
    private val totalValueLayout: RelativeLayout
    private val confirmButton: CJPayCustomButton
    private val rightView: ImageView
    private val customerServiceLayout: CustomerServiceWrapper
    private val confirmLoading: ProgressBar


    init {
        // 初始化视图元素
        rootView = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
        dialogRootView = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_root_view)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        loadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
        middleTitle = contentView.findViewById(R.id.cj_pay_middle_title)
        middleView = contentView.findViewById(R.id.cj_pay_middle_view)
        totalValue = contentView.findViewById(R.id.cj_pay_total_value)
        unitView = contentView.findViewById(R.id.cj_pay_unit)
        productName = contentView.findViewById(R.id.cj_pay_product_name)
        paymentListView = contentView.findViewById(R.id.cj_pay_payment_list_view)
        totalValueLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        confirmButton = contentView.findViewById(R.id.cj_pay_confirm)
        rightView = contentView.findViewById(R.id.cj_pay_right_view)
        // Its back, tel and QQ views get their click handlers in bindClickListeners, and
        // updateHelpInfo fills their text.
        customerServiceLayout = CustomerServiceWrapper(contentView.findViewById(R.id.cj_pay_customer_service_layout))
        confirmLoading = contentView.findViewById(R.id.cj_pay_confirm_loading)
    }

    // 纯视图控制方法

    override fun setLoadingVisible(visible: Boolean) {}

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
     * Restores the idle state: back button shown, spinner gone, and button text rebuilt by
     * updateConfirmButtonText(false). That call does nothing until bindData has supplied a
     * response.
     */
    override fun resetToIdle() {
        backView.visibility = View.VISIBLE
        confirmLoading.visibility = View.GONE
        updateConfirmButtonText(false)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        confirmButton.setEnabled(enabled)
    }

    override fun getPaymentListView(): RecyclerView? {
        return paymentListView
    }

    /**
     * Back is delegated to the host activity. This cast, like several below, requires the wrapper
     * to be built on an Activity context.
     */
    override fun bindClickListeners() {
        backView.setOnClickListener {
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }
        // Taps are forwarded to confirmListener only if one is set; otherwise nothing happens.
        confirmButton.setOnClickListener {
            confirmListener?.onConfirmClick()
        }

        // This runs before bindData in the usual order, so responseBean may be null here and the
        // 308dp height is used. A null config leaves the orientation check to
        // CounterParams.isLandscape with the context.
        adjustDialogLayout(null)


        // The panel's own back view slides the help panel out through
        // applyDialogVisibility(false).
        customerServiceLayout.backView.setOnClickListener {
            // Clicks rejected by DensityUtils.isClickValid are ignored.
            if (!DensityUtils.isClickValid()) {
                return@setOnClickListener
            }
            applyDialogVisibility(false)
        }
        // Opens the call confirmation only when a response with a non-empty tel exists.
        // showServiceCallDialog repeats the same check.
        customerServiceLayout.telCallView.setOnClickListener {
            if (DensityUtils.isClickValid()) {
                if (responseBean == null || TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.help_info.tel)) {
                    return@setOnClickListener
                }
                showServiceCallDialog()
            }
        }

        // Copies the QQ value with the clipboard's text property and shows a success toast.
        // Nothing happens when there is no response or the value is empty.
        customerServiceLayout.qqCopyView.setOnClickListener {
            if (DensityUtils.isClickValid()) {
                if (responseBean == null || TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.help_info.qq)) {
                    return@setOnClickListener
                }
                val cmb = (context as Activity).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = responseBean!!.data.cashdesk_show_conf.help_info.qq
                DensityUtils.showToast(context, context.resources.getString(R.string.cj_pay_customer_copy_success))
            }
        }

        // The question-mark icon slides the help panel in. updateHelpInfo shows this icon only
        // when show_help is set.
        rightView.setOnClickListener {
            if (!DensityUtils.isClickValid()) {
                return@setOnClickListener
            }
            applyDialogVisibility(true)
        }
        // On Android, setOnClickListener(null) still marks the view clickable. Taps on the panel
        // are therefore consumed with no action instead of reaching the views behind it.
        customerServiceLayout.getPanelView().setOnClickListener(null)

    }

    // 数据绑定和UI更新方法
    override fun bindData(response: CounterResponse?) {
        // Must be assigned first, because every helper below reads responseBean rather than the
        // parameter, except updateHelpInfo.
        responseBean = response
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        rightView.setImageResource(R.drawable.cj_pay_icon_question_mark)
        // Hidden by default; updateHelpInfo shows it again when help is enabled.
        rightView.visibility = View.GONE

        resetTitle()
        updateAmountView()
        updateTradeNameView()
        // Run again now that the response is known, so the height can grow from 308dp to 320dp
        // when a trade name is present.
        adjustDialogLayout(null)
        updateConfirmButtonText(false)
        updateHelpInfo(response)
    }

    override fun setTime(time: String) {
        updateMiddleTitle(time)
    }

    /**
     * Color.parseColor throws on a string it cannot parse. Both an empty and an unparsable
     * amount_color therefore fall back to #222222 for the amount and the unit.
     */
    private fun updateAmountView() {
        if (responseBean == null) {
            return
        }
        try {
            if (!TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                totalValue.setTextColor(Color.parseColor(responseBean!!.data.cashdesk_show_conf.theme.amount_color))
                unitView.setTextColor(Color.parseColor(responseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                totalValue.setTextColor(Color.parseColor("#222222"))
                unitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            totalValue.setTextColor(Color.parseColor("#222222"))
            unitView.setTextColor(Color.parseColor("#222222"))
        }
        val typeFace = CJPayFontUtils.getTypeface(context)
        if (typeFace != null) {
            unitView.typeface = typeFace
        }
        // Amount and unit are hidden together when trade_info is missing or the amount is zero or
        // negative. For example, an amount of 0 leaves both gone.
        if (responseBean!!.data.trade_info == null || responseBean!!.data.trade_info.amount <= 0) {
            totalValue.visibility = View.GONE
            unitView.visibility = View.GONE
        } else {
            totalValue.text = DensityUtils.formatAmount(responseBean!!.data.trade_info.amount)
            totalValue.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
        }
    }

    /**
     * The product name is hidden if the response, trade_info or trade_name is missing. This is the
     * same condition adjustDialogLayout uses to choose the 308dp height.
     */
    private fun updateTradeNameView() {
        if (responseBean == null || responseBean!!.data.trade_info == null || TextUtils.isEmpty(responseBean!!.data.trade_info.trade_name)) {
            productName.visibility = View.GONE
        } else {
            // The text is capped 32dp narrower than the window, or narrower than the screen when
            // getWindowWidth returns 0 or less. With a 1080px window at density 3, the cap is 1080
            // − 96 = 984px.
            val maxWidth = DensityUtils.getWindowWidth(context)
            if (maxWidth > 0) {
                productName.maxWidth = maxWidth - DensityUtils.dipToPx(context, 32f)
            } else {
                productName.maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 32f)
            }
            productName.text = responseBean!!.data.trade_info.trade_name
            try {
                // As with the amount, an empty or unparsable trade_name_color falls back to
                // #b0b0b0.
                if (responseBean != null && !TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    productName.setTextColor(Color.parseColor(responseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    productName.setTextColor(Color.parseColor("#b0b0b0"))
                }
            } catch (e: Exception) {
                productName.setTextColor(Color.parseColor("#b0b0b0"))
            }
            productName.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without touching the button when context or response is missing, so the previous
     * text stays. Text is empty while loading. methodShowType 3 or 4 uses the add-bank-card
     * string. Any other value uses confirm_btn_desc, or the default confirm string when that is
     * empty.
     */
    override fun updateConfirmButtonText(isLoading: Boolean) {
        if (context == null || responseBean == null) {
            return
        }
        val buttonText: String = if (isLoading) {
            ""
        } else {
            if (methodShowType == 3 || methodShowType == 4) {
                context!!.resources.getString(R.string.cj_pay_add_bank_card)
            } else if (methodShowType == 2) {
                if (TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(R.string.cj_pay_confirm) else responseBean!!.data.cashdesk_show_conf.confirm_btn_desc
            } else {
                if (TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(R.string.cj_pay_confirm) else responseBean!!.data.cashdesk_show_conf.confirm_btn_desc
            }
        }
        confirmButton.text = buttonText
    }


    /**
     * Called from setTime with the timer text. It switches the title to a smaller 14dp gray style
     * and centres the measured text inside the 319dp dialog width by setting a left margin.
     */
    private fun updateMiddleTitle(title: String) {
        middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_gray_153))
        // The size is set before measuring, so measureText below uses the 14dp size rather than
        // the 17dp size from resetTitle.
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        var textWidth = 0f
        if (!TextUtils.isEmpty(title)) {
            textWidth = middleTitle.paint.measureText(title)
        }
        // At density 3, 319dp is 957px, so text measuring 300px gets a margin of (957 − 300) / 2 =
        // 328px. Text wider than 957px gives a negative margin.
        val leftMargin = (DensityUtils.dipToPx(context, 319f) - textWidth) / 2
        val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(leftMargin.toInt(), 0, 0, 0)
        layoutParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        middleTitle.text = title
    }

    /**
     * A screenshot bitmap held by PayManager replaces the title text entirely. Otherwise the title
     * is restored to centred 17dp black, undoing the left margin and gravity that
     * updateMiddleTitle applies.
     */
    override fun resetTitle() {
        if (PayManager.getInstance().screenshot != null) {
            middleView.setImageBitmap(PayManager.getInstance().screenshot)
            middleView.visibility = View.VISIBLE
            middleTitle.visibility = View.GONE
        } else {
            val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.gravity = Gravity.CENTER
            middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
            middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            // Falls back to the default payment string when PayManager has no title.
            if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
                middleTitle.text = PayManager.getInstance().title
            } else {
                middleTitle.text = context.resources.getString(R.string.cj_pay_payment)
            }
            middleView.visibility = View.GONE
            middleTitle.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(config: Configuration?) {
        adjustDialogLayout(config)
    }


    /**
     * Height is 308dp without a trade name and 320dp with one, matching whether
     * updateTradeNameView shows the product line. The config is null on the initial calls, leaving
     * orientation to CounterParams.isLandscape with the context.
     */
    private fun adjustDialogLayout(config: Configuration?) {
        val dialogHeight: Float
        dialogHeight = if (responseBean == null || responseBean!!.data.trade_info == null
            || TextUtils.isEmpty(responseBean!!.data.trade_info.trade_name)
        ) {
            308f
        } else {
            320f
        }
        // Uses the window width when positive; otherwise it uses the shorter of the screen's width
        // and height.
        val maxWidth = if (DensityUtils.getWindowWidth(context) > 0) {
            DensityUtils.getWindowWidth(context)
        } else if (DensityUtils.getScreenWidth(context) <= DensityUtils.getScreenHeight(context)) {
            DensityUtils.getScreenWidth(context)
        } else {
            DensityUtils.getScreenHeight(context)
        }
        val layoutParams = dialogRootView.layoutParams as RelativeLayout.LayoutParams
        // navigationBarColor exists only from API 21 (LOLLIPOP), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (context as Activity).window.navigationBarColor = Color.TRANSPARENT
        }
        if (CounterParams.isLandscape(config, context)) {
            setLandscapeLayout(maxWidth, dialogHeight, layoutParams)
        } else {
            setPortraitLayout(dialogHeight, layoutParams)
        }
    }

    /**
     * Portrait keeps a fixed 319dp width and the chosen height, and reserves a 68dp bottom margin
     * under the payment list.
     */
    private fun setPortraitLayout(dialogHeight: Float, layoutParams: ViewGroup.LayoutParams) {
        layoutParams.width = DensityUtils.dipToPx(context, 319f)
        layoutParams.height = DensityUtils.dipToPx(context, dialogHeight)
        val paymentListLayoutParams = paymentListView.layoutParams as RelativeLayout.LayoutParams
        paymentListLayoutParams.setMargins(0, 0, 0, DensityUtils.dipToPx(context, 68f))
    }


    private fun setLandscapeLayout(
        dialogMaxWidth: Int,
        dialogHeight: Float,
        layoutParams: ViewGroup.LayoutParams
    ) {
        // diff is the room left after the status bar. It is compared with the dialog height plus
        // the status bar plus two 5dp gaps.
        val diff = dialogMaxWidth - DensityUtils.getStatusBarHeight(context)
        val dialogMaxHeight = DensityUtils.dipToPx(context, dialogHeight) + DensityUtils.getStatusBarHeight(context) + DensityUtils.dipToPx(context, 5f) + DensityUtils.dipToPx(context, 5f)
        val maxHeight = dialogMaxWidth - DensityUtils.getStatusBarHeight(context) * 2 - DensityUtils.dipToPx(context, 5f) * 2
        // Example at density 3 with a 72px status bar and 308dp height: dialogMaxHeight = 924 + 72
        // + 15 + 15 = 1026. A dialogMaxWidth of 1080 gives diff 1008, which is less, so the height
        // becomes 1080 − 144 − 30 = 906px with a 48dp list margin. A dialogMaxWidth of 1440 keeps
        // 924px and a 68dp margin.
        if (diff < dialogMaxHeight) {
            layoutParams.width = DensityUtils.dipToPx(context, 319f)
            layoutParams.height = maxHeight
            val paymentListLayoutParams = paymentListView.layoutParams as RelativeLayout.LayoutParams
            paymentListLayoutParams.setMargins(0, 0, 0, DensityUtils.dipToPx(context, 48f))
        } else {
            layoutParams.width = DensityUtils.dipToPx(context, 319f)
            layoutParams.height = DensityUtils.dipToPx(context, dialogHeight)
            val paymentListLayoutParams = paymentListView.layoutParams as RelativeLayout.LayoutParams
            paymentListLayoutParams.setMargins(0, 0, 0, DensityUtils.dipToPx(context, 68f))
        }
    }


    /**
     * Skipped when there is no context or the activity is finishing. The slide itself is left to
     * DensityUtils.animatePanel, with the direction given by visible.
     */
    private fun applyDialogVisibility(visible: Boolean) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }
        val animateView = customerServiceLayout.getPanelView()
        DensityUtils.animatePanel(animateView, visible, context as Activity, null)
    }

    private fun updateHelpInfo(response: CounterResponse?) {
        // With no response or show_help off, both the icon and the panel are hidden and no panel
        // content is touched.
        if (response == null || !response.data.cashdesk_show_conf.help_info.show_help) {
            rightView.visibility = View.GONE
            customerServiceLayout.hide()
            return
        }

        // 显示帮助按钮，更新帮助内容
        rightView.visibility = View.VISIBLE

        // 更新顶部帮助说明
        customerServiceLayout.serviceContentView?.let {
            // The content, tel and QQ rows are each hidden when their value is empty. The nullable
            // views of the wrapper are checked before use.
            it.text = response.data.cashdesk_show_conf.help_info.content
            it.visibility = if (TextUtils.isEmpty(response.data.cashdesk_show_conf.help_info.content)) View.GONE else View.VISIBLE
        }

        // 更新电话信息
        val telLayout = customerServiceLayout.telLayout
        val telView = customerServiceLayout.telView
        if (telLayout != null && telView != null) {
            // Text is set even when the row will be hidden, and two spaces are appended to it. An
            // empty tel yields a text of just the two spaces and a gone row.
            telView.text = "${response.data.cashdesk_show_conf.help_info.tel}  "
            telLayout.visibility = if (TextUtils.isEmpty(response.data.cashdesk_show_conf.help_info.tel)) View.GONE else View.VISIBLE
        }

        // 更新QQ信息
        val qqLayout = customerServiceLayout.qqLayout
        val qqView = customerServiceLayout.qqView
        if (qqLayout != null && qqView != null) {
            qqView.text = "${response.data.cashdesk_show_conf.help_info.qq}  "
            qqLayout.visibility = if (TextUtils.isEmpty(response.data.cashdesk_show_conf.help_info.qq)) View.GONE else View.VISIBLE
        }
    }


    /**
     * The dialog title formats cj_pay_customer_service_make_sure_to_call with the tel number.
     */
    private fun showServiceCallDialog() {
        if (responseBean == null || TextUtils.isEmpty(responseBean!!.data.cashdesk_show_conf.help_info.tel)) {
            return
        }
        val activity = context as Activity
        if (confirmDialog == null) {
            confirmDialog = CJPayCommonDialogUtils.createDialog(CJPayCommonDialogUtils.createInfo(activity)
                .setActivity(activity)
                .setTitle(activity.resources.getString(R.string.cj_pay_customer_service_make_sure_to_call,
                        responseBean!!.data.cashdesk_show_conf.help_info.tel))
                .setCancelText("取消")
                .setConfirmText("确定")
                .setCancelClickListener {
                    confirmDialog?.dismiss()
                }
                .setConfirmClickListener {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call. FLAG_ACTIVITY_NEW_TASK is added to the intent. The
                    // number is read from responseBean at tap time, not when the dialog was built.
                    if (!activity.isFinishing) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + responseBean!!.data.cashdesk_show_conf.help_info.tel))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            )
        }
        // The dialog is shown only while the activity is not finishing; otherwise no window is
        // attached to a finishing activity.
        if (!activity.isFinishing) {
            confirmDialog?.show()
        }
    }


}
