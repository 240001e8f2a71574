// Stand-in for the recorder tools SDK's record control API (com.bytedance.creativex.recorder.camera.api, obfuscated
// `j`), outside code that can't be had: the interface its record control component hands out. Called members only.
package com.bytedance.creativex.recorder.camera.api

import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope

interface j : LogicScope {
    /** fired when a recording starts */
    fun g(): LifecycleLiveData<Unit>

    /** fired when a recording stops (pauses) */
    fun i(): LifecycleLiveData<Unit>

    /** whether recording can be started */
    fun w(): LifecycleLiveData<Boolean>
}
