// Stand-in for the effect SDK's task results (com.ss.android.ugc.effectmanager.effect.task.result), outside code that
// can't be had: what a finished task hands back to the repository that started it, as a message's payload: the task's
// id, what it got and why it failed (null when it did not). Only the members the repositories read.
package com.ss.android.ugc.effectmanager.effect.task.result

import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.effectmanager.effect.model.FetchHotEffectResponse
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.effectmanager.effect.model.ProviderEffect
import com.ss.android.ugc.effectmanager.effect.model.ProviderEffectModel
import com.ss.android.ugc.effectmanager.effect.model.ResourceListModel
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse

/** A panel's effect list (a channel). */
class ChannelEvent(val taskID: String, val response: EffectChannelResponse?, val error: TaskError?)

/** Whether a check found the panel or category up to date. */
class ChannelResultEvent(val taskID: String, val isFinished: Boolean, val error: TaskError?)

/** A panel's info. */
class EffectEvent(val taskID: String, val panelInfoModel: PanelInfoModel?, val error: TaskError?)

/** A page of a category's effects. */
class ListEvent(val taskID: String, val categoryPageModel: CategoryPageModel?, val error: TaskError?)

/** One effect. */
class ItemEvent(val taskID: String, @JvmField val effect: Effect?, @JvmField val error: TaskError?)

/** A provider's effects. */
class ProviderEvent(val taskID: String, val providerEffectModel: ProviderEffectModel?, val error: TaskError?)

/** One effect, with how far its download has come (progress in percent of totalSize bytes). */
class EffectTaskResult(val taskID: String, val effect: Effect?, val error: TaskError?) {
    var progress = 0
    var totalSize = 0L
}

class EffectListTaskResult(val taskID: String, val result: List<Effect>?, val error: TaskError?)

class EffectListPageTaskResult(val taskID: String, val result: EffectListResponse?, val error: TaskError?)

class FetchEffectListTaskResult(val taskID: String, val result: EffectListResponse?, val error: TaskError?)

class SearchEffectTaskResult(val taskID: String, val result: SearchEffectResponse?, val error: TaskError?)

class HotEffectTaskResult(val taskID: String, val result: FetchHotEffectResponse?, val error: TaskError?)

class ResourceListTaskResult(val taskID: String, val result: ResourceListModel?, val error: TaskError?)

class ProviderEffectTaskResult(val taskID: String, val result: ProviderEffect?, val error: TaskError?) {
    var progress = 0
    var totalSize = 0L
}

class FavoriteListTaskResult(val taskID: String, val result: FetchFavoriteListResponse?, val error: TaskError?)

class ModifyFavoriteTaskResult(val taskID: String, val result: List<String>?, val error: TaskError?) {
    fun hasError() = error != null
}
