/*
 * Reports the server reply to a private chat accept request, passing its err_no with the accept
 * action's value to ApertureLogger; it runs on every successful requestOpen reply, whatever the
 * error number.
 */
package com.edu.aperture.private_chat.manager

import com.edu.aperture.private_chat.sendActResult
import com.edu.classroom.report.ApertureLogger
import edu.drariza.stage.PrivateChatAction
import edu.drariza.stage.PrivateChatResponse
import io.reactivex.functions.Consumer

internal object AcceptResponseConsumer : Consumer<PrivateChatResponse> {
    override fun accept(t: PrivateChatResponse) {
        logAcceptResponse(t)
    }

    private fun logAcceptResponse(response: PrivateChatResponse) {
        ApertureLogger.sendActResult(
            action = PrivateChatAction.PrivateChatActionAccept.value,
            errNo = response.err_no
        )
    }
}
