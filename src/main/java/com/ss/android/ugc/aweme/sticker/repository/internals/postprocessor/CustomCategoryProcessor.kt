/*
 * Holds extra sticker categories by key and splices their models into a category list that the
 * caller passes in. addCategory stores or replaces an entry. setCategories walks the stored
 * entries in insertion order and puts each model at the index its getCount gives. clear calls
 * refresh on every stored category without removing any.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor

import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.api.StickerCategory
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

open class CustomCategoryProcessor : EffectCategoryStore {
    private val customCategories = mutableMapOf<String, StickerCategory>()
    /**
     * This is the same object as customCategories, typed read-only, so later addCategory calls
     * show up through getCategoryMap.
     */
    private val categoryMap: Map<String, StickerCategory> = customCategories

    override fun setCategories(origin: MutableList<EffectCategoryModel>) {
        // Insert at the category's position when it fits the list, otherwise append.
        getCategoryMap().forEach { (_, category) ->
            val replace =
                    if (category.getCount() in 0..origin.size) category.getCount() else -1

            if (replace >= 0) {
                origin.add(replace, category.getCategoryModel())
            } else {
                origin.add(category.getCategoryModel())
            }
        }
    }

    override fun getCategoryMap(): Map<String, StickerCategory> {
        return categoryMap
    }

    override fun addCategory(category: StickerCategory) {
        // A second category with the same key replaces the first and keeps the first one's place
        // in iteration order.
        customCategories[category.getCategoryModel().key] = category
    }

    override fun clear() {
        // Entries stay in the map; only each one's refresh is called.
        customCategories.forEach { (_, category) -> category.refresh() }
    }
}
