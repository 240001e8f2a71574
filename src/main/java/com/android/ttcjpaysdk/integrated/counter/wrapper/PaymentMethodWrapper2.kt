/*
 * Renders one payment method row from a PaymentMethodInfo and reports taps on available rows.
 * bindData fills the title, an optional sub title and an optional mark badge, and starts an
 * asynchronous icon load. Status "1" marks the method as available, giving dark text, the active
 * arrow and a click that calls listener.onArrowClick; any other status greys the row, shows the
 * icon mask and swallows clicks with EmptyClickListener. loadIcon tags the icon with a fresh token
 * on each bind, so a bitmap that arrives after the row was rebound is dropped.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseViewHolder
import com.android.ttcjpaysdk.base.imageloader.ImageLoader.BitmapCallback
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.edu.android.daliketang.R

class PaymentMethodWrapper2(itemView: View) : BaseViewHolder(itemView) {
    private val itemView: View
    private val iconView: ImageView
    private val unableMaskView: ImageView
    private val titleView: TextView
    private val recommendIconView: TextView
    private val subTitleView: TextView
    private val arrowView: ImageView
    /**
     * Read at click time, so it can be set after bindData; when null, taps on an available row do
     * nothing.
     */
    var listener: ItemClickListener? = null

    init {
        this.itemView = itemView
        iconView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        unableMaskView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        titleView = itemView.findViewById(R.id.cj_pay_payment_method_title)
        recommendIconView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        subTitleView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        arrowView = itemView.findViewById(R.id.iv_right_arrow)
    }

    fun bindData(data: PaymentMethodInfo?) {
        // A null PaymentMethodInfo leaves every view as it was after the previous bind.
        data?.run {
            loadIcon(
                icon_url, iconView, unableMaskView, status == "1"
            )
            titleView.text = title
            if (TextUtils.isEmpty(sub_title)) {
                subTitleView.visibility = View.GONE
            } else {
                subTitleView.text = sub_title
                subTitleView.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(mark)) {
                recommendIconView.text = mark
                recommendIconView.visibility = View.VISIBLE
            } else {
                recommendIconView.visibility = View.GONE
            }
            if (status == "1") {
                titleView.setTextColor(
                    titleView.context.resources.getColor(R.color.cj_pay_color_black_64))
                subTitleView.setTextColor(
                    titleView.context.resources.getColor(R.color.cj_pay_color_black_64))
                arrowView.setImageResource(R.drawable.cj_pay_integrated_icon_dialog_new_style_right_arrow)
                // Each bind replaces the row's click listener, so a recycled row never keeps the
                // handler from its previous state.
                itemView.setOnClickListener {
                    listener?.onArrowClick()
                }
            } else {
                titleView.setTextColor(titleView.context.resources.getColor(R.color.cj_pay_color_gray_202))
                subTitleView.setTextColor(titleView.context.resources.getColor(R.color.cj_pay_color_gray_202))
                arrowView.setImageResource(R.drawable.cj_pay_integrated_icon_right_arrow_disabled)
                itemView.setOnClickListener(EmptyClickListener())
            }
        }
    }

    interface ItemClickListener {
        fun onArrowClick()
    }

    private fun loadIcon(
        url: String,
        icon: ImageView,
        mask: ImageView,
        isAvailable: Boolean
    ) {
        // A new object per call gives each load its own identity; the reference comparison (!==)
        // in the callback tells whether this load is still the latest one for the view.
        val token = Any()
        icon.setTag(R.id.cj_pay_payment_method_icon, token)
        ImageLoader.instance
            .loadImage(url, object : BitmapCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // A null bitmap is ignored, leaving whatever image the icon already shows.
                    if (bitmap != null) {
                        // post moves the token check and the view changes onto the view's UI
                        // thread.
                        icon.post {
                            if (icon.getTag(R.id.cj_pay_payment_method_icon) !== token) return@post
                            showIcon(
                                bitmap,
                                icon,
                                mask,
                                isAvailable
                            )
                        }
                    }
                }
            })
    }

    private fun showIcon(
        bitmap: Bitmap,
        icon: ImageView, mask: ImageView,
        isAvailable: Boolean
    ) {
        icon.setImageBitmap(bitmap)
        // The mask is updated only together with a loaded bitmap, so an unavailable row shows its
        // mask once its icon arrives.
        if (isAvailable) {
            mask.visibility = View.GONE
        } else {
            mask.visibility = View.VISIBLE
        }
    }
}
