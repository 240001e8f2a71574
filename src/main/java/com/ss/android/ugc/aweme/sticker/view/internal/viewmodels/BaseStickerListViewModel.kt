/*
 * Base view model for a sticker list. It exposes the effects, the UI state, per-effect download
 * state and one-shot events as LiveData. submitRequest turns a selection request into a posted
 * click event and then into a dispatch to the click controller. The dispatch carries fetchOptions,
 * whose download callbacks write progress into the shared states store and, on failure, also emit
 * the effect as an event. Subclasses supply findEffect to pick a follow-up effect to download, and
 * may replace the position index used by indexOf.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bolts.Task
import com.bytedance.jedi.arch.Event
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.extension.createEffectRequest
import com.ss.android.ugc.aweme.sticker.extension.createSelectedRequest
import com.ss.android.ugc.aweme.sticker.extension.isCurrentUseChildEffect
import com.ss.android.ugc.aweme.sticker.extension.isCurrentUseEffect
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.aweme.sticker.presenter.ClickStickerEvent
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.isEffectDownloading
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.aweme.sticker.view.internal.StickerStatesStore
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectMarkerB
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.CommonDataState
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.Callable

abstract class BaseStickerListViewModel(
    lifecycleOwner: LifecycleOwner,
    private val stickerDataManager: StickerPresenter2,
    private val clickController: StickerDispatcherApi,
    private val tagHandler: StickerTagHandler,
    private val stickerStatesStore: StickerStatesStore
) : HumbleViewModel(lifecycleOwner),
    StickerDataStore<Effect> {
    /**
     * Disposed when the view model is cleared.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val effectsData = MutableLiveData<List<Effect?>?>()
    private val uiStateData = MutableLiveData<CommonUiState?>()
    private val eventData = MutableLiveData<Event<Effect>>()
    /**
     * Download callbacks attached to every selection request. A null effect is ignored. onStart
     * and onProgress both map to DOWNLOADING, with onStart passing a null progress. onError also
     * wraps the effect in an Event so the view can react to the failure once.
     */
    private val fetchOptions = object : FetchOptions {
        override fun onSuccess(effect: Effect?) {
            updateState(effect ?: return, CommonDataState.DOWNLOAD_SUCCESS, null)
        }

        override fun onStart(effect: Effect?) {
            updateState(effect ?: return, CommonDataState.DOWNLOADING, null)
        }

        override fun onError(effect: Effect?, taskError: TaskError?) {
            updateState(effect ?: return, CommonDataState.DOWNLOAD_FAILED, null)
            mutableEvents.value = Event(effect)
        }

        override fun onProgress(effect: Effect?, progress: Int) {
            updateState(effect ?: return, CommonDataState.DOWNLOADING, progress)
        }
    }

    protected val stickerPresenter: StickerPresenter2
        get() = stickerDataManager
    protected val mutableEffects: MutableLiveData<List<Effect?>?>
        get() = effectsData
    protected val mutableUiState: MutableLiveData<CommonUiState?>
        get() = uiStateData
    protected val mutableEvents: MutableLiveData<Event<Effect>>
        get() = eventData
    /**
     * Built lazily through the open createItemList, so the base constructor never calls it and a
     * subclass override that reads its own fields works.
     */
    protected val _stickerPositionMapper: StickerItemList<Effect> by lazy { createItemList() }

    /**
     * States are read from the injected stickerStatesStore rather than held here, so any holder of
     * the same store sees the same download states.
     */
    override val dataStateLiveData: LiveData<Triple<Effect, CommonDataState, Int?>?>
        get() = stickerStatesStore.getStateLiveData()
    override val items: LiveData<List<Effect?>?>
        get() = effectsData
    override val uiStateLiveData: LiveData<CommonUiState?>
        get() = uiStateData
    override val events: LiveData<Event<Effect>>
        get() = eventData

    override fun resolveState(data: Effect): Pair<CommonDataState, Int?> {
        return stickerStatesStore.getState(data)
    }

    override fun submitRequest(request: StickerSelectRequest<Effect>) {
        val effect = request.effect
        val adapterPosition = request.adapterPosition
        val categoryPos = request.categoryPosition
        val supportCancel = request.supportCancel
        val isModule = request.isChildEffect
        val needDownloadNext = request.autoDownloadNext
        val exposedAwemeList = request.extraData
        val onUpdate = request.onUpdate
        val onCanceled = request.doOnCancel
        val onProcessing = request.doOnSelected
        // The click is dropped completely, with no click event posted, while the current effect
        // has clicks disabled.
        if (StickerUtils.isClickDisabled(stickerDataManager.currentEffect)) {
            return
        }
        val currentUse = checkCurrentUse(effect, isModule)
        // Example: if the effect is in use and supportCancel is true, the posted event marks a
        // cancel. If supportCancel is false, it is reported as a plain click even though the
        // effect is in use.
        val cancelCurrent = if (supportCancel) currentUse else false
        stickerDataManager.managerConfig.postClickEvent(ClickStickerEvent(effect, categoryPos, adapterPosition, cancelCurrent, isModule))
        // Tapping a top-level effect that is already in use either cancels it by dispatching a
        // plain effect request (when supportCancel is set) or does nothing. A child effect in use
        // falls through and is selected again.
        if (currentUse && !isModule) {
            if (supportCancel) {
                onCanceled?.invoke()
                clickController.dispatch(createEffectRequest(effect, adapterPosition, RequestSource.UI_CLICK, exposedAwemeList))
            }

            return
        }
        // An effect whose download is still running is not dispatched again, although its click
        // event was already posted above.
        if (stickerDataManager.isEffectDownloading(effect)) {
            return
        }
        onProcessing?.invoke()
        // The effect is tagged with the private Marker before the selection is dispatched.
        tagHandler.updateTag(effect, Marker)
        // findEffect is consulted only when autoDownloadNext is set; otherwise the next-download
        // slot is null.
        clickController.dispatch(effect.createSelectedRequest(adapterPosition, RequestSource.UI_CLICK, (if (needDownloadNext) findEffect(request) else null), exposedAwemeList, fetchOptions, onUpdate,
            categoryPos))
    }

    /**
     * Returns the effect to download after the requested one, or null when there is none.
     */
    protected abstract fun findEffect(request: StickerSelectRequest<Effect>): Effect?

    protected fun updateState(effect: Effect, state: CommonDataState, progress: Int?) {
        stickerStatesStore.updateState(effect, state, progress, true)
    }

    /**
     * Top-level effects are checked against the current effect, and child effects against the
     * current child effect.
     */
    protected open fun checkCurrentUse(effect: Effect, isChild: Boolean): Boolean {
        return if (!isChild) stickerDataManager.isCurrentUseEffect(effect) else stickerDataManager.isCurrentUseChildEffect(effect)
    }

    /**
     * Returns -1 when the effect is null or not indexed.
     */
    override fun indexOf(effect: Effect?): Int {
        return _stickerPositionMapper.indexOfItem(effect)
    }

    protected open fun createItemList(): StickerItemList<Effect> {
        return EffectIndex()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Maps effectId and resourceId to list positions. A lookup tries effectId first and falls back
     * to resourceId.
     */
    private class EffectIndex : StickerItemList<Effect> {
        private val effectIdIndex = HashMap<String, Int>()
        private val resourceIdIndex = HashMap<String, Int>()

        override fun indexOfItem(effect: Effect?): Int {
            if (effect == null) {
                return -1
            }
            // Example: an effect whose effectId is not indexed but whose resourceId maps to 3
            // returns 3. If its resourceId is empty, the result is -1.
            val index = effectIdIndex[effect.effectId] ?: run {
                if (TextUtils.isEmpty(effect.resourceId)) {
                    return -1
                }
                resourceIdIndex[effect.resourceId] ?: return -1
            }
            return index
        }

        /**
         * The maps are cleared at once, and the refill runs inside a Bolts Task.call. Empty ids
         * are never indexed. When two items share an id, the later position overwrites the
         * earlier: for an id at positions 1 and 4, the index keeps 4.
         */
        override fun setItems(list: List<Effect?>) {
            clear()
            Task.call(Callable {
                for ((index, item) in list.withIndex()) {
                    item?.run {
                        if (!TextUtils.isEmpty(effectId)) {
                            effectIdIndex[effectId] = index
                        }
                        if (!TextUtils.isEmpty(resourceId)) {
                            resourceIdIndex[resourceId] = index
                        }
                    }
                }
            })
        }

        fun clear() {
            effectIdIndex.clear()
            resourceIdIndex.clear()
        }
    }

    /**
     * Tag marker passed to tagHandler.updateTag on each dispatched selection.
     */
    private object Marker : EffectMarkerB
}
