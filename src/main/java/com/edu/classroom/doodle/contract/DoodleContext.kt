/*
 * Declares the shared state each doodle component exposes: room and user ids, readiness, model,
 * send controller, views and an enable switch.
 */
package com.edu.classroom.doodle.contract

import com.edu.classroom.doodle.controller.DoodleSendManager
import com.edu.classroom.doodle.model.DoodleManager
import com.edu.classroom.doodle.view.DoodleView2
import com.edu.classroom.doodle.view.StrokeListener
import com.edu.classroom.doodle.view.UserStateListener

interface DoodleContext {
    val roomId: String
    val userId: String
    val isReady: Boolean
    val data: DoodleManager
    val controller: DoodleSendManager
    val canvasView: DoodleView2
    /**
     * Only the overlay and page listeners are nullable, so callers must handle their absence.
     */
    val overlayView: UserStateListener?
    val pageView: StrokeListener?
    fun setEnabled(enable: Boolean)
}
