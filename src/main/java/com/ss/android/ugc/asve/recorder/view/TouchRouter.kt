/*
 * Chooses a camera view at construction from the recorder's mode, then forwards every touch event
 * to it and exposes the same object as gestureDispatcher.
 */
package com.ss.android.ugc.asve.recorder.view

import android.content.Context
import android.view.MotionEvent
import com.ss.android.ugc.asve.recorder.ASRecorder
import com.ss.android.ugc.asve.recorder.CameraRecorder
import com.ss.android.ugc.asve.recorder.camera.view.PreviewCameraView
import com.ss.android.ugc.asve.recorder.reaction.view.ReactionCameraView

internal class TouchRouter(context: Context, rootView: CameraRootView, recorder: ASRecorder) :
    TouchHandler {
    /**
     * Assigned only in init, so a later change of recorder.mode does not switch which view gets
     * touches.
     */
    private var touchDelegate: TouchHandler

    val gestureDispatcher: GestureDispatcher

    init {
        // Reaction mode gets its own view; every other mode uses the plain camera preview.
        touchDelegate = when (recorder.mode) {
            ASRecorder.Mode.REACTION -> {
                ReactionCameraView(
                    context,
                    rootView,
                    recorder.reactionController,
                    recorder.cameraController,
                    rootView.reactionViewHelper
                )
            }
            else -> {
                // Any non-reaction recorder must be a CameraRecorder, or this cast throws during
                // construction.
                PreviewCameraView(context, rootView, recorder as CameraRecorder)
            }
        }
        // Both view types must implement GestureDispatcher; otherwise this cast throws and no
        // router is built.
        gestureDispatcher = (touchDelegate as GestureDispatcher)
    }

    override fun onTouchEvent(event: MotionEvent) {
        touchDelegate.onTouchEvent(event)
    }

}
