/*
 * Base class for effect filters: filter accepts null effects as they are and passes all others to
 * accept.
 */
package com.ss.android.ugc.aweme.sticker.repository.filter

import com.ss.android.ugc.effectmanager.effect.model.Effect

abstract class EffectFilter internal constructor() {
    fun filter(category: String, effect: Effect?) =
        effect?.let { accept(category, it) } ?: true

    protected abstract fun accept(category: String, effect: Effect): Boolean
}
