// Stand-in for the effect SDK's EffectManager (com.ss.android.ugc.effectmanager): the client of the effect
// platform's server, which can't be had here. A small working replacement that hands each request on to the tree's
// repositories (EffectChannelHandler: a panel's effect list, its info, a category's page; EffectRepository: an
// effect's download, effects by id, search; FavoriteRepository: the favourites), whose tasks (stand-ins) run on its
// task manager's executor and answer from what a run puts in (serve: a panel's categories, each with its effects);
// an effect's file is downloaded from its file URL (a local URL) by the tree's EffectUtils into the effects folder
// beside the app's files and unpacked there, after which the effect is ready. The repositories' results reach each
// caller's listener through the tree's EffectChannelDispatcher and the listener registry (ListenerManager, over the
// tree's EffectCache). The update checks answer that nothing is newer (no versions here). Before init() or after
// destroy() every request fails. Only the members the callers use.
package com.ss.android.ugc.effectmanager

import android.content.Context
import com.ss.android.ugc.effectmanager.common.cache.CacheRegistry
import com.ss.android.ugc.effectmanager.common.network.NetworkClient
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.common.task.TaskManager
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
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.effectmanager.effect.repository.EffectChannelDispatcher
import com.ss.android.ugc.effectmanager.effect.repository.EffectChannelHandler
import com.ss.android.ugc.effectmanager.effect.repository.EffectRepository
import com.ss.android.ugc.effectmanager.effect.repository.FavoriteRepository
import com.ss.android.ugc.effectmanager.effect.repository.cache.EffectDownloadCache
import com.ss.android.ugc.effectmanager.link.model.host.Host
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.ss.android.ugc.effectmanager.common.cache.EffectCache as EffectFileCache

class EffectManager {
    private var configuration: EffectConfiguration? = null

    val listenerManager = ListenerManager()

    private var executor: ExecutorService? = null

    var taskManager: TaskManager? = null
        private set

    val effectDownloadCache = EffectDownloadCache()

    val networkClient = NetworkClient()

    private var effectRepository: EffectRepository? = null
    private var channelHandler: EffectChannelHandler? = null
    private var favoriteRepository: FavoriteRepository? = null

    val context: Context?
        get() = configuration?.context

    val hosts: List<Host>
        get() = configuration?.hosts ?: emptyList()

    val appVersion get() = configuration?.appVersion
    val channel get() = configuration?.channel
    val deviceId get() = configuration?.deviceId
    val platform get() = configuration?.platform
    val region get() = configuration?.region
    val appLanguage get() = configuration?.appLanguage
    val versionCode get() = configuration?.versionCode
    val updateVersion get() = configuration?.updateVersion
    val port get() = configuration?.port ?: 0

    /** Where effects are downloaded and unpacked. */
    val effectDir: File
        get() = File(context!!.filesDir, "effects")

    fun init(configuration: EffectConfiguration?): Boolean {
        this.configuration = configuration
        if (configuration == null) return false
        executor = Executors.newCachedThreadPool { Thread(it, "effect-task").apply { isDaemon = true } }
        taskManager = TaskManager(executor!!)
        if (configuration.context != null) CacheRegistry.getInstance().register(effectDir, EffectFileCache(effectDir))
        val wrapper = EffectManagerWrapper(this)
        val dispatcher = EffectChannelDispatcher(this)
        effectRepository = EffectRepository(wrapper).apply {
            setResultListener(object : EffectRepository.ResultListener {
                override fun onEffectResult(taskID: String, effect: Effect?, errorCode: Int, error: TaskError?) =
                    dispatcher.dispatchEffect(taskID, effect, errorCode, error)

                override fun onEffectListResult(taskID: String, clouds: List<Effect>?, error: TaskError?) =
                    dispatcher.dispatchEffectList(taskID, clouds, error)
            })
        }
        channelHandler = EffectChannelHandler(wrapper).apply { setCallback(dispatcher::dispatchChannel) }
        favoriteRepository = FavoriteRepository(wrapper)
        return true
    }

    fun destroy() {
        configuration = null
        executor?.shutdown()
        executor = null
        taskManager = null
        effectRepository = null
        channelHandler = null
        favoriteRepository = null
        listenerManager.clear()
    }

    private fun failure(): TaskError? =
        if (configuration == null) TaskError(IllegalStateException("effect manager not initialized")).apply {
            errorCode = -1
        } else null

    private fun notFound(what: String) = TaskError(IllegalStateException("$what: not served")).apply {
        errorCode = NOT_FOUND
    }

    fun fetchEffectList(panel: String, listener: ChannelListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else channelHandler!!.startEffectTask(panel, false, listener)
    }

    fun fetchEffectList(panel: String, checkUpdate: Boolean, listener: ChannelListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else channelHandler!!.startEffectTask(panel, true, listener)
    }

    private fun panelInfo(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int, count: Int,
                          listener: PanelInfoListener?) {
        val error = failure()
        if (error != null) listener?.onError(error)
        else channelHandler!!.startPanelTask(panel, withCategoryEffects, category, cursor, count, false, listener)
    }

