/*
 * Sticker list view model that loads the effects of one category and turns the repository's
 * loading status into UI state. selectCategory observes the category LiveData through
 * categoryObserver, and handleCategoryStatus maps each non-null status to a CommonUiState. On a
 * non-empty success, updateEffects refreshes the position mapper and then publishes the effects.
 * findEffect searches the published items for the first effect that is not downloaded, starting
 * from the request's adapter position.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.extension.findFirstNotDownload
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.view.internal.StickerStatesStore
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.main.DefaultStickerStatesStore
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

open class StickerListViewModel(
    protected val lifecycleOwner: LifecycleOwner,
    stickerDataManager: StickerPresenter2,
    clickController: StickerDispatcherApi,
    tagHandler: StickerTagHandler,
    stickerStatesStore: StickerStatesStore = DefaultStickerStatesStore(
        stickerDataManager.repository.getEffectPermission()
    )
) : BaseStickerListViewModel(
    lifecycleOwner,
    stickerDataManager,
    clickController,
    tagHandler,
    stickerStatesStore
) {

    override fun selectCategory(categoryKey: String) {
        // A blank key is ignored, so no LiveData is fetched or observed for it.
        if (categoryKey.isNotBlank()) {
            val liveData = stickerPresenter.repository.getCategoryRepository()
                .categoryEffectsLiveData(categoryKey, true)
            // Each call registers categoryObserver on the returned LiveData, bound to
            // lifecycleOwner.
            liveData.observe(lifecycleOwner, categoryObserver)
        }
    }

    /**
     * Open so that subclasses can change how statuses map to UI state.
     */
    open protected fun handleCategoryStatus(categoryWrapper: LiveDataWrapper<CategoryEffectModel>) {
        // Any status other than LOADING, ERROR or SUCCESS leaves the UI state unchanged.
        when (categoryWrapper.status) {
            LiveDataWrapper.STATUS.LOADING ->
                mutableUiState.value = CommonUiState.LOADING
            LiveDataWrapper.STATUS.ERROR ->
                mutableUiState.value = CommonUiState.ERROR
            LiveDataWrapper.STATUS.SUCCESS -> {
                val category = categoryWrapper.data
                val items = category?.effects
                // A successful load with null data, null effects or an empty effects list shows
                // EMPTY instead of the list. For example, a category with zero effects gives
                // EMPTY, and a category with three effects gives NONE followed by those three
                // items.
                if (category != null && items != null && items.isNotEmpty()) {
                    mutableUiState.value = CommonUiState.NONE
                    updateEffects(items)
                } else {
                    mutableUiState.value = CommonUiState.EMPTY
                }
            }
            else -> {}
        }
    }


    /**
     * Returns null while items holds no value. Null entries are dropped before the search.
     */
    override fun findEffect(request: StickerSelectRequest<Effect>): Effect? {
        return items.value?.let { list ->
            stickerPresenter.findFirstNotDownload(
                list.filterNotNull(),
                request.adapterPosition
            )
        }
    }

    protected fun updateEffects(effectList: List<Effect>) {
        // The mapper is updated before the LiveData is set, so observers that look up positions
        // see the new list.
        _stickerPositionMapper.setItems(effectList)
        mutableEffects.value = effectList
    }

    /**
     * A null wrapper is skipped.
     */
    private val categoryObserver = Observer<LiveDataWrapper<CategoryEffectModel>> { categoryWrapper ->
        categoryWrapper?.let {
            handleCategoryStatus(it)
        }
    }

}
