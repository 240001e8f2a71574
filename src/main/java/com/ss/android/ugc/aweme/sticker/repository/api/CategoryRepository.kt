/*
 * Read side of the sticker panel's categories. Panel info, the category list and each category's
 * effect list are exposed as LiveData, with panel info and effects wrapped in LiveDataWrapper. Two
 * String-keyed Effect maps are read through getEffects and getSearchEffects and fed through the
 * matching put methods, alongside a LiveData for search responses.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse

interface CategoryRepository {
    fun panelInfoLiveData(): LiveData<LiveDataWrapper<PanelInfoModel>>

    fun categoryListLiveData(): LiveData<List<EffectCategoryModel>>

    /**
     * When a caller passes only categoryKey, refresh defaults to true.
     */
    fun categoryEffectsLiveData(categoryKey: String, refresh: Boolean = true): LiveData<LiveDataWrapper<CategoryEffectModel>>

    fun categoryLiveDataMap(): Map<String, LiveData<LiveDataWrapper<CategoryEffectModel>>>

    fun getEffects(): Map<String, Effect>

    fun getSearchEffects(): Map<String, Effect>

    fun putEffects(effects: List<Effect>)

    fun putSearchEffects(effects: List<Effect>)

    fun searchLiveData(): LiveData<LiveDataWrapper<SearchEffectResponse>>
}
