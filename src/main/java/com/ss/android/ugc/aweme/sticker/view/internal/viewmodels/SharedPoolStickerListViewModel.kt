/*
 * Sticker list view model for a shared category pool. Its only change is findEffect, which picks
 * the follow-up effect to auto-download from the effects already loaded for the requested
 * category.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.extension.findFirstNotDownload
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.categoryList
import com.ss.android.ugc.aweme.sticker.view.internal.StickerStatesStore
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.Effect

class SharedPoolStickerListViewModel(
    lifecycleOwner: LifecycleOwner,
    stickerDataManager: StickerPresenter2,
    clickController: StickerDispatcherApi,
    tagHandler: StickerTagHandler,
    stickerStatesStore: StickerStatesStore
) : StickerListViewModel(
    lifecycleOwner,
    stickerDataManager,
    clickController,
    tagHandler,
    stickerStatesStore
) {

    /**
     * Uses only what the category repository already holds and triggers no fetch. Any missing
     * piece along the way yields null.
     */
    override fun findEffect(request: StickerSelectRequest<Effect>): Effect? {
        val position = request.adapterPosition
        val categoryPosition = request.categoryPosition
        val categoryList = stickerPresenter.repository.getCategoryRepository()
        val items = categoryList.categoryList()
        // Category position 0 is rejected as well as out-of-range ones. Example: with 5
        // categories, positions 0 and 5 return null, while positions 1 to 4 continue.
        if (categoryPosition <= 0 || items.size <= categoryPosition) {
            return null
        }

        // A category with a null key yields null.
        val category = items[categoryPosition].key?.let { key ->
            val effectsLiveData = categoryList.categoryEffectsLiveData(key, false)
            // Only the current LiveData value is read. If it is not a LiveDataWrapper holding a
            // CategoryEffectModel with a non-empty effect list, the result is null.
            val wrapper = (effectsLiveData.value as? LiveDataWrapper<*>)
            val categoryEffectModel = wrapper?.data as? CategoryEffectModel
            val effects = categoryEffectModel?.effects
            if (!effects.isNullOrEmpty()) {
                // The category's effects are handed to findFirstNotDownload together with the
                // clicked adapter position.
                stickerPresenter.findFirstNotDownload(
                    effects,
                    position
                )
            } else null
        }

        return category
    }
}
