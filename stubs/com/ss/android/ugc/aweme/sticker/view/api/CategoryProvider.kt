// Stand-in for the recorder tools SDK's category page provider (com.ss.android.ugc.aweme.sticker.view.api), outside
// code that can't be had, written from StickerCategoryPagerView's calls: for a category (by key) the maker of its page,
// which builds the page at a pager position from the panel's dependencies and the pages' shared view pool.
package com.ss.android.ugc.aweme.sticker.view.api

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.sticker.view.internal.pager.pages.StickerPageView

interface CategoryProvider<TAB, PAGE> {
    fun getPageProvider(categoryKey: String): PageProvider<PAGE>

    interface PageProvider<PAGE> {
        fun createPage(
            position: Int,
            requiredDependency: StickerViewApi.Required,
            optionalDependency: StickerViewApi.Optional2,
            viewPool: RecyclerView.RecycledViewPool
        ): StickerPageView<PAGE>
    }
}
