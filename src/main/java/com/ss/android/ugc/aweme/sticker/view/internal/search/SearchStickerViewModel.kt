/*
 * Backs sticker search: binding a request records its keyword, passes the request to the
 * repository and subscribes this object to the repository's search results. Each result update
 * becomes a UI state. A successful, non-empty result is reordered so the presenter's current
 * effect comes first, then handed to the base list. selectedIndex reports whether that reorder
 * happened, and IndexMap looks up positions by effect id.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.search

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.request.SearchStickerRequest
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerItemList
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerListViewModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

internal class SearchStickerViewModel(
    lifecycleOwner: LifecycleOwner,
    stickerDataManager: StickerPresenter2,
    clickController: StickerDispatcherApi,
    tagHandler: StickerTagHandler,
) : StickerListViewModel(lifecycleOwner, stickerDataManager, clickController, tagHandler),
    Observer<Any?>, SearchStickerModel {

    /**
     * Either 0, when the current effect was found and moved to the front, or -1 otherwise.
     */
    override var selectedIndex: Int = -1

    override var keyword: String = ""

    /**
     * Category selection has no effect in this model.
     */
    override fun selectCategory(categoryKey: String) = Unit

    override fun bindRequest(request: SearchStickerRequest) {
        keyword = request.keyword
        stickerPresenter.repository.postFavoriteEvent(request)

        // Observe the results of the search.
        stickerPresenter.repository.getCategoryRepository().searchLiveData().observe(lifecycleOwner, this)
    }

    /**
     * The cast is unchecked, so the observed LiveData must carry
     * LiveDataWrapper<SearchEffectResponse> values.
     */
    override fun onChanged(wrapper: Any?) {
        onSearchResult(wrapper as LiveDataWrapper<SearchEffectResponse>?)
    }

    fun onSearchResult(result: LiveDataWrapper<SearchEffectResponse>?) {
        if (result == null) {
            return
        }
        when (result.status) {
            LiveDataWrapper.STATUS.LOADING -> mutableUiState.value = CommonUiState.LOADING
            LiveDataWrapper.STATUS.SUCCESS -> {
                val response = result.data
                val effects = response?.effects
                // A null response, a null list and an empty list all show the empty state and
                // leave the item list untouched.
                if (response == null || effects == null || effects.isEmpty()) {
                    mutableUiState.value = CommonUiState.EMPTY
                } else {
                    mutableUiState.value = CommonUiState.NONE

                    val currentEffect = stickerPresenter.currentEffect
                    // Reordering a mutable copy leaves the response's own list as it is until the
                    // copy is written back.
                    val editableList = effects.toMutableList()
                    moveEffectToFront(currentEffect, editableList)
                    updateEffects(editableList)

                    // Fix the object with the effects resequenced
                    response.effects = editableList
                }
            }
            LiveDataWrapper.STATUS.ERROR -> mutableUiState.value = CommonUiState.ERROR
            else -> { } // Do nothing
        }
    }

    /**
     * Moves the effect to the first position in the [list]
     */
    private fun moveEffectToFront(currentEffect: Effect?, list: MutableList<Effect>) {
        // With no current effect nothing is reordered.
        if (currentEffect == null) {
            selectedIndex = -1
            return
        }

        // Example: results [A, B, C] with B current become [B, A, C] and selectedIndex 0; the
        // presenter's object replaces the list's matching entry. Returning right after the edit
        // stops iteration over the changed list.
        list.forEachIndexed { index, effect ->
            if (effect.effectId == currentEffect.effectId) {
                list.removeAt(index)
                list.add(0, currentEffect)
                selectedIndex = 0
                return
            }
        }

        // Reached when no result shares the current effect's effectId, so the list keeps its
        // order.
        selectedIndex = -1
    }

    override fun createItemList(): StickerItemList<Effect> = IndexMap()

    /**
     * Maps each effect id to its position in the last list passed to setItems; null or unknown
     * effects give -1.
     */
    private class IndexMap : StickerItemList<Effect> {
        private val indexById = HashMap<String, Int>()

        override fun indexOfItem(data: Effect?): Int {
            return if (data == null) {
                -1
            } else {
                indexById[data.id] ?: -1
            }
        }

        override fun setItems(list: List<Effect?>) {
            if (list.isEmpty()) {
                clearIndices()
            } else {
                clearIndices()
                // Null entries are skipped but still take a position, so [X, null, Y] maps X to 0
                // and Y to 2; a repeated id keeps its last position.
                list.forEachIndexed { index, effect ->
                    effect?.run { indexById[id] = index }
                }
            }
        }

        fun clearIndices() {
            indexById.clear()
        }
    }
}
