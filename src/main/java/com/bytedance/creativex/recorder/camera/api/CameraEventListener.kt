/*
 * Single-method interface that receives UiEvent commands for handling.
 */
package com.bytedance.creativex.recorder.camera.api

import com.ss.android.ugc.aweme.tools.UiEvent

interface CameraEventListener {

    fun handleCommand(command: UiEvent)
}
