/*
 * Fills the header of a payment-confirm screen (close button, title, amount, product name) and up
 * to two payment-method rows from a CounterResponse. It also manages a secondary-confirmation
 * panel that locks those rows. bindData stores the response that updateAmount, updateProductName
 * and bindPaymentItems read from the field. Because of this, the bindPaymentItems call in
 * bindEvents does nothing unless counterResponse was set before it. A back press or a tap on the
 * back view slides the panel in and sets paymentLocked. The panel's continue button reverses both,
 * and its cancel and close buttons forward to the activity's onBackPressed.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.widget.CJPayFontUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodFactory
import com.edu.android.daliketang.R

class ConfirmHeaderWrapper(
  contentView: View,
  resId: Int
) : BaseConfirmWrapper(contentView, resId) {
  private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
  private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
  private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
  private val totalValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
  private val unitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
  private val productName: TextView = contentView.findViewById(R.id.cj_pay_product_name)
  /**
   * True while the secondary panel is locked in. handleBackPress reads it to decide whether to
   * consume a back press, and setLocked writes it together with the rows' clickability.
   */
  private var paymentLocked = false

  // Payment method layout
  private val payment1Layout: RelativeLayout = contentView.findViewById(R.id.ll_payment1)
  /**
   * Only these two rows can be bound, so at most two payment methods ever appear.
   * setPaymentClickable toggles both together.
   */
  private val payment2Layout: RelativeLayout = contentView.findViewById(R.id.ll_payment2)

  // Secondary confirmation
  private val secondaryConfirmWrapper: SecondaryConfirmWrapper = SecondaryConfirmWrapper(
    contentView.findViewById(R.id.cj_pay_payment_dialog_secondary_confirmation)
  )

  override fun bindEvents() {
    secondaryConfirmWrapper.listener = object : SecondaryConfirmWrapper.SecondaryConfirmListener {
      override fun onCancelClick() {
        context?.let {
          (it as Activity).onBackPressed()
        }
      }

      override fun onContinueClick() {
        // isClickValid filters rapid repeat taps. Continue unlocks, which animates the panel with
        // false and makes the payment rows clickable again.
        if (DensityUtils.isClickValid()) {
          setLocked(false)
        }
      }

      override fun onCloseClick() {
        context?.let {
          (it as Activity).onBackPressed()
        }
      }
    }
    // Returns at once if counterResponse is still null, so the rows only get data and listeners
    // when bindData ran before bindEvents.
    bindPaymentItems(contentView)

    backView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (DensityUtils.isClickValid()) {
          onBackViewClick()
          // onBackViewClick runs first, then the panel is locked in and the payment rows stop
          // taking clicks.
          setLocked(true)
        }
      }
    })
  }

  override fun bindData(counterResponse: CounterResponse?) {
    // Stored before the helpers run because each of them reads the field rather than taking a
    // parameter.
    this.counterResponse = counterResponse
    backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
    resetTitle()
    updateAmount()
    updateProductName()
    onLoadingStateChanged(false)
  }

  override fun updateTime(time: String) {
    setTitleText(time)
  }

  override fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      loadingView.show()
    } else {
      loadingView.hide()
    }
  }

  override fun setBackVisible(isVisible: Boolean) {
    if (isVisible) {
      backView.visibility = View.VISIBLE
    } else {
      backView.visibility = View.GONE
    }
  }

  override fun showContent() {
    backView.visibility = View.VISIBLE
    loadingView.hide()
  }

  private fun updateAmount() {
    if (counterResponse == null) return

    // Color.parseColor throws on a malformed color string. A null along the nested theme path also
    // lands in the catch, so every failure falls back to the same dark default as an empty value.
    try {
      if (!TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.amount_color))
      {
        totalValue.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.amount_color))
        unitView.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf
          .theme.amount_color))
      }
      else
      {
        totalValue.setTextColor(Color.parseColor("#222222"))
        unitView.setTextColor(Color.parseColor("#222222"))
      }
    } catch (e: Exception) {
      totalValue.setTextColor(Color.parseColor("#222222"))
      unitView.setTextColor(Color.parseColor("#222222"))
    }
    CJPayFontUtils.getTypeface(context)?.let {
      unitView.typeface = it
    }
    // Only a positive amount is shown. A missing trade_info, or an amount of zero or less, hides
    // both the amount and its unit.
    if (counterResponse!!.data.trade_info != null && counterResponse!!.data.trade_info.amount > 0) {
      totalValue.text = DensityUtils.formatAmount(counterResponse!!.data.trade_info.amount)
      totalValue.visibility = View.VISIBLE
      unitView.visibility = View.VISIBLE
    } else {
      totalValue.visibility = View.GONE
      unitView.visibility = View.GONE
    }
  }

  private fun updateProductName() {
    if (counterResponse != null && counterResponse!!.data.trade_info != null && !TextUtils.isEmpty(counterResponse!!.data.trade_info.trade_name)) {
      // The width cap is the screen width minus 32dp. If getScreenWidth reports zero or less, the
      // display width is used instead. For example, a 1080px screen at density 3 gives 1080 − 96 =
      // 984px.
      val maxWidth = DensityUtils.getScreenWidth(context)
      if (maxWidth > 0) {
        productName.maxWidth = maxWidth - DensityUtils.dipToPx(context, 32f)
      } else {
        productName.maxWidth = DensityUtils.getDisplayWidth(context) - DensityUtils.dipToPx(context, 32f)
      }
      productName.text = counterResponse!!.data.trade_info.trade_name

      try {
        if (counterResponse != null && !TextUtils.isEmpty(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color)
        ) {
          productName.setTextColor(Color.parseColor(counterResponse!!.data.cashdesk_show_conf.theme.trade_name_color))
        } else {
          productName.setTextColor(Color.parseColor("#b0b0b0"))
        }
      } catch (e: Exception) {
        productName.setTextColor(Color.parseColor("#b0b0b0"))
      }

      productName.visibility = View.VISIBLE
    } else {
      productName.visibility = View.GONE
    }
  }

  /**
   * Used for countdown text through updateTime. The title is centred by hand inside a 319dp area:
   * gravity becomes left, and the left margin is (319dp − text width) / 2. At density 2 with a
   * 200px text that is (638 − 200) / 2 = 219px. An empty title measures 0, so its margin is half
   * of the area.
   */
  override fun setTitleText(title: String) {
    middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_gray_153))
    middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    var titleWidth = 0f
    if (!TextUtils.isEmpty(title)) {
      titleWidth = middleTitle.paint.measureText(title)
    }
    val maxWidth =
      DensityUtils.dipToPx(context, 319f)
    val margin = (maxWidth - titleWidth) / 2
    val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
    layoutParams.setMargins(margin.toInt(), 0, 0, 0)
    layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
    middleTitle.text = title
  }

  override fun resetTitle() {
    // Undoes setTitleText's left gravity and margin, and restores the larger, darker title style.
    val layoutParams = middleTitle.layoutParams as FrameLayout.LayoutParams
    layoutParams.setMargins(0, 0, 0, 0)
    layoutParams.gravity = Gravity.CENTER
    middleTitle.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
    middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
    // The PayManager title wins when it is non-empty. Otherwise the string resource is used.
    if (!TextUtils.isEmpty(PayManager.getInstance().title)) {
      middleTitle.text = PayManager.getInstance().title
    } else {
      middleTitle.setText(context!!.resources.getString(R.string.cj_pay_payment))
    }
  }

  private fun setLocked(isLock: Boolean) {
    // Skips everything while the activity is finishing. In that case the panel, paymentLocked and
    // the rows' clickability all stay as they were.
    if (secondaryConfirmWrapper == null || context == null || (context as Activity).isFinishing)
      return

    // The panel animates toward isLock. The flag and the rows' clickability are then set to match,
    // with the rows clickable only while unlocked.
    DensityUtils.animatePanel(secondaryConfirmWrapper.getPanelView(), isLock, context as Activity, null)
    paymentLocked = isLock
    setPaymentClickable(!isLock)
  }

  private fun setPaymentClickable(isClickable: Boolean) {
    payment1Layout.isClickable = isClickable
    payment2Layout.isClickable = isClickable
  }

  private fun bindPaymentItems(view: View) {
    if (counterResponse == null) {
      return
    }
    val paymentMethodItems = ArrayList<PaymentMethodWrapper2>()
    val paymentMethod1 = view.findViewById<View>(R.id.ll_payment1)
    paymentMethodItems.add(PaymentMethodWrapper2(paymentMethod1))
    val paymentMethod2 = view.findViewById<View>(R.id.ll_payment2)
    paymentMethodItems.add(PaymentMethodWrapper2(paymentMethod2))

    // bind data
    val payTypeItems = counterResponse!!.data.paytype_items
    val defaultPtCode = counterResponse!!.data.default_ptcode
    // index counts only rows actually bound, so unrecognized ptcodes leave no gaps and recognized
    // items beyond the second are dropped. For [wx, card, alipay, qrcode], wx fills row 1, card is
    // skipped, alipay fills row 2 and qrcode is ignored.
    run {
      var index = 0
      for (i in 0 until payTypeItems.size) {
        val payTypeInfo = payTypeItems[i]
        var methodInfo: PaymentMethodInfo? = null
        if ("alipay" == payTypeInfo.ptcode) {
          methodInfo = PaymentMethodFactory.createAlipayInfo(payTypeInfo, defaultPtCode)
        } else if ("wx" == payTypeInfo.ptcode) {
          methodInfo = PaymentMethodFactory.createWechatInfo(payTypeInfo, defaultPtCode)
        } else if ("qrcode" == payTypeInfo.ptcode) {
          methodInfo = PaymentMethodFactory.createQrCodeInfo(payTypeInfo, defaultPtCode)
        }
        if (methodInfo != null) {
          if (index < paymentMethodItems.size) {
            paymentMethodItems[index].bindData(methodInfo)
            // Each listener captures the methodInfo of its own loop pass. An arrow tap, debounced
            // by isClickValid, hands that item to actionListener.
            paymentMethodItems[index].listener = object : PaymentMethodWrapper2.ItemClickListener {
              override fun onArrowClick() {
                if (DensityUtils.isClickValid()) {
                  actionListener?.onPaymentMethodClick(methodInfo)
                }
              }
            }
            index++
          }
        }
      }
    }
  }

  /**
   * The first back press locks the panel in and is consumed (true). While the panel is locked,
   * false lets the caller handle the press.
   */
  override fun handleBackPress(): Boolean {
    if (!paymentLocked)
    {
      setLocked(true)
      return true
    }
    return false
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
  }

  override fun onLoadingStateChanged(isLoading: Boolean) {
  }

  /**
   * This header has no list, so callers always get null here.
   */
  override fun getRecyclerView(): RecyclerView? {
    return null
  }

  override fun onSelectionChanged(confirmChecked: Boolean) {
  }

  override fun onPageVisibilityChanged(isOnScreen: Boolean) {
  }
}
