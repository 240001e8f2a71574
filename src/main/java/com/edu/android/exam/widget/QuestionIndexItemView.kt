/*
 * Text cell that shows a question's number and is styled by a numeric state code. bind stores the
 * node, sets the number text, picks the code and the selected flag, then applyStateStyle maps that
 * code to a text color and background.
 */
package com.edu.android.exam.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.edu.android.daliketang.R
import com.edu.android.exam.api.QuestionNode
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The question_index_view style is applied as a theme over the given context.
 */
class QuestionIndexItemView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(ContextThemeWrapper(context, R.style.question_index_view), attributeSet) {

    companion object {
        @JvmField
        var patchRedirect : ChangeQuickRedirect? = null
    }

    // Backing storage for questionNode; read before assignment throws like a lateinit property
    private var questionNodeValue: QuestionNode? = null

    var questionNode: QuestionNode
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 18574)
            if (result.isSupported) {
                return result.result as QuestionNode
            }
            return questionNodeValue ?: throw UninitializedPropertyAccessException("lateinit property questionNode has not been initialized")
        }
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 18575).isSupported) {
                questionNodeValue = value
            }
        }

    init {
        includeFontPadding = false
        gravity = Gravity.CENTER
    }

    /**
     * Codes without a branch, such as 2 or 7, leave the previous text color and background in
     * place.
     */
    private fun applyStateStyle(score: Int) {
        if (!PatchProxy.proxy(arrayOf(score), this, patchRedirect, false, 18576).isSupported) {

            when (score) {
                0 -> {
                    // 作答
                    setTextColor(resources.getColorStateList(R.color.exam_question_index_text_color))
                    setBackgroundResource(R.drawable.exam_question_index_bg)
                }
                4 -> {
                    // 错题
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.exam_question_index_wrong_bg)
                }
                5,
                6 -> {
                    // 半对
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.exam_question_index_part_right_bg)
                }
                3 -> {
                    // 未作答
                    // 漏做
                    setTextColor(resources.getColor(R.color.exam_question_index_miss))
                    setBackgroundResource(R.drawable.exam_question_index_miss_bg)
                }
                1,
                9 -> {
                    // 正确
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.exam_question_index_right_bg)
                }
                8 -> {
                    // Code 8 gets the same white text and wrong-answer background as code 4.
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.exam_question_index_wrong_bg)
                }
            }
        }
    }

    /**
     * number defaults to questionNode.points, so the text shows that value unless the caller
     * passes another one.
     */
    fun bind(questionNode: QuestionNode, readQuestion: Boolean, number: Int = questionNode.points) {
        // The Boolean goes to PatchProxy as byte 1 or 0; if the proxy reports isSupported, none of
        // the binding happens.
        if (!PatchProxy.proxy(arrayOf<Any>(questionNode, if (readQuestion) 1.toByte() else 0.toByte(), number), this, patchRedirect, false, 18577).isSupported) {

            this.questionNodeValue = questionNode
            text = number.toString()
            // Only in read mode does defaultScore pick the style, e.g. readQuestion false with
            // defaultScore 4 still uses code 0.
            val score = if (readQuestion) questionNode.defaultScore else 0
            if (!readQuestion) {
                // In read mode isSelected keeps its previous value; otherwise it is true exactly
                // when the question is answered.
                isSelected = !questionNode.isUnanswered
            }
            applyStateStyle(score)
        }
    }


}
