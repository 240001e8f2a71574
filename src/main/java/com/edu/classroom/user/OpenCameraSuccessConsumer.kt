/*
 * Handles a successful camera-open response: reports true to the optional callback and records the
 * mute-video attempt as successful, passing the muted flag; the response content is not read.
 */
package com.edu.classroom.user

import com.edu.classroom.user.api.EquipmentStateReporter

import edu.drariza.user.OpenOneCameraResponse

import io.reactivex.functions.Consumer

class OpenCameraSuccessConsumer<T>(
    private val callback: ((Boolean) -> Unit)?,
    private val muted: Boolean
) : Consumer<T> {
    override fun accept(rsp: T) {
        handleOpenSuccess(rsp as OpenOneCameraResponse?)
    }

    private fun handleOpenSuccess(rsp: OpenOneCameraResponse?) {
        callback?.invoke(true)
        EquipmentStateReporter.reportMuteVideo(muted, true)
    }
}
