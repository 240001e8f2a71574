package com.ss.android.ugc.tools.effect.api

import com.ss.android.ugc.effectmanager.e
import com.ss.android.ugc.effectmanager.effect.listener.a_2
import com.ss.android.ugc.effectmanager.effect.listener.f
import com.ss.android.ugc.effectmanager.effect.listener.g
import com.ss.android.ugc.effectmanager.effect.listener.h
import com.ss.android.ugc.effectmanager.effect.listener.k
import com.ss.android.ugc.effectmanager.effect.listener.l
import com.ss.android.ugc.effectmanager.effect.listener.n
import com.ss.android.ugc.effectmanager.effect.listener.r
import com.ss.android.ugc.effectmanager.effect.listener.u
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * Contract for effect fetching. Every call reports its result, or a failure, through the listener
 * passed to it.
 */
interface EffectManager {
    /**
     * Values for the fetchMode argument of checkUpdate.
     */
    companion object {
        val modeDefault = 0
        val modeUpdate = 1
        val modeFetch = 2
    }

    /**
     * get stickers in a panel; the first page is fetched without the update check.
     */
    fun fetchPanel(panel: String, isFirstPage: Boolean, checkUpdate: Boolean, listener: g)

    /**
     * like fetchPanel, for the panel info
     */
    fun fetchPanelInfo(panel: String, isFirstPage: Boolean, extra: String?, cursor: Int, count: Int, checkUpdate: Boolean,
                       listener: n)

    fun fetchCategoryEffects(
        panel: String,
        category: String?,
        page: Int,
        count: Int,
        cursor: Int,
        extra: String?,
        checkUpdate: Boolean,
        listener: f
    )

    fun fetchEffect(effect: Effect, listener: k)

    /**
     * The listener may be null. The request is still made but its result is not delivered.
     */
    fun fetchEffectById(effectId: String, map: Map<String, String>?, listener: k?)

    fun fetchEffectsByIds(effectIds: List<String>, map: Map<String, String>?, listener: h?)

    /**
     * fetchMode is modeDefault, modeUpdate or modeFetch; modeUpdate needs both panel and category
     */
    fun checkUpdate(panel: String?, category: String?, fetchMode: Int, listener: a_2, map: Map<String, String>? = null)

    /**
     * Sends the favorite state for favoriteIds in the given panel.
     */
    fun fetchFavorites(panel: String, favoriteIds: List<String>, isFavorite: Boolean, listener: r)

    fun searchEffects(panel: String, keyword: String, cursor: Int, count: Int,
                      map: Map<String, String>?, listener: u)

    fun fetchPanelCategories(panel: String, listener: l)
    /**
     * After this, the implementation reports every request as failed through its listener and
     * getManager returns null.
     */
    fun release()
    /**
     * Returns false whenever the implementation is not initialized, without querying any manager.
     */
    fun isEffectReady2(effect: Effect): Boolean
    fun getManager(): e?
}
