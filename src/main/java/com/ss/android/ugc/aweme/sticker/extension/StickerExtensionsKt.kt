/*
 * Helpers that bridge Android and effect-manager types. One runs an Intent through a tagged
 * fragment and hands its activity result to a lambda. The other two convert effect-manager URL and
 * Effect models into the tools and EffectModels shapes.
 */
package com.ss.android.ugc.aweme.sticker.extension

import android.app.Activity
import android.content.Intent
import com.ss.android.ugc.aweme.effects.model.EffectModels
import com.ss.android.ugc.aweme.sticker.utils.AsyncTaskFragment
import com.ss.android.ugc.aweme.tools.ToolsUrlModel
import com.ss.android.ugc.effectmanager.common.model.UrlModel
import com.ss.android.ugc.effectmanager.effect.model.Effect

fun Activity.startTaskForResult(
    intent: Intent,
    requestCode: Int,
    onActivityResult: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
) {
    // Any fragment already under the async_task tag is removed first, so only the newest request
    // holds the tag; both commits allow state loss and may run after state is saved.
    this.fragmentManager.findFragmentByTag("async_task").let {
        val asyncTaskFragment = AsyncTaskFragment.Factory.create(
            intent = intent, requestCode = requestCode, onActivityResult = onActivityResult
        )

        if (it != null) {
            this.fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        this.fragmentManager.beginTransaction().add(asyncTaskFragment, "async_task")
            .commitAllowingStateLoss()
    }
}

fun UrlModel.toToolsUrlModel(): ToolsUrlModel {
    val toolsUrlModel = ToolsUrlModel()
    toolsUrlModel.setUri(uri)
    toolsUrlModel.setUrlList(urlList)
    return toolsUrlModel
}

fun Effect?.toEffectModel(): EffectModels.EffectModel? {
    // A null Effect maps to null rather than to an empty model.
    return this?.let { effect ->
        EffectModels.EffectModel().apply {
            id = effect.id
            effectId = effect.effectId.toLong()
            fileUrl = effect.fileUrl.toToolsUrlModel()
            iconUrl = effect.iconUrl.toToolsUrlModel()
            unzipPath = effect.unzipPath
            name = effect.name
            hint = effect.hint
            types = effect.types
            tags = effect.tags
            requirements = effect.requirements
            sdkExtra = effect.sdkExtra
            extra = effect.extra
        }
    }
}
