/*
 * Reports a failed private chat refuse request to ApertureLogger, tagged with the refuse action's
 * value; PrivateChatManager attaches it as the error hook of requestClose.
 */
package com.edu.aperture.private_chat.manager

import com.edu.aperture.private_chat.sendActResult
import com.edu.classroom.report.ApertureLogger
import edu.drariza.stage.PrivateChatAction
import io.reactivex.functions.Consumer

internal object RefuseErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logRefuseError(t)
    }

    private fun logRefuseError(e: Throwable) {
        ApertureLogger.sendActResult(
            action = PrivateChatAction.PrivateChatActionRefuse.value,
            e = e
        )
    }
}
