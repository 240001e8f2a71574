/*
 * Shows one answer option: a key label, an icon, LaTeX content and a background chosen by a
 * numeric status. bindOption and bindContent set the content and then call applyStatus, which
 * reapplies the stored key and icon each time.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.api.KeyValue
import kotlinx.android.synthetic.main.exam_layout_question_option.view.*

class QuestionOptionView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(context, attributeSet) {

    var optionKey: String = ""
    var status: Int = 0
    private var displayType: Int = 0

    init {
        inflate(context, R.layout.exam_layout_question_option, this)
    }

    // Status 1, 3 and 4 pick the right, miss and wrong backgrounds and leave the key's text color
    // unchanged. Any other value, including 0, restores the default background and the color-state
    // list.
    fun applyStatus(status: Int) {
        this.status = status
        tvOptionKey.text = optionKey
        ivOptionKey.setImageResource(displayType)
        when (status) {
            1 -> {
                optionRootView.setBackgroundResource(R.drawable.exam_question_option_right_bg)
            }
            3 -> {
                optionRootView.setBackgroundResource(R.drawable.exam_question_option_miss_bg)
            }
            4 -> {
                optionRootView.setBackgroundResource(R.drawable.exam_question_option_wrong_bg)
            }
            else -> {
                tvOptionKey.setTextColor(resources.getColorStateList(R.color.exam_option_key_text_color))
                optionRootView.setBackgroundResource(R.drawable.exam_question_option_bg)
            }
        }
    }

    fun bindOption(optionValue: KeyValue, status: Int) {
        optionKey = optionValue.key
        tvOptionContent.setLaTeXText(optionValue.value)
        applyStatus(status)
    }

    // Keeps the optionKey from an earlier bindOption, or the empty default.
    fun bindContent(displayType: Int, content: String, status: Int) {
        this.displayType = displayType
        tvOptionContent.setLaTeXText(content)
        applyStatus(status)
    }

    // Enabled state lives on optionRootView, which isEnabled reads back; disabled content is drawn
    // at 30% opacity.
    override fun setEnabled(enabled: Boolean) {
        optionRootView.isEnabled = enabled
        tvOptionKey.isEnabled = enabled
        ivOptionKey.isEnabled = enabled
        tvOptionContent.alpha = if (enabled) 1f else 0.3f
    }

    override fun isEnabled(): Boolean {
        return optionRootView.isEnabled
    }

}
