// Stand-in for the recorder tools SDK's category pager contract (com.ss.android.ugc.aweme.sticker.view.api), outside
// code that can't be had: the pages of the sticker panel, one a category: filled from the categories, a page selected.
package com.ss.android.ugc.aweme.sticker.view.api

import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

interface CategoryPageHost : PageContract {
    fun selectPage(position: Int, smooth: Boolean)

    fun setCategories(list: List<EffectCategoryModel>)
}
