/*
 * Logs a failed answer request for this buzzer id, then passes the error, which may be null, to
 * the optional callback.
 */
package com.edu.classroom.buzzer.manager

import com.edu.classroom.buzzer.api.BuzzerLogger

internal class AnswerBuzzerFailureHandler(
        private val buzzerId: String,
        private val onFailed: ((Throwable?) -> Unit)?
) : (Throwable?) -> Unit {
    
    override fun invoke(err: Throwable?) {
        BuzzerLogger.sendRequestFailed(buzzerId)
        onFailed?.invoke(err)
    }
    
}
