/*
 * Reports a failed private chat accept request to ApertureLogger, tagged with the accept action's
 * value; PrivateChatManager attaches it as the error hook of requestOpen.
 */
package com.edu.aperture.private_chat.manager

import com.edu.aperture.private_chat.sendActResult
import com.edu.classroom.report.ApertureLogger
import edu.drariza.stage.PrivateChatAction
import io.reactivex.functions.Consumer

internal object AcceptErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logAcceptError(t)
    }

    private fun logAcceptError(e: Throwable) {
        ApertureLogger.sendActResult(
            action = PrivateChatAction.PrivateChatActionAccept.value,
            e = e
        )
    }
}
