/*
 * Handles a failed camera-open request: reports false to the optional callback and records the
 * mute-video attempt as unsuccessful, passing the muted flag.
 */
package com.edu.classroom.user

import com.edu.classroom.user.api.EquipmentStateReporter

import io.reactivex.functions.Consumer

class OpenCameraErrorConsumer<T>(
    private val callback: ((Boolean) -> Unit)?,
    private val muted: Boolean
) : Consumer<T> {
    override fun accept(error: T) {
        handleOpenError(error as Throwable)
    }

    private fun handleOpenError(error: Throwable) {
        callback?.invoke(false)
        EquipmentStateReporter.reportMuteVideo(muted, false)
    }
}
