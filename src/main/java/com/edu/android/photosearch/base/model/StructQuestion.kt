/*
 * Describes a question and its sub-questions as parsed by Gson: text content, answers, an optional
 * hint and mark, optional choices and a nested list of further StructQuestion nodes, which
 * together form a tree. The data-class equals, hashCode and toString are overridden explicitly,
 * and each first defers to the Robust PatchProxy. Otherwise they use every field and recurse into
 * sub-questions through the list comparisons.
 */
package com.edu.android.photosearch.base.model

import com.edu.ev.latex.android.data.Option
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

// 子题或题干信息
data class StructQuestion(
    @SerializedName("content")
    val content: String,
    @SerializedName("answer_list")
    val answers: List<QuestionAnswerModel>,
    @SerializedName("hint")
    var hint: String = "",
    @SerializedName("mark")
    var mark: String = "",
    @SerializedName("option_list")
    val options: List<Option>?,
    @SerializedName("sub_question_list")
    val subQuestionList: List<StructQuestion>?
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 19308)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is StructQuestion) return false

        return content == other.content &&
                answers == other.answers &&
                hint == other.hint &&
                mark == other.mark &&
                options == other.options &&
                subQuestionList == other.subQuestionList
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19307)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Uses the same 31-multiplier chain over all six fields, so equal trees give equal hashes.
        // A deep subQuestionList makes the cost grow with the whole tree.
        var result = content.hashCode()
        result = 31 * result + answers.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + mark.hashCode()
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (subQuestionList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19306)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "StructQuestion(content=$content, answers=$answers, hint=$hint, mark=$mark, options=$options, subQuestionList=$subQuestionList)"
    }

}
