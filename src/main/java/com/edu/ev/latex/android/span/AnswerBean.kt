/*
 * Immutable key for an answer slot: equality and hashing cover all of id, uId and type, so beans
 * with the same three values match as map keys.
 */
package com.edu.ev.latex.android.span

class AnswerBean(
    val id: String,
    val uId: Long,
    val type: Int
) {

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uId.hashCode()
        result = 31 * result + type
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
            (other is AnswerBean &&
                id == other.id &&
                uId == other.uId &&
                type == other.type)
    }

    override fun toString(): String {
        return "AnswerBean(id=$id, uId=$uId, type=$type)"
    }
}
