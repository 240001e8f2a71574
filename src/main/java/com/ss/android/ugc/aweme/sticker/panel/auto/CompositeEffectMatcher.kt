/*
 * Combines registered matchers into a one-shot auto-apply check: an effect passes when any matcher
 * accepts it and it is neither blocked nor online-only, and the first pass disables all later
 * checks.
 */
package com.ss.android.ugc.aweme.sticker.panel.auto

import com.ss.android.ugc.aweme.sticker.utils.isBlocked
import com.ss.android.ugc.aweme.sticker.utils.isOnlineOnly
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 *
 * 任一 matcher 命中即可自动应用，命中一次后不再生效
 */
class CompositeEffectMatcher : MutableEffectMatcher {
    private var enabled = true
    private val matchers = mutableMapOf<Class<out EffectMatcher>, EffectMatcher>()
    override fun addMatcher(matcher: EffectMatcher) {
        // Keyed by the matcher's class, so adding a second matcher of the same class replaces the
        // first.
        matchers[matcher::class.java] = matcher
    }

    override fun matches(effect: Effect, index: Int, position: Int): Boolean {
        if (!enabled) {
            return false
        }

        return matchers.isNotEmpty()
                && matchers.values.any { it.matches(effect, index, position) }
                && (effect.isBlocked() || effect.isOnlineOnly()).not().also { if (it) enabled = false }
    }
}
