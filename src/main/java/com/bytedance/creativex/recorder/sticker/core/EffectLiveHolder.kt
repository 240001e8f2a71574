/*
 * Holds two separate live-data streams of effects, one for the effect actually in use and one for
 * the effect about to be selected.
 */
package com.bytedance.creativex.recorder.sticker.core

import com.bytedance.livedata.SafeLiveData
import com.ss.android.ugc.effectmanager.effect.model.Effect

internal class EffectLiveHolder {
    private val effectLiveData = SafeLiveData<Effect>()

    /**
     * 记录真实的特效
     */
    fun getEffectLiveData() = effectLiveData

    /**
     * Kept apart from effectLiveData, so a pending choice never overwrites the recorded real
     * effect.
     */
    private val pendingEffectLiveData = SafeLiveData<Effect>()

    /**
     * 记录当前将要选中的特效
     */
    fun getPendingEffectLiveData() = pendingEffectLiveData
}
