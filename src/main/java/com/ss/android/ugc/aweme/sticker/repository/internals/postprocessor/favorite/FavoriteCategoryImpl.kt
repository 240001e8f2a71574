/*
 * Supplies the favorites sticker category: a fixed model whose key isFavorite recognizes, a count
 * of 0, and the fetcher as its effect source. The count of 0 makes CustomCategoryProcessor insert
 * it at the front. refresh hands off to the fetcher, and the effect list is always null.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite

import android.content.Context
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.sticker.repository.api.CategoryEffectApi
import com.ss.android.ugc.aweme.sticker.repository.api.buildEffectCategory
import com.ss.android.ugc.aweme.sticker.repository.api.icon
import com.ss.android.ugc.aweme.sticker.repository.filter.EffectFilter
import com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite.fetcher.FavoriteFetcher
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

class FavoriteCategoryImpl(val fetcher: FavoriteFetcher, private val context: Context) :
        FavoriteCategory {
    /**
     * setCategories reads this as the insertion index, so 0 means first.
     */
    private val position: Int = 0
    private val category: EffectCategoryModel = buildEffectCategory {
        this.id = "1"
        this.key = "sticker_category:favorite"
        // The label is read from the context once, when the instance is built.
        this.name = context.getString(R.string.sticker_tab_collection)
        icon {
            uri = "res:// /" + R.drawable.ic_sticker_collection_fill
        }
    }
    /**
     * The fetcher doubles as the category's effect source.
     */
    private val provider: CategoryEffectApi? = fetcher
    private val items: List<EffectFilter>? = null

    override fun getCount(): Int {
        return position
    }

    override fun getCategoryModel(): EffectCategoryModel {
        return category
    }

    override fun getEffectList(): List<EffectFilter>? {
        return items
    }

    override fun getCategoryInfo(): CategoryEffectApi? {
        return provider
    }

    override fun refresh() {
        fetcher.fetch()
    }
}
