/*
 * Contract of the plan component: observable pause, visibility, enabled, record, camera and
 * state-pair values, setters for three of them, and a synchronous isPaused. PlanCUIComponent
 * implements it and hands itself out as scope.
 */
package com.edu.android.daliketang.videohomework.ui.base

import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.ObservableValue

interface PlanComponentApi : LogicScope {
    val pauseLive: ObservableValue<Boolean>

    val visibleLive: ObservableValue<Boolean>

    val enabledLive: ObservableValue<Boolean>

    val stateLive: LifecycleLiveData<Boolean>

    val recordEnabledLive: ObservableValue<Boolean>

    val cameraEnabledLive: ObservableValue<Boolean>

    val statePairLive: LifecycleLiveData<Pair<Boolean, Boolean>>

    fun setRecordEnabled(enabled: Boolean)

    fun setCameraEnabled(enabled: Boolean)

    fun setStatePair(pair: Pair<Boolean, Boolean>)

    val isPaused: Boolean
}
