// Stand-in for the effect SDK's channel tasks (com.ss.android.ugc.effectmanager.effect.task.job.channel), outside code
// that can't be had: the channel handler's tasks. Each answers from what the effect platform stand-in serves
// (EffectManager.serve: a panel's categories, each with its effects; the effects get their zip and unpack paths in
// the effects folder, under their panel) and sends its result to the handler under the code it reads (14 a panel's
// effect list, 22 a panel's info, 21 a page of a category's effects, 13 a check).
package com.ss.android.ugc.effectmanager.effect.task.job.channel

import android.os.Handler
import com.ss.android.ugc.effectmanager.EffectManager
import com.ss.android.ugc.effectmanager.common.task.EffectTask
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.effectmanager.effect.task.result.ChannelEvent
import com.ss.android.ugc.effectmanager.effect.task.result.ChannelResultEvent
import com.ss.android.ugc.effectmanager.effect.task.result.EffectEvent
import com.ss.android.ugc.effectmanager.effect.task.result.ListEvent
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper
import com.ss.ugc.effectplatform.model.EffectCategoryResponse as KNEffectCategoryResponse
import com.ss.ugc.effectplatform.model.EffectChannelResponse as KNEffectChannelResponse

/** The panel's served categories with their effects, the effects' paths set. */
private fun served(wrapper: EffectManagerWrapper, panel: String) = EffectManager.served(panel).also { categories ->
    categories.forEach { EffectUtils.setEffectPathsForPanel(wrapper.getEffectManager().effectDir.path, panel, it.second) }
}

/** The effects of a served category of the panel (the first one when none is named), from cursor on (all when 0). */
private fun categoryEffects(wrapper: EffectManagerWrapper, panel: String, category: String?, cursor: Int, count: Int) =
    CategoryEffectModel().apply {
        val served = served(wrapper, panel)
        val key = category?.takeIf { it.isNotEmpty() } ?: served.firstOrNull()?.first?.key ?: ""
        categoryKey = key
        effects = served.firstOrNull { it.first.key == key }?.second.orEmpty().drop(cursor)
            .let { if (count > 0) it.take(count) else it }
    }

/** The panel's effect list: every effect, and each category with its effects. */
open class ChannelTask(private val wrapper: EffectManagerWrapper, private val panel: String, taskID: String,
                       handler: Handler?) : EffectTask(handler, taskID) {
    override fun execute() {
        val served = served(wrapper, panel)
        send(14, ChannelEvent(taskID, EffectChannelResponse(KNEffectChannelResponse().apply {
            all_category_effects = served.flatMap { it.second }.distinct()
            category_responses = served.map { (category, effects) ->
                KNEffectCategoryResponse().apply {
                    id = category.id; name = category.name; key = category.key; icon = category.icon
                    tags = category.tags; total_effects = effects
                }
            }
        }), null))
    }

    override fun fail(error: TaskError) = send(14, ChannelEvent(taskID, null, error))
}

/** The same list; the stand-in keeps no cache, so it is always read from what is served. */
class ChannelFetchTask(wrapper: EffectManagerWrapper, panel: String, taskID: String, handler: Handler?,
                       checkUpdate: Boolean) : ChannelTask(wrapper, panel, taskID, handler)

/** The panel's categories, with the asked category's effects when withCategoryEffects. */
open class ChannelQueryTask(private val wrapper: EffectManagerWrapper, private val panel: String, taskID: String,
                            private val withCategoryEffects: Boolean, private val category: String?,
                            private val cursor: Int, private val count: Int, handler: Handler?) :
    EffectTask(handler, taskID) {
    override fun execute() {
        val info = PanelInfoModel()
        info.categoryList = served(wrapper, panel).map { it.first }
        if (withCategoryEffects) info.categoryEffectModel = categoryEffects(wrapper, panel, category, cursor, count)
        send(22, EffectEvent(taskID, info, null))
    }

    override fun fail(error: TaskError) = send(22, EffectEvent(taskID, null, error))
}

/** The panel's categories as served now. */
class ChannelUpdateTask(wrapper: EffectManagerWrapper, panel: String, taskID: String, handler: Handler?) :
    ChannelQueryTask(wrapper, panel, taskID, false, null, 0, 0, handler)

/** A page of a category's effects. */
open class EffectSearchTask(private val wrapper: EffectManagerWrapper, private val panel: String, taskID: String,
                            protected val category: String?, private val cursor: Int, private val count: Int, page: Int,
                            extra: String?, handler: Handler?) : EffectTask(handler, taskID) {
    protected open fun effects() = categoryEffects(wrapper, panel, category, cursor, count)

    override fun execute() = send(21, ListEvent(taskID, CategoryPageModel().apply { categoryEffects = effects() }, null))

    override fun fail(error: TaskError) = send(21, ListEvent(taskID, null, error))
}

/** A page of a category's provider effects: the stand-in serves none. */
class EffectFetchTask(wrapper: EffectManagerWrapper, panel: String, taskID: String, category: String?, cursor: Int,
                      count: Int, page: Int, extra: String?, handler: Handler?) :
    EffectSearchTask(wrapper, panel, taskID, category, cursor, count, page, extra, handler) {
    override fun effects() = CategoryEffectModel().apply { categoryKey = category.orEmpty() }
}

/** Whether an effect's model is up to date: the stand-in keeps no versions, so nothing is newer than what is held. */
class EffectMapTask(wrapper: EffectManagerWrapper, taskID: String, handler: Handler?, effectId: String?,
                    modelName: String?, rm: Int, extraInfo: Map<String, String>?) : EffectTask(handler, taskID) {
    override fun execute() = send(13, ChannelResultEvent(taskID, false, null))

    override fun fail(error: TaskError) = send(13, ChannelResultEvent(taskID, false, error))
}
