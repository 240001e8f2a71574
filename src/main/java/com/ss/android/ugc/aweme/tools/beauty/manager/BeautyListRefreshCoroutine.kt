/*
 * Rebuilds outer's beauty item list from BeautifyInfo entries. On an IO dispatcher it applies
 * outer's default-flag, normalize and parent-attach steps to result, then sets the ready LiveData
 * to true. It then fills effects twice: first into a plain list, then from that list into a
 * LikeSetArrayList.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautifyInfo
import com.ss.android.ugc.aweme.dependence.beauty.utils.LiveDataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class BeautyListRefreshCoroutine(private val outer: BeautySourceImpl, private val result: ArrayList<BeautifyInfo>) {
    suspend fun refresh(scope: CoroutineScope) {
        val fill = scope.async(Dispatchers.IO) {
            outer.setDefaultFlags(result)
            outer.normalizeEffects(result)
            outer.attachParents(result)
            LiveDataUtils.updateValue(outer.getReadyLiveData(), true)
            val collectItems = ArrayList<ComposerBeauty>()
            outer.fillEffects(result, collectItems)
            val ret = LikeSetArrayList<ComposerBeauty>()
            outer.fillEffects(collectItems, ret)
            ret
        }.await()
        // The swap happens after await in the caller's context. The list is cleared and refilled,
        // then the current selection is published.
        outer.getBeautyItems().clear()
        outer.getBeautyItems().addAll(fill)
        LiveDataUtils.updateValue(outer.getBeautyLiveData(), outer.currentSelection())
    }
}
