/*
 * Holds one item of a subjective-question list: an int type plus optional image, question content,
 * texts, comment, page and experiment data. Its equality is narrower than a data class default.
 * Items of type -2001 match by image alone, and any other item matches only itself. hashCode mixes
 * the same two fields, so equal items share a hash. Each override first asks PatchProxy.proxy and,
 * when isSupported is true, returns that result and skips the body.
 */
package com.edu.android.daliketang.exam.entity

import android.text.Spannable
import com.edu.android.exam.api.CommentInfo
import com.edu.android.exam.api.ExperimentInfo
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * questionPage and nobookExperiment are var, but neither feeds equals or hashCode, so changing
 * them keeps the item's hash stable inside a set or map.
 */
data class SubjectiveQuizData @JvmOverloads constructor(val type: Int,
                              val image: UploadImage? = null,
                              val questionContent: Spannable? = null,
                              val questionNode: QuestionNode? = null,
                              val mainText: String? = null,
                              val subText: String? = null,
                              val commentInfo: CommentInfo? = null,
                              var questionPage: QuestionPage? = null,
                              var nobookExperiment: ExperimentInfo? = null) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 7353)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Both items' types are checked, and an item always equals itself. Null or any other class
        // is never equal.
        return if (other is SubjectiveQuizData) {
            // only items of type -2001 are compared, by their image
            if (other === this) {
                true
            } else if (other.type == -2001 && this.type == -2001) {
                other.image == this.image
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7354)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Example: type -2001 with a null image gives 0 * 31 + (-2001) = -2001.
        return (this.image?.hashCode() ?: 0) * 31 + this.type
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7357)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Prints all nine constructor properties, including the ones equals ignores.
        return "SubjectiveQuizData(type=" + this.type + ", image=" + this.image + ", questionContent=" + this.questionContent + ", questionNode=" + this.questionNode + ", mainText=" + this.mainText + ", subText=" + this.subText + ", commentInfo=" + this.commentInfo + ", questionPage=" + this.questionPage + ", nobookExperiment=" + this.nobookExperiment + ")"
    }
}
