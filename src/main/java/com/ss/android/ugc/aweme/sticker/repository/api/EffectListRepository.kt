/*
 * Adds to EffectListProvider an Observable stream of EffectFilter lists.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.filter.EffectFilter
import io.reactivex.Observable

interface EffectListRepository : EffectListProvider {
    fun observeEffectList(): Observable<List<EffectFilter>>
}
