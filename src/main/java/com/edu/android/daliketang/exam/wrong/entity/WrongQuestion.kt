/*
 * Holds one wrong-book question as parsed by Gson and renders its HTML display content into spans
 * for two layout widths. Both content spans and questionCorrectInfo are lateinit, so
 * questionCorrectInfo must be set before prepareContentSpans or answerInfo runs, and the spans
 * exist only after prepareContentSpans. The two renderers live in the companion and are built from
 * the application instance when the class is first used.
 */
package com.edu.android.daliketang.exam.wrong.entity

import android.text.SpannableStringBuilder
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.QuestionNode
import com.edu.ev.latex.android.QuestionTextRenderer
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.TeXIconSpan
import com.google.gson.annotations.SerializedName
import org.jetbrains.anko.g

class WrongQuestion {

    @SerializedName("ea_item_id")
    val eaItemId: String = ""

    @SerializedName("correct_ques")
    lateinit var questionCorrectInfo: ExamData

    /**
     * Transient, so Gson skips it; filled only by prepareContentSpans.
     */
    @Transient
    lateinit var normalContentSpan: SpannableStringBuilder

    @Transient
    lateinit var narrowContentSpan: SpannableStringBuilder

    @SerializedName("index")
    var index: Int = 0

    @SerializedName("wrong_times")
    var wrongTimes: Int = 0

    @SerializedName("new_question_flag")
    var newQuestionFlag: Boolean = false

    @SerializedName("sub_num")
    var subNum: Int = 0

    @SerializedName("has_image")
    var hasImage: Boolean = false

    @Transient
    var expanded = false

    @SerializedName("record_time")
    var recordTime: String = ""

    @SerializedName("display_content")
    private var displayContent: String = ""

    val answerInfo: QuestionNode
        get() = questionCorrectInfo.quesTree

    /**
     * Renders displayContent with the normal renderer, then checks whether any image or TeX span
     * in that result is wider than narrowLayoutWidth. Only then is the content rendered again with
     * the narrow renderer; otherwise both fields point to the same builder.
     */
    fun prepareContentSpans() {
        questionCorrectInfo.processTree()
        val normalLength = narrowLayoutWidth
        normalContentSpan = normalLayout.renderHtml(displayContent)
        //判断是否有章节公式长度超过最大长度的，如果超过则走最大长度的换行
        val imageSpans = normalContentSpan.getSpans(0, normalContentSpan.length,
                CustomImageSpan::class.java)
        val isOverFlow = imageSpans.any { it.width > normalLength }
        val mathSpans = normalContentSpan.getSpans(0, normalContentSpan.length,
                TeXIconSpan::class.java)
        val isOverFlow2 = mathSpans.any { it.getWidth() > normalLength }
        val useNormalLayout = isOverFlow || isOverFlow2
        // For example, with narrowLayoutWidth 600 and one formula span 650 wide, the check is true
        // and a separate narrow rendering is made.
        narrowContentSpan = if (useNormalLayout) {
            narrowLayout.renderHtml(displayContent)
        } else {
            normalContentSpan
        }
    }

    companion object {
        private val normalLayout: QuestionTextRenderer = BaseApplication.getInstance().let {
            QuestionTextRenderer(it, g.b(it, 14).toFloat(), 0, n.a(it) - g.a(it, 64), 0)
        }
        /**
         * Read on every prepareContentSpans call, but narrowLayout copies it once when built, so
         * changing it later alters only the overflow test.
         */
        var narrowLayoutWidth = BaseApplication.getInstance().let {
            n.a(it) - g.a(it, 102)
        }
        private val narrowLayout = BaseApplication.getInstance().let {
            QuestionTextRenderer(it, g.b(it, 14).toFloat(), 0, narrowLayoutWidth, 0)
        }
    }
}
