/*
 * Routes sticker requests through the filters, then either clears the selection or runs a select
 * pipeline. The select pipeline downloads the effect, waits for any ongoing download to finish,
 * checks the effect against the condition again, and selects it in the presenter. Each step hands
 * off to the next through callbacks, so the order is always fetchEffect, prepareSticker,
 * applySticker. The parent sticker on the presenter config is updated as soon as a request is
 * dispatched. Registered listeners hear about each applied or cleared session.
 */
package com.ss.android.ugc.aweme.sticker.dispatcher

import android.text.TextUtils
import com.ss.android.ugc.aweme.sticker.dispatcher.filter.RequestFilter
import com.ss.android.ugc.aweme.sticker.dispatcher.request.ClearStickerRequest
import com.ss.android.ugc.aweme.sticker.dispatcher.request.SelectStickerRequest
import com.ss.android.ugc.aweme.sticker.dispatcher.request.StickerRequest
import com.ss.android.ugc.aweme.sticker.extension.createEmptyRequest
import com.ss.android.ugc.aweme.sticker.fetcher.FetchCallback
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.presenter.StickerStateSource
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * Handler for sticker requests
 * It can receive [SelectStickerRequest], [ClearStickerRequest] requests,
 * and drops a request when any of the [filters] accepts it
 *
 * When [Effect] is selected, it will firstly start [fetchEffect],
 * and once the fetch succeeds or completes, it starts [prepareSticker].
 * When preparing is done and the [checker] still matches, it starts [applySticker]
 * to select the sticker in the [presenter]
 *
 * During the request, if there are listeners, they will receive the callback
 */
