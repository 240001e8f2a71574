/*
 * Reports the server reply to a private chat refuse request, passing its err_no with the refuse
 * action's value to ApertureLogger; it runs on every successful requestClose reply, whatever the
 * error number.
 */
package com.edu.aperture.private_chat.manager

import com.edu.aperture.private_chat.sendActResult
import com.edu.classroom.report.ApertureLogger
import edu.drariza.stage.PrivateChatAction
import edu.drariza.stage.PrivateChatResponse
import io.reactivex.functions.Consumer

internal object RefuseResponseConsumer : Consumer<PrivateChatResponse> {
    override fun accept(t: PrivateChatResponse) {
        logRefuseResponse(t)
    }

    private fun logRefuseResponse(response: PrivateChatResponse) {
        ApertureLogger.sendActResult(
            action = PrivateChatAction.PrivateChatActionRefuse.value,
            errNo = response.err_no
        )
    }
}
