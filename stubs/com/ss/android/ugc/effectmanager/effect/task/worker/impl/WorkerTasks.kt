// Stand-in for the effect SDK's worker tasks (com.ss.android.ugc.effectmanager.effect.task.worker.impl), outside code
// that can't be had: the effect repository's and the favourite repository's tasks. Each does its request against the
// effect platform stand-in's served effects (EffectManager.serve) or downloads through the tree's EffectUtils (the
// effect's file fetched by the network bridge, written to its zip path and unpacked), then sends its result to its
// repository under the message code that repository reads (15 an effect, 53 its download's progress, 17 a list of
// effects, 23 an effect list page, 60 a search, 40 and 41 the favourites).
package com.ss.android.ugc.effectmanager.effect.task.worker.impl

import android.os.Handler
import com.ss.android.ugc.effectmanager.EffectManager
import com.ss.android.ugc.effectmanager.common.download.DownloadProgressListener
import com.ss.android.ugc.effectmanager.common.task.EffectTask
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils
import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse
import com.ss.android.ugc.effectmanager.effect.task.result.EffectListPageTaskResult
import com.ss.android.ugc.effectmanager.effect.task.result.EffectListTaskResult
import com.ss.android.ugc.effectmanager.effect.task.result.EffectTaskResult
import com.ss.android.ugc.effectmanager.effect.task.result.FavoriteListTaskResult
import com.ss.android.ugc.effectmanager.effect.task.result.ModifyFavoriteTaskResult
import com.ss.android.ugc.effectmanager.effect.task.result.SearchEffectTaskResult
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper
import java.io.File

/** Downloads and unpacks the effect's file (unless it is ready), telling progress as it comes. */
internal fun download(manager: EffectManager, effect: Effect, progress: DownloadProgressListener?) {
    if (manager.isEffectReady(effect)) return
    if (effect.zipPath.isEmpty() || effect.unzipPath.isEmpty()) {
        EffectUtils.setEffectPaths(manager.effectDir.path, listOf(effect))
    }
    val url = EffectUtils.getUrlListOrEmpty(effect.fileUrl).firstOrNull()
        ?: throw IllegalStateException("${effect.effectId}: no file URL")
    File(effect.zipPath).parentFile?.mkdirs()
    EffectUtils.downloadEffect(manager.networkClient, url, effect, null, progress)
    EffectUtils.unzipEffect(effect, null)
}

open class DownloadEffectTask(private val effect: Effect, private val wrapper: EffectManagerWrapper, taskID: String,
                              handler: Handler?) : EffectTask(handler, taskID) {
    override fun execute() {
        download(wrapper.effectManager, effect, object : DownloadProgressListener {
            override fun onProgress(progress: Int, total: Long) {
                wrapper.getEffectManager().effectDownloadCache.onProgress(effect, progress, total)
                send(53, EffectTaskResult(taskID, effect, null).apply { this.progress = progress; totalSize = total })
            }
        })
        finish(null)
    }

    override fun fail(error: TaskError) = finish(error)

    private fun finish(error: TaskError?) {
        wrapper.getEffectManager().effectDownloadCache.onFinished(effect, error)
        send(15, EffectTaskResult(taskID, effect, error))
    }
}

class FetchEffectTask(wrapper: EffectManagerWrapper, effect: Effect, handler: Handler?, taskID: String) :
    DownloadEffectTask(effect, wrapper, taskID, handler)

/** Downloads each effect of the list in turn; the first failure fails the list. */
open class DownloadEffectsTask(private val wrapper: EffectManagerWrapper, private val effects: List<Effect>,
                               taskID: String, handler: Handler?, extra: DownloadEffectExtra?) : EffectTask(handler, taskID) {
    override fun execute() {
        effects.forEach { download(wrapper.effectManager, it, null) }
        send(17, EffectListTaskResult(taskID, effects, null))
    }

    override fun fail(error: TaskError) = send(17, EffectListTaskResult(taskID, effects, error))
}

