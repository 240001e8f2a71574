/*
 * Sink that accepts a list of effects to add.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface EffectListSource {
    fun addEffects(effects: List<Effect>)
}
