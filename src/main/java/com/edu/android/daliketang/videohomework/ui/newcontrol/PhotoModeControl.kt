/*
 * Photo-mode binder that reuses all of RecordLayoutBinder's listener wiring on the record layout
 * and only decides what runs when recording starts.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.creativex.recorder.camera.api.j

class PhotoModeControl(
    activity: FragmentActivity?,
    cameraApi: b,
    recordControlApi: j,
    recordLayout: StoryBaseRecordLayout,
    takePhotoListener: View.OnClickListener
) : RecordLayoutBinder(activity, cameraApi, recordControlApi, recordLayout, takePhotoListener) {

    /**
     * Called from the binder's onRecordStart; it always passes the constant 0 to
     * recordControlApi.a, so each record start in this mode makes the same call.
     */
    override fun resetRecordMode() {
        recordControlApi.a(0)
    }
}
