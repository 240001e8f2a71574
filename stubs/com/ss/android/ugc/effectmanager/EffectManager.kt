// Stand-in for the effect SDK's EffectManager (com.ss.android.ugc.effectmanager): the client of the effect
// platform's server, which can't be had here. A plain stand-in that lets the tools' code run: after init() it
// answers every panel, category, search and favourite request with an empty answer, and an effect request with
// "not found" (nothing can be downloaded, so no effect is ever ready). Before init() or after destroy() every
// request fails. Its listener registry (the tree's EffectCache: in-flight tasks' listeners by task flag) is where the
// SDK's repositories look up a finished task's listener; this stand-in answers each request at once and registers
// none there. Only the members the callers use.
package com.ss.android.ugc.effectmanager

import android.content.Context
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse
import com.ss.android.ugc.effectmanager.link.model.host.Host

class EffectManager {
    private var configuration: EffectConfiguration? = null

    val listenerManager = EffectCache()

    val context: Context?
        get() = configuration?.context

    val hosts: List<Host>
        get() = configuration?.hosts ?: emptyList()

    fun init(configuration: EffectConfiguration?): Boolean {
        this.configuration = configuration
        return configuration != null
    }

    fun destroy() {
        configuration = null
    }

    private fun failure(): TaskError? =
        if (configuration == null) TaskError(IllegalStateException("effect manager not initialized")).apply {
            errorCode = -1
        } else null

    private fun notFound(what: String) = TaskError(IllegalStateException("$what: no effect platform server")).apply {
        errorCode = NOT_FOUND
    }

    private fun channel(panel: String, listener: ChannelListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onSuccess(EffectChannelResponse())
    }

    fun fetchEffectList(panel: String, listener: ChannelListener?) = channel(panel, listener)

    fun fetchEffectList(panel: String, checkUpdate: Boolean, listener: ChannelListener?) = channel(panel, listener)

    private fun panelInfo(listener: PanelInfoListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onSuccess(PanelInfoModel())
    }

    fun fetchPanelInfo(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int, count: Int,
                       listener: PanelInfoListener?) = panelInfo(listener)

    fun fetchPanelInfoWithUpdate(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int,
                                 count: Int, listener: PanelInfoListener?) = panelInfo(listener)

    private fun categoryPage(category: String?, listener: CategoryPageListener?) {
        val error = failure()
        if (error != null) listener?.onError(error)
        else listener?.onSuccess(CategoryPageModel().apply {
            categoryEffects = CategoryEffectModel().apply { categoryKey = category ?: "" }
        })
    }

    fun fetchCategoryEffect(panel: String, category: String?, page: Int, count: Int, cursor: Int, extra: String?,
                            listener: CategoryPageListener?) = categoryPage(category, listener)

    fun fetchCategoryEffectWithUpdate(panel: String, category: String?, page: Int, count: Int, cursor: Int,
                                      extra: String?, listener: CategoryPageListener?) = categoryPage(category, listener)

    fun fetchEffect(effect: Effect, listener: EffectListener?) {
        listener?.onEffectResult(effect, failure() ?: notFound(effect.effectId))
    }

    fun fetchEffect(effectId: String, extra: Map<String, String>?, listener: EffectListener?) {
        listener?.onEffectResult(null, failure() ?: notFound(effectId))
    }

    fun fetchEffectListById(effectIds: List<String>, extra: Map<String, String>?, listener: EffectListPageListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onSuccess(EffectListResponse())
    }

    private fun status(listener: StatusListener?) {
        val error = failure()
        // No server, so nothing is ever newer than what the caller holds.
        if (error != null) listener?.onResult(error) else listener?.onFinished(false)
    }

    fun checkedEffectListUpdate(panel: String?, extra: Map<String, String>?, listener: StatusListener?) = status(listener)

    fun checkPanelInfoUpdate(panel: String?, extra: Map<String, String>?, listener: StatusListener?) = status(listener)

    fun checkCategoryIsUpdate(panel: String, category: String, extra: Map<String, String>?, listener: StatusListener?) =
        status(listener)

    fun modifyFavoriteList(panel: String, effectIds: List<String>, isFavorite: Boolean, listener: StringListListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onError(notFound(effectIds.joinToString()))
    }

    fun searchEffect(panel: String, keyword: String, cursor: Int, count: Int, extra: Map<String, String>?,
                     listener: SearchEffectListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onSuccess(SearchEffectResponse())
    }

    fun fetchFavoriteList(panel: String, listener: FavoriteListListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onSuccess(FetchFavoriteListResponse())
    }

    /** An effect is ready when its files were downloaded and unpacked; nothing can be downloaded here. */
    fun isEffectReady(effect: Effect): Boolean = configuration != null && effect.unzipPath.isNotEmpty() &&
        java.io.File(effect.unzipPath).exists()

    companion object {
        const val NOT_FOUND = 2004
    }
}
