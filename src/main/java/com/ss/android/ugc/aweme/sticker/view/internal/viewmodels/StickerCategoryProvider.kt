/*
 * Contract for loading sticker panel categories: callers trigger a fetch or a reload, then observe
 * the category list, the UI state and the loading flag as LiveData, and read the current category
 * index.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

interface StickerCategoryProvider {
    /**
     * Callers may omit the request, in which case a default-constructed
     * StickerPanelInfoFetcherRequest is passed.
     */
    fun fetchCategoryList(
        request: StickerPanelInfoFetcherRequest = StickerPanelInfoFetcherRequest()
    )

    fun reload()

    val categoryIndex: Int

    val categories: LiveData<List<EffectCategoryModel>>

    val uiState: LiveData<CommonUiState>

    val isLoading: LiveData<Boolean>
}
