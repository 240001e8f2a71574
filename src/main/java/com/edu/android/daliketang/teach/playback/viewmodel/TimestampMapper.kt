/*
 * Maps each FSM message to its timestamp, so Rx chains such as the bell check can compare times.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.android.daliketang.teach.api.model.FSMMessage

import io.reactivex.functions.Function

object TimestampMapper : Function<FSMMessage, Long> {

    override fun apply(t: FSMMessage) = timestampOf(t)

    private fun timestampOf(message: FSMMessage) = message.getTimestamp()
}
