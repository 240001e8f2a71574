/*
 * Declares the contract for a sticker presenter that also receives sticker and effect download
 * callbacks. It exposes the repository, tab count, current, pending and default effects, duration
 * and configuration. It accepts tab selection, per-tab effect lists, a loading flag, and effect
 * selection by object or by id. It also fetches effects for one panel or for a list of panels.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import com.ss.android.ugc.aweme.sticker.download.StickerDownloadCallback
import com.ss.android.ugc.aweme.sticker.repository.api.EffectDownloadCallback
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepository
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface StickerPresenter2 : StickerDownloadCallback, EffectDownloadCallback {

    val repository: StickerRepository

    val tabCount: Int

    val currentEffect: Effect?

    val pendingEffect: Effect?

    val defaultEffect: Effect?

    val duration: Long

    val isFavoriteEnabled: Boolean

    val managerConfig: StickerStateSource

    val panelState: StickerManagerConfigure

    fun selectTab(index: Int)

    fun setEffects(tabIndex: Int, data: List<Effect>)

    fun setLoading(loading: Boolean)

    fun getIsLoading(): Boolean

    fun selectEffect(effect: Effect?)

    fun selectEffectById(effectId: Long)

    fun fetchEffects(panel: String, extraParams: Map<String, String>?, listener: EffectListener?)

    /**
     * Takes several panel names at once and reports through a page listener, unlike fetchEffects,
     * which takes a single panel and a plain effect listener.
     */
    fun fetchEffectList(panels: List<String>, extraParams: Map<String, String>?, listener: EffectListPageListener?)
}
