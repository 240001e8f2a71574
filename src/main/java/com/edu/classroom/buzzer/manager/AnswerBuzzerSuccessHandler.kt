/*
 * Logs a successful answer request with whether the responding student is the signed-in user, then
 * passes the response to the optional callback.
 */
package com.edu.classroom.buzzer.manager

import edu.drariza.buzzer.AnswerBuzzerResponse

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.buzzer.api.BuzzerLogger

internal class AnswerBuzzerSuccessHandler(
        private val buzzerId: String,
        private val onSuccess: ((AnswerBuzzerResponse) -> Unit)?
) : (AnswerBuzzerResponse) -> Unit {
    
    override fun invoke(it: AnswerBuzzerResponse) {
        // A null student_id never counts as a match, even when userId() is also null.
        val isUserAnswerMatched = it.student_id != null && it.student_id == ClassroomConfig2.get().accountInfo.userId()
        BuzzerLogger.sendRequestSuccess(buzzerId, isUserAnswerMatched)
        onSuccess?.invoke(it)
    }
    
}
