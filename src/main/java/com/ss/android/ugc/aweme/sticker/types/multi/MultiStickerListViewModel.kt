/*
 * Drives the effect list shown in the secondary sticker panel for a selected parent or multi
 * effect. selectEffect picks one of two lookup paths from the multiSelect flag. Each path sets the
 * UI state and then looks up effect ids in the category repository, or in the search-effects store
 * for bound ids, before handing the result to updateEffects. Selection checks and item lookups go
 * through sticker presenter extensions, and category selection is ignored.
 */
package com.ss.android.ugc.aweme.sticker.types.multi

import android.os.Parcel
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.extension.findChildFirstNotDownload
import com.ss.android.ugc.aweme.sticker.extension.isCurrentUseChildEffect
import com.ss.android.ugc.aweme.sticker.extension.isCurrentUseEffect
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerListViewModel
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerSelectRequest
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.bytedance.common.utility.collection.CollectionUtils
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

class MultiStickerListViewModel(
    lifecycleOwner: LifecycleOwner, stickerDataManager: StickerPresenter2,
    clickController: StickerDispatcherApi,
    tagHandler: StickerTagHandler
) : StickerListViewModel(lifecycleOwner, stickerDataManager, clickController, tagHandler), MultiStickerSelector {
    /**
     * Chooses the selection path: true resolves bindIds first, and false resolves only children.
     */
    private var multiSelect = false

    override fun selectEffect(effect: Effect) {
        if (multiSelect) {
            updateStateForBindIds(effect)
        } else {
            updateStateForChildren(effect)
        }
    }

    override fun isMultiSelect(): Boolean {
        return multiSelect
    }

    /**
     * bindIds take priority over children, and an effect with neither shows EMPTY with an empty
     * list.
     */
    private fun updateStateForBindIds(effect: Effect) {
        val bindIds = effect.bindIds
        val children = effect.children

        if (!CollectionUtils.isEmpty(bindIds)) {
            mutableUiState.setValue(CommonUiState.NONE)
            showBoundEffects(effect, effect.bindIds!!)
        } else if (!CollectionUtils.isEmpty(children)) {
            mutableUiState.setValue(CommonUiState.NONE)
            showChildEffects(children)
        } else {
            mutableUiState.setValue(CommonUiState.EMPTY)
            mutableEffects.setValue(emptyList())
        }
    }

    /**
     * A null children list and an empty one are treated the same, and both produce the EMPTY
     * state.
     */
    private fun updateStateForChildren(effect: Effect) {
        val children = effect.children
        if (children == null || children.isEmpty()) {
            mutableUiState.setValue(CommonUiState.EMPTY)
            mutableEffects.setValue(emptyList())
        } else {
            mutableUiState.setValue(CommonUiState.NONE)
            showChildEffects(children)
        }
    }

    /**
     * Builds the list as a copy of the parent first, then each bound id found in the
     * search-effects store, in boundList order, skipping ids that are not in the store. For
     * example, bindIds ["a","b"] with only "a" stored gives [parent copy, a].
     */
    private fun showBoundEffects(effect: Effect, boundList: List<String>) {
        val store = stickerPresenter.repository.getCategoryRepository().getSearchEffects()

        val effectList = ArrayList<Effect>()

        val fixedEffect = copyEffect(effect)
        if (fixedEffect != null) {
            // Clearing bindIds on the copy rather than on the passed effect leaves the original's
            // bindIds intact for later selections.
            fixedEffect.bindIds = ArrayList()
            effectList.add(fixedEffect)
        }
        for (id in boundList) {
            val boundEffect = store[id]
            if (boundEffect != null) {
                effectList.add(boundEffect)
            }
        }
        updateEffects(effectList)
    }

    /**
     * Copies the effect by writing it to a Parcel and reading it back.
     */
    private fun copyEffect(effect: Effect): Effect? {
        val parcel = Parcel.obtain()
        // writeValue records the class with the data, so readValue needs a class loader that can
        // resolve Effect.
        parcel.writeValue(effect)
        // Rewinds to the start so readValue reads back what was just written.
        parcel.setDataPosition(0)
        val effectCopy = parcel.readValue(Effect::class.java.classLoader) as Effect
        parcel.recycle()
        return effectCopy
    }

    /**
     * Keeps childIdList order and drops ids missing from the category effects map.
     */
    private fun showChildEffects(childIdList: List<String>) {
        val map: Map<String, Effect> = stickerPresenter.repository.getCategoryRepository().getEffects()
        val list = ArrayList<Effect>()

        for (childId in childIdList) {
            val childEffect = map[childId]
            if (childEffect != null) {
                list.add(childEffect)
            }
        }
        updateEffects(list)
    }

    /**
     * Returns null when there are no items yet; otherwise it passes the non-null items and the
     * adapter position to findChildFirstNotDownload.
     */
    override fun findEffect(request: StickerSelectRequest<Effect>): Effect? {
        val items: List<Effect?>? = items.value
        return items?.let {
            stickerPresenter.findChildFirstNotDownload(it.filterNotNull(), request.adapterPosition)
        }
    }

    /**
     * Top-level effects are checked directly; a child reports not-in-use while in multi-select
     * mode and the pending effect is a multi effect.
     */
    override fun checkCurrentUse(effect: Effect, fromChild: Boolean): Boolean {
        return if (!fromChild) {
            stickerPresenter.isCurrentUseEffect(effect)
        } else if (multiSelect && StickerUtils.isMultiEffect(stickerPresenter.pendingEffect)) {
            false
        } else stickerPresenter.isCurrentUseChildEffect(effect)
    }

    override fun selectCategory(categoryKey: String) {
        // nothing
    }
}
