/*
 * Maps a composer beauty to its effect's id field, which is not the effectId field that
 * EffectIdMapper reads.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

internal object BeautyEffectIdMapper : Function1<ComposerBeauty, String> {
    override fun invoke(composerBeauty: ComposerBeauty): String {
        return composerBeauty.effect.id
    }
}
