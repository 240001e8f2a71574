/*
 * Selects one category: the first whose extra default flag is true, or else the first in the list.
 * An empty list is left alone, and other selected flags are never cleared.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory

object DefaultBeautyCategorySelector : Function1<List<BeautyCategory>, Unit> {
    public override fun invoke(beautyCategories: List<BeautyCategory>) {
        val beautyCategory = beautyCategories.firstOrNull { it.beautyCategoryExtra.default }
        if (beautyCategory != null) {
            beautyCategory.selected = true
            return
        }

        if (beautyCategories.isNotEmpty()) {
            beautyCategories[0].selected = true
        }
    }
}
