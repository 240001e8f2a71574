/*
 * Contract for deciding whether an effect at a category and position qualifies.
 */
package com.ss.android.ugc.aweme.sticker.panel.auto

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface EffectMatcher {

    fun matches(effect: Effect, category: Int, position: Int): Boolean
}
