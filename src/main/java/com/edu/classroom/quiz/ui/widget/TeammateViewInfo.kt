/*
 * Names one user in one quiz and room for the group quiz store. equals and hashCode both use all
 * three ids, so equal ids make equal keys in maps and sets.
 */
package com.edu.classroom.quiz.ui.widget

class TeammateViewInfo(
    val roomId: String,
    val userId: String,
    val quizId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeammateViewInfo) return false
        return roomId == other.roomId && userId == other.userId && quizId == other.quizId
    }

    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + quizId.hashCode()
        return result
    }

    override fun toString(): String =
        "TeammateViewInfo(roomId=$roomId, userId=$userId, quizId=$quizId)"
}
