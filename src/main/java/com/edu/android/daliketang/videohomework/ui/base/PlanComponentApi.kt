package com.edu.android.daliketang.videohomework.ui.base

import com.bytedance.livedata.b
import com.bytedance.livedata.e
import com.bytedance.livedata.f

/**
 * Contract that components fetch from the container. It lets them observe pause, visibility and
 * enabled state, and set record, camera and state-pair flags.
 */
interface PlanComponentApi : b {
    val pauseLive: f<Boolean>

    val visibleLive: f<Boolean>

    val enabledLive: f<Boolean>

    val stateLive: e<Boolean>

    val recordEnabledLive: f<Boolean>

    val cameraEnabledLive: f<Boolean>

    val statePairLive: e<Pair<Boolean, Boolean>>

    fun setRecordEnabled(enabled: Boolean)

    fun setCameraEnabled(enabled: Boolean)

    fun setStatePair(pair: Pair<Boolean, Boolean>)

    val isPaused: Boolean
}
