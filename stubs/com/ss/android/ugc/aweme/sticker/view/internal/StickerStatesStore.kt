// Stand-in for the recorder tools SDK's sticker states store (com.ss.android.ugc.aweme.sticker.view.internal), outside
// code that can't be had: where each sticker of a panel page stands (not fetched, downloading with its progress,
// downloaded, failed); a change is posted to the page's observers when asked.
package com.ss.android.ugc.aweme.sticker.view.internal

import androidx.lifecycle.LiveData
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.CommonDataState

interface StickerStatesStore {
    fun getStateLiveData(): LiveData<Triple<Effect, CommonDataState, Int?>?>

    fun getState(effect: Effect): Pair<CommonDataState, Int?>

    fun updateState(effect: Effect, state: CommonDataState, progress: Int?, notify: Boolean)
}
