/*
 * Combining function that returns the teaching message unchanged, whatever the second source
 * emitted.
 */
package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.teach.api.model.TeachMessage

import io.reactivex.Completable
import io.reactivex.functions.BiFunction

// 只保留教学消息，PK数据的加载结果仅用于触发组合
object PlaybackPkRoundCombiner : BiFunction<TeachMessage, Completable, TeachMessage> {

    /**
     * The completable argument is never subscribed to or read here.
     */
    private fun keepRound(round: TeachMessage, completable: Completable): TeachMessage {
        return round
    }

    override fun apply(t1: TeachMessage, t2: Completable): TeachMessage {
        return keepRound(t1, t2)
    }
}
