// Stand-in for the effect SDK's EffectManager (com.ss.android.ugc.effectmanager): the client of the effect
// platform's server, which can't be had here. A small working replacement: a run puts in what the platform serves
// (serve: a panel's categories, each with its effects), and after init() a panel's info answers its categories (with
// the asked or first category's effects), a category page its effects, and an effect request downloads the effect's
// file from its file URL (a local URL) and unpacks it into the effects folder beside the app's files, after which the
// effect is ready. Search and favourite requests get an empty answer. Before init() or after destroy() every
// request fails. Its listener registry (the tree's EffectCache: in-flight tasks' listeners by task flag) is where the
// SDK's repositories look up a finished task's listener; this stand-in answers each request at once and registers
// none there. Only the members the callers use.
package com.ss.android.ugc.effectmanager

import android.content.Context
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream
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

    /** The effects of a served category of the panel (the first one when none is named), from cursor on. */
    private fun categoryEffects(panel: String, category: String?, cursor: Int, count: Int) = CategoryEffectModel().apply {
        val served = served[panel].orEmpty()
        val key = category?.takeIf { it.isNotEmpty() } ?: served.firstOrNull()?.first?.key ?: ""
        categoryKey = key
        effects = served.firstOrNull { it.first.key == key }?.second.orEmpty().drop(cursor)
            .let { if (count > 0) it.take(count) else it }
    }

    private fun panelInfo(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int, count: Int,
                          listener: PanelInfoListener?) {
        val error = failure()
        if (error != null) listener?.onError(error) else listener?.onSuccess(PanelInfoModel().apply {
            categoryList = served[panel].orEmpty().map { it.first }
            if (withCategoryEffects) categoryEffectModel = categoryEffects(panel, category, cursor, count)
        })
    }

    fun fetchPanelInfo(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int, count: Int,
                       listener: PanelInfoListener?) = panelInfo(panel, withCategoryEffects, category, cursor, count, listener)

    fun fetchPanelInfoWithUpdate(panel: String, withCategoryEffects: Boolean, category: String?, cursor: Int,
                                 count: Int, listener: PanelInfoListener?) =
        panelInfo(panel, withCategoryEffects, category, cursor, count, listener)

    private fun categoryPage(panel: String, category: String?, cursor: Int, count: Int, listener: CategoryPageListener?) {
        val error = failure()
        if (error != null) listener?.onError(error)
        else listener?.onSuccess(CategoryPageModel().apply { categoryEffects = categoryEffects(panel, category, cursor, count) })
    }

    fun fetchCategoryEffect(panel: String, category: String?, page: Int, count: Int, cursor: Int, extra: String?,
                            listener: CategoryPageListener?) = categoryPage(panel, category, cursor, count, listener)

    fun fetchCategoryEffectWithUpdate(panel: String, category: String?, page: Int, count: Int, cursor: Int,
                                      extra: String?, listener: CategoryPageListener?) =
        categoryPage(panel, category, cursor, count, listener)

    /**
     * Downloads the effect's file from its first file URL into the effects folder and unpacks it there (a file that
     * is no zip is kept as it came); the effect then names its zip and its unpacked folder.
     */
    fun fetchEffect(effect: Effect, listener: EffectListener?) {
        val error = failure()
        val url = effect.fileUrl.urlList.firstOrNull()
        if (error != null || url == null) {
            listener?.onEffectResult(effect, error ?: notFound(effect.effectId))
            return
        }
        listener?.onStart(effect)
        try {
            val folder = File(context!!.filesDir, "effects").apply { mkdirs() }
            val zip = File(folder, effect.id + ".zip")
            URL(url).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
            val unzipped = File(folder, effect.id).apply { deleteRecursively(); mkdirs() }
            ZipInputStream(zip.inputStream()).use { entries ->
                var entry = entries.nextEntry
                if (entry == null) zip.copyTo(File(unzipped, effect.id))
                while (entry != null) {
                    val file = File(unzipped, entry.name)
                    if (entry.isDirectory) file.mkdirs()
                    else file.apply { parentFile?.mkdirs() }.outputStream().use { entries.copyTo(it) }
                    entry = entries.nextEntry
                }
            }
            effect.zipPath = zip.absolutePath
            effect.unzipPath = unzipped.absolutePath
            listener?.onSuccess(effect)
        } catch (e: Exception) {
            listener?.onEffectResult(effect, TaskError(e))
        }
    }

    fun fetchEffect(effectId: String, extra: Map<String, String>?, listener: EffectListener?) {
        val effect = served.values.flatten().flatMap { it.second }.firstOrNull { it.effectId == effectId }
        if (effect != null) fetchEffect(effect, listener) else listener?.onEffectResult(null, failure() ?: notFound(effectId))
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

    /** An effect is ready when its files were downloaded and unpacked. */
    fun isEffectReady(effect: Effect): Boolean = configuration != null && effect.unzipPath.isNotEmpty() &&
        java.io.File(effect.unzipPath).exists()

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

        /** Serves nothing again. */
        @JvmStatic
        fun clearServed() = served.clear()
    }
}
