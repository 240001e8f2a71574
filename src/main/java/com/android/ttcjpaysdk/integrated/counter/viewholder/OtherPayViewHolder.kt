/*
 * Fills one payment-method row from a PaymentMethodInfo and sends taps to confirmListener.
 * bindData runs in a fixed order: icon and margins, then the title with an optional recommendation
 * tag, the subtitle and the checkbox state, then text colours and click listeners, then arrow or
 * checkbox visibility, and last the loading spinner, which reads the arrow state left by the
 * visibility step. isPaymentEnabled is the one rule shared by the icon, the colours and the
 * listeners. A row is enabled only when its card is available or inactive and its card number is
 * not in the PaymentMethodFactory whitelist. Subclasses override loadIcon and getTextColor, or
 * adjust views after calling bindData.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterStyleUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodFactory
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodIcons
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

/**
 * 其他支付方式ViewHolder
 */
open class OtherPayViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    /**
     * Views are looked up once in init and reused on every bindData, so each bind must reset every
     * property it changes, because a recycled row keeps the values from its last bind.
     */
    protected val context: Context
    protected val iconLayout: FrameLayout
    protected val iconView: ImageView
    protected val unableMaskView: ImageView
    protected val paymentMethodContentLayout: LinearLayout
    protected val titleView: TextView
    protected val recommendIconView: TextView
    protected val subTitleView: TextView
    private val subTitleIconView: TextView
    protected val arrowView: ImageView
    private val loadingView: ProgressBar
    protected val checkBox: CJPayCircleCheckBox
    protected val bottomDivider: View

    init {
        context = itemView.context
        iconLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
        iconView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        unableMaskView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        paymentMethodContentLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
        titleView = itemView.findViewById(R.id.cj_pay_payment_method_title)
        recommendIconView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        subTitleView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        subTitleIconView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
        arrowView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        loadingView = itemView.findViewById(R.id.cj_pay_payment_method_loading)
        checkBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
        bottomDivider = itemView.findViewById(R.id.cj_pay_bottom_divider)
    }

    override fun bindData(
        info: PaymentMethodInfo
    ) {
        super.bindData(info)

        // The icon box is fixed at 24dp here; subclasses can resize it after calling
        // super.bindData.
        PaymentMethodIcons.setIconSize(iconLayout, iconView, unableMaskView, DensityUtils.dp2px(context, 24F))
        loadIcon(info)

        // Uses 16dp top and bottom margins when the row has no title line (title and mark both
        // empty) or no subtitle line (subtitle and its icon both empty), and 18dp otherwise; for
        // example, title "Card" with an empty subtitle and icon gives 16dp.
        if ((TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark)) || (TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(info.sub_title_icon))) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 16F))
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 18F), DensityUtils.dp2px(context, 16F), DensityUtils.dp2px(context, 18F))
        }

        // The returned flag decides whether the recommendation text is pulled out of the title for
        // the subtitle, and whether the subtitle takes the title colour; the last argument is true
        // only for quickpay rows.
        val shouldHideRecommendIcon = PaymentMethodIcons.bindTitle(
            context,
            titleView,
            recommendIconView,
            info.title,
            info.mark,
            120F,
            "quickpay" == info.paymentType
        )
        PaymentMethodIcons.bindRecommend(context, recommendIconView, info.mark)

        val subTitleIcon = info.sub_title_icon
        val subTitle = info.sub_title
        // Width budget for the subtitle is the screen width minus 96dp; for example, 1080px at
        // density 3 gives 1080 - 288 = 792px.
        val maxTextWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 96F)
        val shouldAdaptColorForCard = isCardNoValid(info.card_no)
        val recommendText = if (shouldHideRecommendIcon) {
            // Takes the text inside the first bracket pair, splitting on full-width or ASCII
            // brackets (the '|' in the class also matches). "Card(Tip)" splits to ["Card", "Tip",
            // ""], the trailing empty part is dropped, and index 1 gives "Tip". The title must
            // contain a bracket for element 1 to exist.
            info.title.split("[（|）|(|)]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().get(1)
        } else {
            null
        }
        
        PaymentMethodIcons.bindSubTitle(
            context,
            subTitleView,
            subTitleIconView,
            subTitleIcon,
            subTitle,
            maxTextWidth,
            shouldAdaptColorForCard,
            recommendText
        )

        checkBox.setWithCircleWhenUnchecked(true)
        checkBox.setChecked(info.isChecked)

        // The same flag is passed as recommendTagAvailable, so a row whose tag moved into the
        // subtitle gets the title colour for its subtitle.
        updateTextColors(info, shouldHideRecommendIcon)
        // Must run before updateLoading, which only shows the spinner when this step has made the
        // arrow visible.
        updateVisibility(info)
        // Always shown here; subclasses that hide it must do so after this call.
        bottomDivider.visibility = View.VISIBLE
        updateLoading(info.isLoading)
    }

    open fun loadIcon(info: PaymentMethodInfo) {
        PaymentMethodIcons.bindIcon(
            iconView,
            unableMaskView,
            info.icon_url,
            isPaymentEnabled(info)
        )
    }

    open fun getTextColor(): Int = context.getResources().getColor(R.color.cj_pay_color_black_34)

    /**
     * Enabled rows get getTextColor() for the title, plus a clickable row and checkbox. Disabled
     * rows get gray text, a disabled checkbox and no listeners, so a recycled row never keeps a
     * stale click target.
     */
    private fun updateTextColors(info: PaymentMethodInfo, recommendTagAvailable: Boolean) {
        val isEnable = isPaymentEnabled(info)
        CJPayCounterStyleUtils.setLabelStyle(recommendIconView, context, isEnable, 5)
        CJPayCounterStyleUtils.setLabelStyle(subTitleIconView, context, isEnable, 5)
        if (isEnable) {
            val textColor = getTextColor()
            titleView.setTextColor(textColor)
            // The subtitle colour falls back to #999999 when the server theme colour is empty or
            // reading it throws, for example when Color.parseColor rejects a malformed value.
            try {
                // 使用后台配置的副标题文案颜色
                if (CounterStateCache.counterInfo != null && !TextUtils.isEmpty(CounterStateCache.counterInfo.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    val payTypeMsgColor = CounterStateCache.counterInfo.data.cashdesk_show_conf.theme.pay_type_msg_color
                    subTitleView.setTextColor(if (recommendTagAvailable) textColor else Color.parseColor(payTypeMsgColor))
                } else {
                    subTitleView.setTextColor(if (recommendTagAvailable) textColor else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitleView.setTextColor(if (recommendTagAvailable) textColor else Color.parseColor("#999999"))
            }
            checkBox.setEnabled(true)
            // Fresh listeners capture this bind's info, so a reused row reports the method it
            // currently shows.
            itemView.setOnClickListener(createClickListener(info))
            checkBox.setOnClickListener(createClickListener(info))
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            subTitleView.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            checkBox.setEnabled(false)
            itemView.setOnClickListener(null)
            checkBox.setOnClickListener(null)
        }
    }

    /**
     * Chooses arrow or checkbox by payment type. Balance never shows the arrow and shows the
     * checkbox only when the card is available. Quickpay shows the arrow when the card is
     * inactive, the checkbox when it is available and not whitelisted, and neither otherwise.
     * Qrcode shows the arrow, and any other type shows the checkbox.
     */
    private fun updateVisibility(info: PaymentMethodInfo) {
        when (info.paymentType) {
            "balance" -> {
                arrowView.setVisibility(View.GONE)
                if (info.isCardAvailable()) {
                    checkBox.setVisibility(View.VISIBLE)
                } else {
                    checkBox.setVisibility(View.GONE)
                }
            }
            "quickpay" -> {
                if (info.isCardInactive()) {
                    arrowView.setVisibility(View.VISIBLE)
                    checkBox.setVisibility(View.GONE)
                } else if (info.isCardAvailable() && !isCardNoValid(info.card_no)) {
                    arrowView.setVisibility(View.GONE)
                    checkBox.setVisibility(View.VISIBLE)
                } else {
                    arrowView.setVisibility(View.GONE)
                    checkBox.setVisibility(View.GONE)
                }
            }
            "qrcode" -> {
                arrowView.setVisibility(View.VISIBLE)
                checkBox.setVisibility(View.GONE)
            }
            else -> {
                arrowView.setVisibility(View.GONE)
                checkBox.setVisibility(View.VISIBLE)
            }
        }
        (bottomDivider.layoutParams as RelativeLayout.LayoutParams).setMargins(DensityUtils.dp2px(context, 16F), 0, 0, 0)
    }

    /**
     * The spinner only replaces the arrow. Rows without a visible arrow hide loadingView.
     */
    private fun updateLoading(isLoading: Boolean) {
        // Reset first so a recycled row never keeps a spinner; for example, a qrcode row with
        // isLoading true ends with the arrow GONE and the spinner VISIBLE.
        loadingView.visibility = View.GONE
        if (arrowView.visibility == View.VISIBLE) {
            if (isLoading) {
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        }
    }

    protected fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // confirmListener is read at click time, so a listener set after binding still
                // gets the click, and a null one makes the tap do nothing.
                confirmListener?.onItemClick(paymentMethodInfo)
            }
        }
    }

    /**
     * For example, an available card that is whitelisted returns false, while an inactive card
     * that is not whitelisted returns true.
     */
    protected fun isPaymentEnabled(info: PaymentMethodInfo): Boolean {
        val shouldAdaptColorForCard = isCardNoValid(info.card_no)
        val isAvailable = info.isCardAvailable() || info.isCardInactive()
        return isAvailable && !shouldAdaptColorForCard
    }

    private fun isCardNoValid(cardNo: String): Boolean {
        return PaymentMethodFactory.isCardInWhitelist(cardNo)
    }
}