    fun fetchPanelInfo(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int, count: Int,
                       listener: PanelInfoListener?) = panelInfo(panel, withCategoryEffects, category, cursor, count, listener)

    fun fetchPanelInfoWithUpdate(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int,
                                 count: Int, listener: PanelInfoListener?) =
        panelInfo(panel, withCategoryEffects, category, cursor, count, listener)

    private fun categoryPage(panel: String, category: String?, page: Int, count: Int, cursor: Int, extra: String?,
                             listener: CategoryPageListener?) {
        val error = failure()
        if (error != null) listener?.onError(error)
        else channelHandler!!.startSearchTask(panel, category, cursor, count, page, extra, false, listener)
    }

    fun fetchCategoryEffect(panel: String, category: String?, page: Int, count: Int, cursor: Int, extra: String?,
                            listener: CategoryPageListener?) = categoryPage(panel, category, page, count, cursor, extra, listener)

    fun fetchCategoryEffectWithUpdate(panel: String, category: String?, page: Int, count: Int, cursor: Int,
                                      extra: String?, listener: CategoryPageListener?) =
        categoryPage(panel, category, page, count, cursor, extra, listener)

    /**
     * Downloads the effect's file from its first file URL into the effects folder and unpacks it there; the effect
     * then names its zip and its unpacked folder.
     */
    fun fetchEffect(effect: Effect, listener: EffectListener?) {
        val error = failure()
        if (error != null) listener?.onEffectResult(effect, error) else effectRepository!!.fetchEffect(effect, listener)
    }

    fun fetchEffect(effectId: String, extra: Map<String, String>?, listener: EffectListener?) {
        val effect = servedEffects().firstOrNull { it.effectId == effectId }
        if (effect != null) fetchEffect(effect, listener) else listener?.onEffectResult(null, failure() ?: notFound(effectId))
    }

    fun fetchEffectListById(effectIds: List<String>, extra: Map<String, String>?, listener: EffectListPageListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else effectRepository!!.fetchEffectListByIds(effectIds, extra, listener)
    }

    private fun status(listener: StatusListener?) {
        val error = failure()
        // No versions here, so nothing is ever newer than what the caller holds.
        if (error != null) listener?.onResult(error) else listener?.onFinished(false)
    }

    fun checkedEffectListUpdate(panel: String?, extra: Map<String, String>?, listener: StatusListener?) = status(listener)

    fun checkPanelInfoUpdate(panel: String?, extra: Map<String, String>?, listener: StatusListener?) = status(listener)

    fun checkCategoryIsUpdate(panel: String, category: String, extra: Map<String, String>?, listener: StatusListener?) =
        status(listener)

    fun modifyFavoriteList(panel: String, effectIds: List<String>, isFavorite: Boolean, listener: StringListListener?) {
        val error = failure()
        if (error != null) listener?.onError(error)
        else favoriteRepository!!.modifyFavoriteList(panel, effectIds, isFavorite, listener)
    }

    fun searchEffect(panel: String, keyword: String, cursor: Int, count: Int, extra: Map<String, String>?,
                     listener: SearchEffectListener?) {
        val error = failure()
        if (error != null) listener?.onError(error)
        else effectRepository!!.searchEffects(panel, keyword, cursor, count, extra, listener)
    }

    fun fetchFavoriteList(panel: String, listener: FavoriteListListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else favoriteRepository!!.fetchFavoriteList(panel, listener)
    }

    /** An effect is ready when its files were downloaded and unpacked. */
    fun isEffectReady(effect: Effect): Boolean = configuration != null && effect.unzipPath.isNotEmpty() &&
        File(effect.unzipPath).exists()

    companion object {
        const val NOT_FOUND = 2004

        /** What the platform serves: each panel's categories, each with its effects, in the order they were put in. */
        private val served = java.util.concurrent.ConcurrentHashMap<String, List<Pair<EffectCategoryModel, List<Effect>>>>()

        /** Puts a category with its effects into the panel's list (replacing a category of the same key). */
        @JvmStatic
        fun serve(panel: String, category: EffectCategoryModel, effects: List<Effect>) {
            category.effects = effects.map { it.effectId }
            served[panel] = served[panel].orEmpty().filter { it.first.key != category.key } + (category to effects)
        }

        /** The panel's served categories with their effects. */
        @JvmStatic
        fun served(panel: String) = served[panel].orEmpty()

        /** Every served effect. */
        @JvmStatic
        fun servedEffects() = served.values.flatten().flatMap { it.second }

        /** The favourite effects' ids of each panel, as the platform keeps them. */
        private val favorites = ConcurrentHashMap<String, List<String>>()

        @JvmStatic
        fun favorites(panel: String) = favorites[panel].orEmpty()

        @JvmStatic
        fun setFavorite(panel: String, effectIds: List<String>, favorite: Boolean) {
            favorites[panel] = if (favorite) (favorites(panel) + effectIds).distinct() else favorites(panel) - effectIds
        }

        /** Serves nothing again. */
        @JvmStatic
        fun clearServed() {
            served.clear()
            favorites.clear()
        }
    }
}
