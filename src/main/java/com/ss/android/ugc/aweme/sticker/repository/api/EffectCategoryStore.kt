/*
 * Store of sticker categories. setCategories takes raw EffectCategoryModel entries, addCategory
 * takes StickerCategory items, and getCategoryMap reads them back by String key.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

interface EffectCategoryStore {
    fun setCategories(list: MutableList<EffectCategoryModel>)

    fun addCategory(category: StickerCategory)

    fun getCategoryMap(): Map<String, StickerCategory>

    fun clear()
}
