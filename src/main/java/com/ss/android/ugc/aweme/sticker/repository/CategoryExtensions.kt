/*
 * Read-only helpers that take the current snapshot of a CategoryRepository's live data instead of
 * waiting for a load.
 */
package com.ss.android.ugc.aweme.sticker.repository

import com.ss.android.ugc.aweme.sticker.repository.api.CategoryRepository
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

fun CategoryRepository.categoryList(): List<EffectCategoryModel> {
    // Before any list is posted this returns an empty list rather than null.
    return categoryListLiveData().value ?: listOf()
}

fun CategoryRepository.categoryEffectMap(): Map<String, CategoryEffectModel?> {
    // Every category key is kept; a key whose live data holds no value yet maps to null.
    return this.categoryLiveDataMap().mapValues {
        it.value.value?.data
    }
}

fun CategoryRepository.categoryEffectModel(categoryName: String?, refresh: Boolean): CategoryEffectModel? {
    // A null category name returns null without querying the repository.
    return categoryName?.let { this.categoryEffectsLiveData(it, refresh).value?.data }
}
