package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

/**
 * Selects one composer beauty: the first with extra.default set, or else index 0. An empty list is
 * unchanged, and other entries' selected flags stay as they were.
 */
object DefaultComposerBeautySelector : Function1<List<ComposerBeauty>, Unit> {
    public override fun invoke(composerBeauties: List<ComposerBeauty>) {
        val composerBeauty = composerBeauties.firstOrNull { it.extra.default }
        if (composerBeauty != null) {
            composerBeauty.selected = true
            return
        }

        if (composerBeauties.isNotEmpty()) {
            composerBeauties[0].selected = true
        }
    }
}
