/*
 * Declares the effect operations as asynchronous calls that deliver results and errors to effect
 * SDK listeners instead of returning them. The one exception is isEffectReady2, which answers
 * directly. The companion's mode codes select which kind of check checkUpdate performs, and the
 * combine extensions chain these calls together. getManager exposes the underlying SDK manager,
 * which may be null.
 */
package com.ss.android.ugc.tools.effect.api

import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface EffectManager {
    /**
     * These are ordinary vals rather than const. The combine helpers pass modeDefault for panel
     * lists, modeFetch for panel info and modeUpdate for a single category.
     */
    companion object {
        val modeDefault = 0
        val modeUpdate = 1
        val modeFetch = 2
    }

    /**
     * get stickers in a panel; the first page is fetched without the update check.
     */
    fun fetchPanel(panel: String, isFirstPage: Boolean, checkUpdate: Boolean, listener: ChannelListener)

    /**
     * like fetchPanel, for the panel info
     */
    fun fetchPanelInfo(panel: String, isFirstPage: Boolean, extra: String?, cursor: Int, count: Int, checkUpdate: Boolean,
                       listener: PanelInfoListener)

    /**
     * Pages through one category's effects; checkUpdate selects the SDK's update-checking fetch.
     */
    fun fetchCategoryEffects(
        panel: String,
        category: String?,
        page: Int,
        count: Int,
        cursor: Int,
        extra: String?,
        checkUpdate: Boolean,
        listener: CategoryPageListener
    )

    fun fetchEffect(effect: Effect, listener: EffectListener)

    fun fetchEffectById(effectId: String, map: Map<String, String>?, listener: EffectListener?)

    fun fetchEffectsByIds(effectIds: List<String>, map: Map<String, String>?, listener: EffectListPageListener?)

    /**
     * fetchMode is modeDefault, modeUpdate or modeFetch; modeUpdate needs both panel and category
     */
    fun checkUpdate(panel: String?, category: String?, fetchMode: Int, listener: StatusListener, map: Map<String, String>? = null)

    /**
     * In EffectManagerImpl this changes the favorite state of the ids according to isFavorite,
     * calling modifyFavoriteList.
     */
    fun fetchFavorites(panel: String, favoriteIds: List<String>, isFavorite: Boolean, listener: StringListListener)

    fun searchEffects(panel: String, keyword: String, cursor: Int, count: Int,
                      map: Map<String, String>?, listener: SearchEffectListener)

    /**
     * In EffectManagerImpl this calls the SDK's fetchFavoriteList, and the result arrives on a
     * FavoriteListListener.
     */
    fun fetchPanelCategories(panel: String, listener: FavoriteListListener)
    fun release()
    fun isEffectReady2(effect: Effect): Boolean
    fun getManager(): com.ss.android.ugc.effectmanager.EffectManager?
}
