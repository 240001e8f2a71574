/*
 * Renders a product title in a text view styled by commodity_title1, with an optional tag placed
 * before the title text. setTaggedText joins the tag and title into one string and applies a
 * RoundBackgroundSpan over the tag's characters only, so the title keeps the base appearance.
 */
package com.edu.android.course.api.ui.component

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.edu.android.daliketang.R
import com.edu.android.utils.ResourceUtils
import com.edu.android.widget.RoundBackgroundSpan

/**
 * 商品标题组件，可在标题前加标签
 */
class CommodityTitle1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextAppearance(context, R.style.commodity_title1)
    }

    /**
     * The 3dp extra line spacing is applied on every call, even without a tag. A null or empty tag
     * shows the plain title.
     */
    fun setTaggedText(text: String, tag: String?) {
        setLineSpacing(ResourceUtils.dpToPx(3f).toFloat(), 1.0f)

        if (tag.isNullOrEmpty()) {
            this.text = text
        } else {
            // 设置标签文本
            val spannableString = SpannableString(tag + text)
            val white = resources.getColor(R.color.white)
            val primaryColor = resources.getColor(R.color.primary_color_c0)
            // The span range ends at tag.length: tag "New" with text "Math" gives "NewMath", and
            // only indices 0 to 3 are spanned.
            spannableString.setSpan(
                RoundBackgroundSpan(
                    context, primaryColor, white, resources.getDimensionPixelSize(R.dimen.common_tag_text_size),
                    this
                ), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            this.text = spannableString
        }
    }
}