class StickerDispatcher @JvmOverloads constructor(
    private val dataManager: StickerPresenter2,
    checker: EffectCondition? = null,
) : StickerDispatcherApi {
    /**
     * Falls back to DefaultEffectChecker, which also matches when the effect or its id is null, so
     * passing null does not switch the check off.
     */
    private val checker = checker ?: DefaultEffectChecker
    /**
     * Read through the getter on every use, so it reflects whatever managerConfig the dataManager
     * holds at that moment.
     */
    private val presenter: StickerStateSource
        get() = dataManager.managerConfig

    private val listeners = arrayListOf<StickerListener>()

    /**
     * Duplicates are ignored, so a listener added twice is still notified once per event, and
     * listeners are notified in the order they were added.
     */
    override fun addListener(listener: StickerListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    //request filter
    private val filters = arrayListOf<RequestFilter>()

    /**
     * A request goes on only when no filter accepts it, so a single accepting filter drops it.
     * Requests of any type other than ClearStickerRequest or SelectStickerRequest are ignored.
     */
    override fun <T> dispatch(request: StickerRequest<T>) {
        if (filters.none { it.accepts(request) }) {
            when (request) {
                is ClearStickerRequest -> {
                    dataManager.managerConfig.updateParentSticker(null)
                    clearSticker(request)
                }
                is SelectStickerRequest -> {
                    // The parent is updated at dispatch time, before the download starts, so it
                    // already reflects this request while the fetch and prepare steps run.
                    dataManager.managerConfig.updateParentSticker(request.sticker)
                    fetchEffect(request)
                }
            }
        }
    }

    /**
     * Wraps the caller's FetchOptions in a FetchCallback that forwards each event and moves on to
     * prepareSticker after onComplete or onSuccess. onStart, onProgress and onError only forward,
     * so an error ends the pipeline without applying anything.
     */
    private fun fetchEffect(request: SelectStickerRequest) {
        val callback = object : FetchCallback {
            override fun onComplete(effect: Effect?) {
                request.callback?.let {
                    // A caller that is itself a FetchCallback gets onComplete, while a plain
                    // FetchOptions caller gets onSuccess instead.
                    if (it is FetchCallback) {
                        it.onComplete(effect)
                    } else {
                        it.onSuccess(effect)
                    }
                }
                prepareSticker(request)
            }

            override fun onStart(effect: Effect?) {
                request.callback?.onStart(effect)
            }

            override fun onError(effect: Effect?, e: TaskError?) {
                request.callback?.onError(effect, e)
            }

            override fun onProgress(effect: Effect?, progress: Int) {
                request.callback?.onProgress(effect, progress)
            }

            override fun onSuccess(effect: Effect?) {
                request.callback?.onSuccess(effect)
                prepareSticker(request)
            }

        }
        // Effects of type 1, 2 or -1 are not downloaded. Success is reported at once, which
        // forwards onSuccess and continues to prepareSticker.
        if (isSpecialType(request.sticker)) {
            callback.onSuccess(request.sticker)
            return
        }
        dataManager.downloadEffect(StickerDownloadRequest(request.sticker), callback)
    }


    /**
     * Waits for an ongoing download before applying. If the sticker is not downloading, or is one
     * of the types that skip download, the update runs at once on the calling thread.
     */
    private fun prepareSticker(request: SelectStickerRequest) {
        val prepareCallback = object : EffectUpdateCallback {
            override fun onUpdate() {
                request.prepareCallback?.onUpdate()
                // The condition is checked only after the caller's prepareCallback has been
                // notified, so the caller hears the update even when the sticker is then not
                // applied.
                if (!checker.matches(request.sticker, dataManager)) {
                    return
                }
                applySticker(request)
            }
        }
        if (!isSpecialType(request.sticker) && dataManager.isDownloading(request.sticker)) {
            dataManager.onDownloadStart(request.sticker, prepareCallback)
        } else {
            prepareCallback.onUpdate()
        }
    }

    /**
     * Resets an unrelated previous sticker first and then selects this one. A sticker that is
     * already checked goes through selectMultiSticker with the request position instead of
     * selectSticker.
     */
    private fun applySticker(request: SelectStickerRequest) {
        val sticker = request.sticker
        val source = request.requestSource
        val position = request.position
        resetPreviousSticker(sticker)
        if (presenter.isStickerChecked(sticker)) {
            presenter.selectMultiSticker(sticker, request.position)
        } else {
            presenter.selectSticker(sticker)
        }
        val session = StickerSession(sticker,
            position,
            source,
            extraData = request.extraData)
        dataManager.managerConfig.postSession(session)
        for (listener in listeners) {
            listener.onApplied(session)
        }
        // The related effect is downloaded with no callback, so its result is not tracked and does
        // not affect this selection.
        if (request.relatedEffect != null) {
            dataManager.downloadEffect(StickerDownloadRequest(request.relatedEffect), null)
        }
    }

    /**
     * Example: a pending child with parentId A followed by a new sticker with parentId A is kept.
     * If the new sticker's parentId is B, or the pending sticker has no parentId, an empty request
     * is dispatched first. A pending parent sticker or a new sticker that is not selectable skips
     * the reset.
     */
    private fun resetPreviousSticker(sticker: Effect) {
        if (!StickerUtils.isSelectable(sticker)) return
        val previousSticker = dataManager.pendingEffect
        if (previousSticker != null && !StickerUtils.isParentSticker(previousSticker) && (TextUtils.isEmpty(
                previousSticker.parentId)
                    || previousSticker.parentId != sticker.parentId)
        ) {
            dispatch(createEmptyRequest())
            // Dispatching the empty request can pass through dispatch's own parent update, so the
            // parent is set back to the new sticker afterwards.
            dataManager.managerConfig.updateParentSticker(sticker)
        }
    }

    private fun clearSticker(request: ClearStickerRequest) {
        val sticker = request.sticker
        val source = request.requestSource
        val position = request.position
        presenter.selectSticker(null)
        // Listeners get onCleared only when the sticker is not still checked after the selection
        // has been cleared.
        if (!presenter.isStickerChecked(sticker)) {
            for (listener in listeners) {
                listener.onCleared(DismissSession(sticker, position, source,
                    extraData = request.extraData))
            }
        }
    }

    private fun isSpecialType(effect: Effect): Boolean {
        return effect.effectType == 1 || effect.effectType == 2 || effect.effectType == -1
    }

}
