/*
 * One sticker category: its model, an optional effect list and CategoryEffectApi, a count, and
 * refresh. The empty companion lets companion extensions be declared on StickerCategory.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.filter.EffectFilter
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

interface StickerCategory {
    fun getEffectList(): List<EffectFilter>?
    fun getCount(): Int
    fun getCategoryInfo(): CategoryEffectApi?
    fun getCategoryModel(): EffectCategoryModel
    fun refresh()

    companion object
}
