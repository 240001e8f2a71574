// Stand-in for the recorder tools SDK's camera logic component (com.ss.android.ugc.aweme.shortvideo.record), outside
// code that can't be had: it owns the recorder (the recorder SDK stand-in: no camera is opened) and hands out the
// camera API, whose visibility changes it publishes. Called members only.
package com.ss.android.ugc.aweme.shortvideo.record

import android.content.Context
import com.bytedance.creativex.recorder.camera.api.OnVisibilityChanged
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.ss.android.vesdk.VERecorder

open class CameraLogicComponent(context: Context) : LogicComponent<b>(), b {
    val recorder = VERecorder(context.filesDir.path, context)
    private val visibilityChanged = SafeLiveData<OnVisibilityChanged>()

    override val scope: b
        get() = this

    override fun G() = visibilityChanged

    override fun dispatchDestroy() {
        recorder.n()
        super.dispatchDestroy()
    }
}
