/*
 * Maps a composer beauty to its effect's effectId field, for use as a string key.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

object EffectIdMapper : Function1<ComposerBeauty, String> {
    override fun invoke(it: ComposerBeauty): String {
        return it.effect.effectId
    }
}
