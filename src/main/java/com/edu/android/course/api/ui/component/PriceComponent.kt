/*
 * Formats price text in a text view in one of two ways: a sale price chosen by sale state, or a
 * current price followed by a struck-through original price. setData forwards a SaleInfo's remark,
 * text and state to setPriceWithState and ignores a null SaleInfo. Both span-building paths prefix
 * amounts with "¥", size parts with AbsoluteSizeSpan in dp-derived pixels, and grey out the struck
 * amount. Loading the custom font is wrapped, so a missing font resource keeps the previous
 * typeface.
 */
package com.edu.android.course.api.ui.component

import android.content.res.Resources
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.edu.android.course.api.model.SaleInfo
import com.edu.android.daliketang.R
import com.edu.android.utils.ResourceUtils

/**
 * 商品价格组件
 */
class PriceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * state 为 1、4、5 时使用 f2 颜色，其余使用 f8 颜色；
     * state 为 2、3 时在价格前以划线展示 remark，其余只展示价格 text
     */
    fun setPriceWithState(remark: String?, text: String?, state: Int) {

        // Colour and layout are chosen separately. State 1 gets the f2 colour but the plain bold
        // layout, while states 2 and 3 get the f8 colour with the remark layout.
        if (state == 4 || state == 5 || state == 1) {
            setTextColor(resources.getColor(R.color.font_color_f2))
        } else {
            setTextColor(resources.getColor(R.color.font_color_f8))
        }

        if (state == 3 || state == 2) {
            // The textSize property setter takes scaled pixels, so this is 20sp. The smaller spans
            // below override it with absolute pixel sizes.
            textSize = 20.0f

            try {
                typeface = ResourcesCompat.getFont(context, R.font.din_font)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }

            // Example: remark "99" with text "59" gives "¥99 ¥59". The size span covers 0 to 5
            // ("¥99 ¥"), and the strike and grey spans cover "¥99". With an empty remark the
            // string becomes " ¥59".
            val remarkText = if (remark.isNullOrEmpty()) "" else "¥$remark"
            val priceWithRemark = String.format("%s ¥%s", remarkText, text)

            val spanText = SpannableString(priceWithRemark)

            // remark 及其后的 " ¥" 字号设置12
            val textSize = ResourceUtils.dpToPx(12f)
            spanText.setSpan(
                AbsoluteSizeSpan(textSize), 0, 2 + remarkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(StrikethroughSpan(), 0, remarkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = Color.parseColor("#ffc7c7c7")
            spanText.setSpan(ForegroundColorSpan(color), 0, remarkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            setText(spanText)
        } else {
            // Every state other than 2 and 3 lands here, including unknown values.
            textSize = 16.0f
            typeface = Typeface.DEFAULT_BOLD
            // 只展示价格text
            setText(text)
        }
    }

    fun setPriceWithOriginal(originalPrice: String? = null, price: String?) {
        setTextColor(resources.getColor(R.color.font_color_f8))
        textSize = 20.0f

        try {
            typeface = ResourcesCompat.getFont(context, R.font.din_font)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        val originPrice = if (originalPrice.isNullOrEmpty()) "" else "¥$originalPrice"
        // Example: price "59" with original "99" gives "¥ 59 ¥99" of length 8. The first character
        // gets 14dp, and the last three characters ("¥99") get 12dp, strikethrough and grey.
        val priceWithRemark = String.format("¥ %s %s", price, originPrice)

        val spanText = SpannableString(priceWithRemark)

        val length = spanText.length

        // ¥字号设置14
        val priceFontSize = ResourceUtils.dpToPx(14f)
        spanText.setSpan(AbsoluteSizeSpan(priceFontSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 原价字号设置12
        val originFontSize = ResourceUtils.dpToPx(12f)
        // The original-price spans are counted back from the string's end, so they stay correct
        // whatever the length of price.
        spanText.setSpan(
            AbsoluteSizeSpan(originFontSize), length - originPrice.length, length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(StrikethroughSpan(), length - originPrice.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color = Color.parseColor("#ffc7c7c7")
        spanText.setSpan(ForegroundColorSpan(color), length - originPrice.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        setText(spanText)
    }

    fun setData(saleInfo: SaleInfo?) {
        if (saleInfo != null) {
            setPriceWithState(saleInfo.saleRemark, saleInfo.saleText, saleInfo.saleState)
        }
    }
}
