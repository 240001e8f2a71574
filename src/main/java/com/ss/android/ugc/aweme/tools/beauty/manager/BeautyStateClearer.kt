/*
 * Resets one composer beauty's state: not selected, no dot, add2Nodes false, progress 0, and
 * enabled.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

internal object BeautyStateClearer : Function1<ComposerBeauty, Unit> {
    public override fun invoke(composerBeauty: ComposerBeauty) {
        composerBeauty.selected = false
        composerBeauty.showDot = false
        composerBeauty.add2Nodes = false
        composerBeauty.progressValue = 0
        composerBeauty.enable = true
    }
}
