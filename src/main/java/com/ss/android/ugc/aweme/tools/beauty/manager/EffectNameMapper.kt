/*
 * Maps a composer beauty to its effect's name, for use as a (ComposerBeauty) -> String function.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

object EffectNameMapper : Function1<ComposerBeauty, String> {
    override fun invoke(it: ComposerBeauty): String {
        return it.effect.name
    }
}
