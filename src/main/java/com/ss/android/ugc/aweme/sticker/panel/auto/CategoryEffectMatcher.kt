/*
 * Accepts an effect only in the configured category, when it is the target effect's parent or, as
 * a variant, the target itself; position is ignored.
 */
package com.ss.android.ugc.aweme.sticker.panel.auto

import com.ss.android.ugc.aweme.sticker.utils.isVariant
import com.ss.android.ugc.effectmanager.effect.model.Effect

class CategoryEffectMatcher(
    private val categoryIndex: Int,
    private val autoUseEffect: Effect) : EffectMatcher {

    override fun matches(effect: Effect, index: Int, position: Int): Boolean {
        return index == categoryIndex && (effect.effectId == autoUseEffect.parentId || (effect.isVariant && effect.effectId == autoUseEffect.effectId))
    }
}
