/*
 * Contract for loading one category's effects: a StickerCategoryRequest goes in, and
 * CategoryEffectModel results arrive through an Observable.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.request.StickerCategoryRequest
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import io.reactivex.Observable

interface CategoryEffectApi {
    fun fetchCategoryEffects(request: StickerCategoryRequest): Observable<CategoryEffectModel>
}
