// Stand-in for the effect SDK's repository types (com.ss.android.ugc.effectmanager.effect.repository), outside code
// that can't be had: what the tree's repositories (EffectRepository, FavoriteRepository, EffectChannelHandler) are.
// Each start returns the id under which the request's listener waits for its result.
package com.ss.android.ugc.effectmanager.effect.repository

import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectTag
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener
import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface IEffectRepository {
    fun downloadEffect(effect: Effect, listener: EffectListener?): String
    fun fetchEffect(effect: Effect, listener: EffectListener?): String
    fun fetchEffectsByIds(tagNames: List<String>?, extraParams: Map<String, String>?, tag: EffectTag?): String
    fun fetchEffectListByIds(tagNames: List<String>?, params: Map<String, String>?, listener: EffectListPageListener?): String
    fun searchEffects(panel: String, tab: String, cursor: Int, count: Int, params: Map<String, String>?,
                      listener: SearchEffectListener?): String
    fun downloadEffectList(checkList: List<Effect>, effectExtra: DownloadEffectExtra?, listener: EffectTag?): String
}

interface IFavoriteRepository {
    fun fetchFavoriteList(cursor: String?, listener: FavoriteListListener?): String
    fun modifyFavoriteList(operateType: String?, effectIds: List<String>?, checkAll: Boolean, listener: StringListListener?): String
}

interface EffectTaskApi {
    fun startEffectTask(categoryName: String, useCache: Boolean, listener: ChannelListener?): String
    fun startPanelTask(categoryName: String, useCache: Boolean, version: String?, offset: Int, size: Int, update: Boolean,
                       listener: PanelInfoListener?): String
    fun startSearchTask(panel: String, version: String?, offset: Int, count: Int, source: Int, extra: String?,
                        providerEffectOnly: Boolean, listener: CategoryPageListener?): String
    fun startMapTask(effectId: String?, modelName: String?, rm: Int, extraInfo: Map<String, String>?,
                     listener: StatusListener?): String
}
