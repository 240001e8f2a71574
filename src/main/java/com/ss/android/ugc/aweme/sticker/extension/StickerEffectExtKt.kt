/*
 * Extensions on StickerPresenter that turn effect choices into sticker requests sent through its
 * dispatcher. The currentEffect setter and submitEffectRequest dispatch directly. pinStickers
 * stores effects at a tab position, selects that tab and registers an auto-select matcher. It then
 * either dispatches a select request at once or first fetches the child or parent effect by id
 * through fetchEffectList2. Results reach the caller through the optional PinCallback, and the
 * dataManager loading flag decides whether a fetched child leads to the callback or to a dispatch.
 */
package com.ss.android.ugc.aweme.sticker.extension

import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.dispatcher.request.StickerRequest
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.aweme.sticker.panel.auto.CategoryEffectMatcher
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse
import com.bytedance.common.utility.collection.CollectionUtils

/**
 * current user selected effect
 */
var StickerPresenter.currentEffect: Effect?
    get() = dataManager.currentEffect
    set(effect) {
        // The request is posted to safeHandler and runs later; the getter reads dataManager, which
        // this setter never writes itself, so a read right after a write can still return the old
        // effect.
        safeHandler.post {
            if (effect != null) {
                submitEffectRequest(effect.createSelectedRequest(requestSource = RequestSource.MANUAL_SET))
            } else {
                // Setting null clears the sticker with an empty ClearStickerRequest instead of a
                // select request.
                submitEffectRequest(createEmptyRequest())
            }
        }
    }

/**
 * 根据effect id 查找远端数据
 */
fun StickerPresenter.fetchEffectList2(
    effectIds: List<String>,
    extraParams: Map<String, String>?,
    listener: EffectListPageListener?
) {
    dataManager.fetchEffectList(effectIds, extraParams, listener)
}

/**
 * 根据位置 pin 面板
 */
