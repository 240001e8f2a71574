package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.teach.api.model.TeachMessage

import io.reactivex.functions.BiPredicate

/**
 * Returning true drops the new message; messages count as equal when type and roundInfo are equal.
 */
object PlaybackPkRoundComparator : BiPredicate<TeachMessage, TeachMessage> {

    private fun isSameRound(first: TeachMessage, second: TeachMessage): Boolean {
        return first.type == second.type && first.roundInfo == second.roundInfo
    }

    override fun test(t1: TeachMessage, t2: TeachMessage): Boolean {
        return isSameRound(t1, t2)
    }
}
