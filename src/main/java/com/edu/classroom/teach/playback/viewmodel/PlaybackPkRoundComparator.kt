package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.teach.api.model.TeachMessage

import io.reactivex.functions.BiPredicate

/**
 * Returning true drops the new message; messages count as equal when their PK mode and PK data are equal.
 */
object PlaybackPkRoundComparator : BiPredicate<TeachMessage, TeachMessage> {

    private fun isSameRound(first: TeachMessage, second: TeachMessage): Boolean {
        return first.pkMode == second.pkMode && first.pkData == second.pkData
    }

    override fun test(t1: TeachMessage, t2: TeachMessage): Boolean {
        return isSameRound(t1, t2)
    }
}