/** A list download whose caller is told before it starts and after it ends. */
class DownloadEffectListTask(wrapper: EffectManagerWrapper, effects: List<Effect>, taskID: String, handler: Handler?,
                             extra: DownloadEffectExtra?, private val callback: LifecycleCallback?) :
    DownloadEffectsTask(wrapper, effects, taskID, handler, extra) {
    interface LifecycleCallback {
        fun onPrepare()
        fun onRelease()
    }

    override fun run() {
        callback?.onPrepare()
        try {
            super.run()
        } finally {
            callback?.onRelease()
        }
    }
}

/** The served effects of the given ids, in the order asked. */
private fun servedEffects(ids: List<String>?) =
    ids.orEmpty().mapNotNull { id -> EffectManager.servedEffects().firstOrNull { it.effectId == id } }

class FetchEffectsByIdsTask(wrapper: EffectManagerWrapper, private val ids: List<String>?, handler: Handler?,
                            taskID: String, extra: Map<String, String>?) : EffectTask(handler, taskID) {
    override fun execute() = send(17, EffectListTaskResult(taskID, servedEffects(ids), null))

    override fun fail(error: TaskError) = send(17, EffectListTaskResult(taskID, null, error))
}

class FetchEffectListByIdsTask(wrapper: EffectManagerWrapper, private val ids: List<String>?, handler: Handler?,
                               taskID: String, params: Map<String, String>?) : EffectTask(handler, taskID) {
    override fun execute() =
        send(23, EffectListPageTaskResult(taskID, EffectListResponse().apply { data = servedEffects(ids) }, null))

    override fun fail(error: TaskError) = send(23, EffectListPageTaskResult(taskID, null, error))
}

/** The panel's served effects whose name holds the keyword, from cursor on (count of them, all when 0). */
class SearchEffectTask(wrapper: EffectManagerWrapper, private val panel: String, private val keyword: String,
                       private val cursor: Int, private val count: Int, params: Map<String, String>?, handler: Handler?,
                       taskID: String) : EffectTask(handler, taskID) {
    override fun execute() {
        val found = EffectManager.served(panel).flatMap { it.second }.filter { it.name.contains(keyword) }
        val page = found.drop(cursor).let { if (count > 0) it.take(count) else it }
        send(60, SearchEffectTaskResult(taskID, SearchEffectResponse().apply {
            effects = page
            this.cursor = cursor + page.size
            hasMore = this.cursor < found.size
        }, null))
    }

    override fun fail(error: TaskError) = send(60, SearchEffectTaskResult(taskID, null, error))
}

/** The panel's favourite effects, as the platform keeps them. */
class FetchFavoriteListTask(wrapper: EffectManagerWrapper, private val panel: String?, taskID: String,
                            handler: Handler?) : EffectTask(handler, taskID) {
    override fun execute() {
        val ids = EffectManager.favorites(panel.orEmpty())
        send(41, FavoriteListTaskResult(taskID, FetchFavoriteListResponse().apply { effects = servedEffects(ids) }, null))
    }

    override fun fail(error: TaskError) = send(41, FavoriteListTaskResult(taskID, null, error))
}

/** Adds the effects to the panel's favourites, or takes them out; answers the ids changed. */
class ModifyFavoriteListTask(wrapper: EffectManagerWrapper, private val panel: String?, taskID: String,
                             handler: Handler?, private val ids: List<String>?, private val favorite: Boolean) :
    EffectTask(handler, taskID) {
    override fun execute() {
        EffectManager.setFavorite(panel.orEmpty(), ids.orEmpty(), favorite)
        send(40, ModifyFavoriteTaskResult(taskID, ids.orEmpty(), null))
    }

    override fun fail(error: TaskError) = send(40, ModifyFavoriteTaskResult(taskID, null, error))
}
