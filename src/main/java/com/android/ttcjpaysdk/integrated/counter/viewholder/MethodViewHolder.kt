/*
 * Renders one payment-method row. bindData fills the icon, title, recommend label and subtitle
 * through PaymentMethodIcons, lets a voucher label take the subtitle's place, then sets colors,
 * click handling and checkbox, arrow or loading visibility. Those last steps depend on paymentType
 * and on isCardAvailable, which also drives the icon mask, the text colors and the checkbox's
 * enabled state. Subclasses change the row by overriding updateIcon and createClickListener, which
 * bindData reaches, or by restyling the protected views after calling super.bindData. Taps go to
 * methodListener from BaseViewHolder.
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
 * 支付方式ViewHolder
 *
 */
open class MethodViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Each view is looked up once when the holder is built; the casts require the item layout to
     * contain these ids with these widget types, or construction fails with a cast exception.
     */
    protected val context: Context = itemView.context
    protected val iconLayout: FrameLayout = itemView.findViewById<View>(R.id.cj_pay_payment_method_icon_layout) as FrameLayout
    protected val icon: ImageView = itemView.findViewById<View>(R.id.cj_pay_payment_method_icon) as ImageView
    protected val unableMask: ImageView = itemView.findViewById<View>(R.id.cj_pay_payment_method_icon_unable_mask) as ImageView
    private val contentLayout: LinearLayout = itemView.findViewById<View>(R.id.cj_pay_payment_method_content_layout) as LinearLayout
    protected val title: TextView = itemView.findViewById<View>(R.id.cj_pay_payment_method_title) as TextView
    private val recommendIcon: TextView = itemView.findViewById<View>(R.id.cj_pay_payment_method_recommend_icon) as TextView
    protected val subTitle: TextView = itemView.findViewById<View>(R.id.cj_pay_payment_method_sub_title) as TextView
    private val subTitleIcon: TextView = itemView.findViewById<View>(R.id.cj_pay_payment_method_sub_title_icon) as TextView
    protected val arrow: ImageView = itemView.findViewById<View>(R.id.cj_pay_payment_method_arrow) as ImageView
    private val loading: ProgressBar = itemView.findViewById<View>(R.id.cj_pay_payment_method_loading) as ProgressBar
    protected val checkBox: CJPayCircleCheckBox = itemView.findViewById<View>(R.id.cj_pay_payment_method_checkbox) as CJPayCircleCheckBox
    protected val bottomDivider: View = itemView.findViewById<View>(R.id.cj_pay_bottom_divider)

    /**
     * Step order matters: bindVoucher runs after bindSubTitle so a voucher label can hide the
     * subtitle just set, and updateViewVisibility runs before the add-card block so that block
     * decides the arrow last. When bindTitle reports brackets, the subtitle override is element 1
     * of splitting the title on any of （ ） ( ) or |. For example, "Card(1234)" splits into "Card",
     * "1234" and "", which passes "1234". The subtitle width is the screen width minus 96dp.
     */
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        //设置brief左边图标的宽高
        PaymentMethodIcons.Companion.setIconSize(iconLayout, icon, unableMask, DensityUtils.dipToPx(context, 24.0f))
        //设置icon
        updateIcon(info)
        //设置brief左边图标的margin
        PaymentMethodIcons.Companion.setIconMargins(context, info, iconLayout)
        //设置主title
        val isTitleHaveBrackets = PaymentMethodIcons.Companion.bindTitle(context, title, recommendIcon, info.title, info.mark, 120.0f, "quickpay" == info.paymentType)
        //如果推荐icon需要的话
        PaymentMethodIcons.Companion.bindRecommend(context, recommendIcon, info.mark)
        //设置副标题icon和文案
        PaymentMethodIcons.Companion.bindSubTitle(context, subTitle, subTitleIcon, info.sub_title_icon, info.sub_title,
                DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 96.0f),
                PaymentMethodFactory.Companion.isCardInWhitelist(info.card_no),
                //如果要特殊处理括号里的副标题的话
                if (isTitleHaveBrackets) info.title.split("[（|）|(|)]".toRegex())[1] else null)
        //设置卡券优惠
        bindVoucher(info)
        //未选中时显示圆圈
        checkBox.setWithCircleWhenUnchecked(true)
        //设置选中状态
        checkBox.setChecked(info.isChecked)
        //设置loading不显示
        loading.setVisibility(View.GONE)
        //设置颜色
        updateTextColors(info, isTitleHaveBrackets)
        //设置控件的显示
        updateViewVisibility(info)

        //添加卡时显示loading或箭头
        if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            // For the two add-card types, isShowLoading swaps the arrow for the progress bar;
            // loading was hidden earlier in this method, so other types never show it here.
            if (info.isShowLoading) {
                arrow.setVisibility(View.GONE)
                loading.setVisibility(View.VISIBLE)
            } else {
                arrow.setVisibility(View.VISIBLE)
                loading.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Called from bindData after the icon size is set; MoreMethodViewHolder and
     * MoreMethodIESNewViewHolder replace it to show a plus drawable instead of icon_url.
     */
    open fun updateIcon(info: PaymentMethodInfo) {
        //设置icon
        PaymentMethodIcons.Companion.bindIcon(icon, unableMask, info.icon_url, isCardAvailable(info))
    }

    private fun bindVoucher(info: PaymentMethodInfo?) {
        //info为null直接返回
        if (info == null) {
            return
        }
        // With no voucher label the subtitle from bindSubTitle stays; otherwise the label is shown
        // in subTitleIcon and the plain subtitle is hidden.
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            return
        }
        subTitle.setVisibility(View.GONE)
        subTitleIcon.setVisibility(View.VISIBLE)
        subTitleIcon.setText(info.voucher_info.vouchers_label)
    }

    private fun updateTextColors(info: PaymentMethodInfo, isTitleHaveBrackets: Boolean) {
        // This one result feeds both label styles, the text colors, the checkbox's enabled state
        // and the click listeners, so they always agree.
        val isAvailable = isCardAvailable(info)
        CJPayCounterStyleUtils.Companion.setLabelStyle(recommendIcon, context, isAvailable, 5)
        CJPayCounterStyleUtils.Companion.setLabelStyle(subTitleIcon, context, isAvailable, 5)
        if (isAvailable) {
            //可用状态
            //主标题有括号时副标题与主标题同色
            val mainTitleColor: Int = context.getResources().getColor(R.color.cj_pay_color_black_34)
            title.setTextColor(mainTitleColor)
            var remindTitleColor: Int
            // The subtitle uses the theme's pay_type_msg_color when CounterStateCache holds a
            // non-empty one, else #999999. Any exception, such as Color.parseColor rejecting a
            // malformed string, also falls back to #999999. A bracketed title overrides both,
            // giving the subtitle the title's color.
            try {
                if (CounterStateCache.counterInfo != null
                        && !TextUtils.isEmpty(CounterStateCache.counterInfo.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    remindTitleColor = if (isTitleHaveBrackets) mainTitleColor else
                        Color.parseColor(CounterStateCache.counterInfo.data.cashdesk_show_conf.theme.pay_type_msg_color)
                } else {
                    remindTitleColor = if (isTitleHaveBrackets) mainTitleColor else Color.parseColor("#999999")
                }
            } catch (e: Exception) {
                remindTitleColor = if (isTitleHaveBrackets) mainTitleColor else Color.parseColor("#999999")
            }
            subTitle.setTextColor(remindTitleColor)
            checkBox.setEnabled(true)
            itemView.setOnClickListener(createClickListener(info))
            checkBox.setOnClickListener(createClickListener(info))
        } else {
            //不可用状态
            title.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            subTitle.setTextColor(context.getResources().getColor(R.color.cj_pay_color_gray_202))
            checkBox.setEnabled(false)
            // Clearing both listeners leaves an unavailable row inert even if an earlier bind on
            // this holder attached them.
            itemView.setOnClickListener(null)
            checkBox.setOnClickListener(null)
        }
    }

    /**
     * 设置checkBox和arrow的可见性
     */
    private fun updateViewVisibility(info: PaymentMethodInfo) {
        // For quickpay the arrow is always hidden. The checkbox appears only when the item is
        // checked and isCardInWhitelist doesn't flag its card_no, so an unchecked quickpay card
        // shows neither.
        if ("quickpay" == info.paymentType) {
            if (!info.isChecked || PaymentMethodFactory.Companion.isCardInWhitelist(info.card_no)) {
                arrow.setVisibility(View.GONE)
                checkBox.setVisibility(View.GONE)
            } else {
                arrow.setVisibility(View.GONE)
                checkBox.setVisibility(View.VISIBLE)
            }
        } else if ("addnormalcard" == info.paymentType
                || "addspecificcard" == info.paymentType) {
            //新卡和指定卡
            //显示右箭头
            arrow.setVisibility(View.VISIBLE)
            checkBox.setVisibility(View.GONE)
        } else {
            //老卡
            //显示选中图标
            arrow.setVisibility(View.GONE)
            checkBox.setVisibility(View.VISIBLE)
        }
        // 设置下划线的左边距
        (bottomDivider.getLayoutParams() as RelativeLayout.LayoutParams).setMargins(
                DensityUtils.dipToPx(context, 16.0f), 0, 0, 0)
    }

    /**
     * Only quickpay (onMethodSelected) and addspecificcard (onMethodClicked) react; addnormalcard
     * and other types get a listener that does nothing.
     */
    open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener {
            if ("quickpay" == paymentMethodInfo.paymentType) {
                methodListener?.onMethodSelected(paymentMethodInfo)
            } else if ("addspecificcard" == paymentMethodInfo.paymentType) {
                methodListener?.onMethodClicked(paymentMethodInfo)
            }
        }
    }

    /**
     * The server's availability flag alone is not enough; the card number must also be off the
     * invalid-card list (isCardInWhitelist).
     */
    protected fun isCardAvailable(info: PaymentMethodInfo): Boolean {
        val isInvalidCardNo = PaymentMethodFactory.Companion.isCardInWhitelist(info.card_no)
        // For example, isCardAvailable true with a card_no that isCardInWhitelist flags gives
        // false, which masks the icon, greys the text and removes the click listeners.
        return info.isCardAvailable && !isInvalidCardNo
    }
}
