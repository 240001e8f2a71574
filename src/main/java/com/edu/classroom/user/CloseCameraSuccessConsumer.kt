/*
 * Handles a successful camera-close response: reports true to the optional callback and records
 * the mute-video attempt as successful, passing the muted flag; the response content is not read.
 */
package com.edu.classroom.user

import com.edu.classroom.user.api.EquipmentStateReporter

import edu.drariza.user.CloseOneCameraResponse

import io.reactivex.functions.Consumer

class CloseCameraSuccessConsumer<T>(
    private val callback: ((Boolean) -> Unit)?,
    private val muted: Boolean
) : Consumer<T> {
    override fun accept(rsp: T) {
        handleCloseSuccess(rsp as CloseOneCameraResponse?)
    }

    private fun handleCloseSuccess(rsp: CloseOneCameraResponse?) {
        callback?.invoke(true)
        EquipmentStateReporter.reportMuteVideo(muted, true)
    }
}
