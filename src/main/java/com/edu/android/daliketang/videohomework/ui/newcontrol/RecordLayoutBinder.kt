/*
 * Bridges a StoryBaseRecordLayout's gestures to the camera API, the record-control API and a photo
 * click listener. Building an instance installs one listener on the layout, so binding happens as
 * soon as the object exists; subclasses supply only resetRecordMode. Each layout callback forwards
 * to cameraApi, recordControlApi, the layout itself or takePhotoListener, and cancelling resets
 * the layout's scale mode.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.creativex.recorder.camera.api.l
import com.bytedance.creativex.recorder.camera.api.q

abstract class RecordLayoutBinder(
    activity: FragmentActivity?,
    cameraApi: b,
    val recordControlApi: j,
    recordLayout: StoryBaseRecordLayout,
    takePhotoListener: View.OnClickListener
) {

    abstract fun resetRecordMode()

    /**
     * The listener captures the constructor parameters directly; only recordControlApi is also
     * kept as a property.
     */
    private val recordListener = object : StoryBaseRecordLayout.RecordListener {
        override fun onRecordStart() {
            resetRecordMode()
        }

        override fun onPress() {
        }

        override fun onModeChange(mode: Int) {
            recordControlApi.a(
                l(
                    mode
                )
            )
        }

        override fun isBusy(): Boolean {
            return false
        }

        override fun onLockChange(isLocked: Boolean) {
            val recordFragment = q()
            recordControlApi.a(recordFragment)
        }

        override fun onRecordEnd() {
            // A finished press counts as a photo tap: the layout itself is handed over as the
            // clicked view.
            takePhotoListener.onClick(recordLayout)
        }

        override fun onZoom(currentZoom: Float) {
            // Marks the layout as scaled before forwarding the zoom value together with the
            // layout's current y position.
            recordLayout.setHasBeenMoveScaled(true)
            cameraApi.b(currentZoom, recordLayout.y)
        }

        override fun onRecordCancel() {
            // Scale mode goes back to 0 before the cameraApi call.
            recordLayout.currentScaleMode = 0
            cameraApi.A()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below recordListener or the layout would receive an uninitialized (null) listener.
     */
    init {
        recordLayout.recordListener = recordListener
    }
}
