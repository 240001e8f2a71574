// Stand-in for the recorder tools SDK's camera API (com.bytedance.creativex.recorder.camera.api, obfuscated `b`),
// outside code that can't be had: the interface its camera logic component hands out. Called members only.
package com.bytedance.creativex.recorder.camera.api

import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope

interface b : LogicScope {
    /** the camera UI's visibility changes */
    fun G(): LifecycleLiveData<OnVisibilityChanged>
}
