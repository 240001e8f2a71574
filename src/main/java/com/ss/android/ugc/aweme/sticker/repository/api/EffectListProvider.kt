/*
 * Takes effect lists for a category, which may be null, through updateEffects. It hands out a
 * listener: onFetched delivers an EffectFilter, and onUpdate takes no data.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.filter.EffectFilter
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface EffectListProvider {
    fun updateEffects(category: String?, effects: List<Effect>)

    fun getEffectListListener(): EffectListListener

    interface EffectListListener {
        fun onFetched(filter: EffectFilter)

        fun onUpdate()
    }
}
