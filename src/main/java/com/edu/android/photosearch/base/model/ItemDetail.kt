/*
 * Maps one item record from JSON, using Gson's serialized names, into eleven read-only fields. It
 * also has three mutable fields that start as null or 0 and are set after construction. Equality,
 * hashing and the text form are written out by hand over the eleven constructor properties only,
 * so the mutable fields never affect comparison.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ItemDetail(
    @SerializedName("item_id")
    val itemId: Long,
    @SerializedName("item_content")
    val itemContent: String,
    @SerializedName("answer")
    val answer: String,
    @SerializedName("hint")
    val hint: String,
    @SerializedName("mark")
    val mark: String,
    @OralCalcType
    @SerializedName("type")
    val type: Int,
    @SerializedName("subject")
    val subject: Int,
    @SerializedName("is_main")
    val isMain: Boolean,
    @SerializedName("tag")
    val tag: Int,
    @SerializedName("question")
    val question: StructQuestion,
    @SerializedName("rec_type")
    val rec_type: String
) : Serializable {
    /**
     * These three are declared in the body, so neither equals nor hashCode reads them; two items
     * that differ only here compare equal, and changing them does not shift an item's hash.
     */
    var standardAnswer: String? = null
    var userAnswer: String? = null
    var result: Int = 0
    /**
     * Compares field by field and returns false at the first mismatch; the question check relies
     * on StructQuestion's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemDetail) return false

        if (itemId != other.itemId) return false
        if (itemContent != other.itemContent) return false
        if (answer != other.answer) return false
        if (hint != other.hint) return false
        if (mark != other.mark) return false
        if (type != other.type) return false
        if (subject != other.subject) return false
        if (isMain != other.isMain) return false
        if (tag != other.tag) return false
        if (question != other.question) return false
        if (rec_type != other.rec_type) return false

        return true
    }

    /**
     * Folds the same eleven fields in the same order as equals with a multiplier of 31, letting
     * Int overflow wrap, so items that equals accepts get matching hashes.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + itemContent.hashCode()
        result = 31 * result + answer.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + mark.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + (if (isMain) 1 else 0)
        result = 31 * result + tag.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + rec_type.hashCode()
        return result
    }

    /**
     * Leaves out standardAnswer, userAnswer and result.
     */
    override fun toString(): String {
        return "ItemDetail(itemId=$itemId, itemContent=$itemContent, answer=$answer, hint=$hint, mark=$mark, type=$type, subject=$subject, isMain=$isMain, tag=$tag, question=$question, rec_type=$rec_type)"
    }
}
