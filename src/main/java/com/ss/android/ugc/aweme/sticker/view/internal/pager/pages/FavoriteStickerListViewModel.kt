/*
 * Maps the favorite category's load status to a CommonUiState and an effect list. LOADING becomes
 * the loading state. An error whose StatusCodeException code is 8 is shown as empty, and any other
 * error is shown as an error. A successful load with effects sets NONE and forwards them to
 * updateEffects; otherwise it sets EMPTY and clears the list. Any other status leaves both values
 * unchanged.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager.pages

import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerListViewModel
import com.ss.android.ugc.effectmanager.common.exception.StatusCodeException
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

/**
 * All constructor arguments pass straight to StickerListViewModel; only the status handling
 * differs.
 */
class FavoriteStickerListViewModel(
    lifecycleOwner: LifecycleOwner, stickerDataManager: StickerPresenter2,
    clickController: StickerDispatcherApi,
    tagHandler: StickerTagHandler
) : StickerListViewModel(lifecycleOwner, stickerDataManager, clickController, tagHandler) {

    override fun handleCategoryStatus(wrapper: LiveDataWrapper<CategoryEffectModel>) {
        when (wrapper.status) {
            LiveDataWrapper.STATUS.LOADING -> mutableUiState.value = CommonUiState.LOADING
            LiveDataWrapper.STATUS.ERROR -> {
                // throwable may be null or of another type, and both cases fall through to ERROR.
                val exception = wrapper.throwable
                // Status code 8 is shown as an empty favorite list rather than an error
                if (exception is StatusCodeException && exception.statusCode == 8) {
                    mutableUiState.value = CommonUiState.EMPTY
                } else {
                    mutableUiState.value = CommonUiState.ERROR
                }
            }
            LiveDataWrapper.STATUS.SUCCESS -> {
                val effectCategory = wrapper.data
                val allEffectList = effectCategory?.effects
                // A null model, a null effect list and an empty list are all handled the same way,
                // as the empty state.
                if (effectCategory != null && allEffectList != null && allEffectList.isNotEmpty()) {
                    mutableUiState.value = CommonUiState.NONE
                    updateEffects(allEffectList)
                } else {
                    mutableUiState.value = CommonUiState.EMPTY
                    // The effects value is replaced with an empty list so that a previously loaded
                    // non-empty list does not stay on screen under the empty state.
                    mutableEffects.value = listOf()
                }
            }
            else -> {}
        }
    }
}
