/*
 * Tells the favorites category apart by the key that FavoriteCategoryImpl gives it.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite

import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

fun isFavorite(categoryModel: EffectCategoryModel): Boolean =
        categoryModel.key == "sticker_category:favorite"