fun StickerPresenter.pinStickers(
    effects: List<Effect>,
    saveEffects: Boolean,
    canAutoSelect: Boolean,
    extraParams: Map<String, String>? = null,
    originFetchOptions: FetchOptions? = null,
    position: Int = dataManager.getPinIndex(),
    pinCallback: PinCallback? = null,
    autoSelectEffect: Effect? = effects.firstOrNull()
) {
    // An empty list returns without saving, selecting or calling pinCallback.
    if (effects.isEmpty()) return

    if (saveEffects) {
        dataManager.setEffects(position, effects)
    }

    // Without auto-select the caller only gets the effects back, with no effect to select.
    if (!canAutoSelect) {
        pinCallback?.onEffectsLoaded(effects, null)
    } else {
        // Effects is non-empty here, so this exits only when a caller passes null explicitly; no
        // callback fires.
        autoSelectEffect ?: return

        // The matcher ties the chosen effect to the pinned tab position; nothing is added if
        // stickerView or its autoPanel is null.
        stickerView?.autoPanel?.addMatcher(
            CategoryEffectMatcher(position, autoSelectEffect)
        )

        dataManager.selectTab(position)

        // 针对可展开的 effect，需要再请求一次  If effect is expandable，additional data confirmation is required
        if (StickerUtils.isExpandable(autoSelectEffect)) {
            // Only the first child of an expandable effect is fetched; with no children nothing
            // further happens and no callback fires.
            autoSelectEffect.children?.firstOrNull()?.let { childEffect ->
                fetchEffectList2(listOf(childEffect), extraParams, object : EffectListPageListener {
                    override fun onSuccess(response: EffectListResponse?) {
                        response?.data?.firstOrNull()?.let {
                            // The first fetched effect is selected; a null response or empty data
                            // calls nothing.
                            dataManager.selectEffect(it)

                            // While dataManager is still loading, the callback is told about the
                            // pin; otherwise the fetched child is dispatched as a manual
                            // selection.
                            if (dataManager.getIsLoading()) {
                                pinCallback?.onEffectsLoaded(effects, autoSelectEffect)
                            } else {
                                dispatcher.dispatch(
                                    it.createSelectedRequest(
                                        requestSource = RequestSource.MANUAL_SET,
                                        originFetchOptions = originFetchOptions
                                    )
                                )
                            }
                        }
                    }

                    // A failed child fetch reports an unsuccessful load.
                    override fun onError(e: TaskError?) {
                        pinCallback?.onLoadFinished(false)
                    }
                })
            }
        } else {
            // Only effects carrying a parent id are pre-selected in dataManager before any
            // request.
            if (!autoSelectEffect.parentId.isNullOrEmpty()) {
                dataManager.selectEffect(autoSelectEffect)
            }

            val currentEffect = autoSelectEffect
            when {
                // This branch applies only while loading and only to effects that are not
                // standalone; every other case goes to the direct dispatch below.
                dataManager.getIsLoading() && !StickerUtils.isStandalone(autoSelectEffect) -> {
                    if (!autoSelectEffect.parentId.isNullOrEmpty()) {
                        // The parent is fetched by id so its children and related collections can
                        // be cached before the original effect is dispatched.
                        fetchEffectList2(listOf(autoSelectEffect.parentId!!), null, object : EffectListPageListener {
                            override fun onSuccess(response: EffectListResponse?) {
                                val resultEffect = response?.data?.firstOrNull()
                                if (response != null && resultEffect != null) {
                                    // A parent without children counts as a failed load; a null
                                    // response or empty data calls nothing.
                                    if (!CollectionUtils.isEmpty(resultEffect.children)) {
                                        if (!CollectionUtils.isEmpty(response.collection)) {
                                            // Collection and bind effects from the response go
                                            // into the category repository before the callback and
                                            // dispatch.
                                            dataManager.repository.getCategoryRepository().putEffects(response.collection)
                                        }

                                        if (!CollectionUtils.isEmpty(response.bindEffects)) {
                                            dataManager.repository.getCategoryRepository()
                                                .putSearchEffects(response.bindEffects)
                                        }
                                        pinCallback?.onEffectsLoaded(effects, resultEffect)
                                        // Position is 1 when effects were saved and -1 otherwise,
                                        // the same mapping as the two dispatches below.
                                        dispatcher.dispatch(currentEffect.createSelectedRequest(
                                            position = if (saveEffects) 1 else -1,
                                            requestSource = RequestSource.MANUAL_SET,
                                            originFetchOptions = originFetchOptions
                                        ))
                                    } else {
                                        pinCallback?.onLoadFinished(false)
                                    }
                                }
                            }
                            override fun onError(e: TaskError?) {
                                pinCallback?.onLoadFinished(false)
                            }
                        })
                    } else {
                        // Without a parent id the effect itself is reported and dispatched at
                        // once.
                        pinCallback?.onEffectsLoaded(effects, autoSelectEffect)
                        dispatcher.dispatch(autoSelectEffect.createSelectedRequest(
                            position = if (saveEffects) 1 else -1,
                            requestSource = RequestSource.MANUAL_SET,
                            originFetchOptions = originFetchOptions
                        ))
                    }
                }
                else -> {
                    // Standalone effects report the loaded list with no auto-select effect before
                    // being dispatched.
                    if (StickerUtils.isStandalone(autoSelectEffect)) {
                        pinCallback?.onEffectsLoaded(effects, null)
                    }

                    dispatcher.dispatch(currentEffect.createSelectedRequest(
                        position = if (saveEffects) 1 else -1,
                        requestSource = RequestSource.MANUAL_SET,
                        originFetchOptions = originFetchOptions
                    ))
                }
            }
        }
    }
}


/**
 * Dispatches on the caller's thread, unlike the currentEffect setter, which posts the request.
 */
fun StickerPresenter.submitEffectRequest(request: StickerRequest<*>) {
    dispatcher.dispatch(request)
}
