// Stand-in for the recorder tools SDK's default sticker states store (com.ss.android.ugc.aweme.sticker.view.internal),
// outside code that can't be had: states kept by effect id; a sticker with no state yet is downloaded if the effect
// files say so, else not fetched.
package com.ss.android.ugc.aweme.sticker.view.internal.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.view.internal.StickerStatesStore
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.CommonDataState

class DefaultStickerStatesStore(private val fileService: EffectPermission) : StickerStatesStore {
    private val states = HashMap<String, Pair<CommonDataState, Int?>>()
    private val changes = MutableLiveData<Triple<Effect, CommonDataState, Int?>?>()

    override fun getStateLiveData(): LiveData<Triple<Effect, CommonDataState, Int?>?> = changes

    override fun getState(effect: Effect): Pair<CommonDataState, Int?> = states[effect.effectId]
        ?: Pair(if (fileService.canUnfavorite(effect)) CommonDataState.DOWNLOAD_SUCCESS else CommonDataState.NONE, null)

    override fun updateState(effect: Effect, state: CommonDataState, progress: Int?, notify: Boolean) {
        states[effect.effectId] = Pair(state, progress)
        if (notify) changes.postValue(Triple(effect, state, progress))
    }
}
