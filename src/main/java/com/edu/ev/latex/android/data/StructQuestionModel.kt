/*
 * Question template mapped from JSON by Gson, where questions nests further StructQuestionModel
 * entries alongside answers, options and text fields. The internal level starts at 1 and
 * answerString at empty, and copy builds a new instance from the mapped fields.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 问题模板
 */
open class StructQuestionModel : Serializable {
    /**
     * 答案集合
     */
    @SerializedName(value = "answers")
    var answers: List<QuestionAnswerModel>? = null
    /**
     * 选项集合
     */
    @SerializedName(value = "options")
    var options: List<Option>? = null
    /**
     * 问题数据集合
     */
    @SerializedName(value = "questions")
    var questions: List<StructQuestionModel>? = null
    /**
     * 问题的文本信息
     */
    @SerializedName(value = "content")
    var content: String = ""
    /**
     * 提示信息
     */
    @SerializedName(value = "hint")
    var hint: String = ""
    /**
     * 备注
     */
    @SerializedName(value = "remark")
    var remark: String = ""
    internal var level = 1
    internal var answerString: String? = ""

    /**
     * Shallow copy: the new instance shares the same list objects, and level and answerString go
     * back to 1 and empty.
     */
    fun copy(): StructQuestionModel {
        val model = StructQuestionModel()
        model.answers = answers
        model.content = content
        model.hint = hint
        model.remark = remark
        model.options = options
        model.questions = questions
        return model
    }
}
