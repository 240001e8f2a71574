// Stand-in for the effect SDK's effectmanager models (com.ss.android.ugc.effectmanager.effect.model): the older
// models that the tools and sticker code read. Each extends or wraps the platform model it is built from
// (com.ss.ugc.effectplatform.model), copying its values. Only the members the callers use.
package com.ss.android.ugc.effectmanager.effect.model

import com.ss.android.ugc.effectmanager.effect.model.template.EffectChannelResponseTemplate
import com.ss.ugc.effectplatform.model.Effect as KNEffect
import com.ss.ugc.effectplatform.model.EffectCategoryModel as KNEffectCategoryModel
import com.ss.ugc.effectplatform.model.EffectCategoryResponse as KNEffectCategoryResponse
import com.ss.ugc.effectplatform.model.EffectPanelModel as KNEffectPanelModel
import com.ss.ugc.effectplatform.model.EffectChannelResponse as KNEffectChannelResponse
import com.ss.ugc.effectplatform.model.CategoryEffectModel as KNCategoryEffectModel
import com.ss.ugc.effectplatform.model.CategoryPageModel as KNCategoryPageModel
import com.ss.ugc.effectplatform.model.PanelInfoModel as KNPanelInfoModel

/**
 * Builds the older models from the platform's models by copying the listed fields, and a null
 * source leaves a model's defaults: empty lists, an empty category key, no category effects, a
 * blank panel. Where effect lists are carried over, they pass through wrapped, which keeps an item
 * that is already an Effect and copies any other into a new one; totalEffects does this again on
 * each read. Two effects are equal when their id and effectId match, whatever platform Effect the
 * other is, and hashCode mixes the same two values.
 */
open class Effect() : KNEffect() {
    constructor(kEffect: KNEffect?) : this() {
        if (kEffect != null) {
            id = kEffect.id
            effectId = kEffect.effectId
            name = kEffect.name
            hint = kEffect.hint
            resourceId = kEffect.resourceId
            parentId = kEffect.parentId
            children = kEffect.children
            effectType = kEffect.effectType
            extra = kEffect.extra
            sdkExtra = kEffect.sdkExtra
            unzipPath = kEffect.unzipPath
            zipPath = kEffect.zipPath
            types = kEffect.types
            tags = kEffect.tags
            requirements = kEffect.requirements
            requirements_sec = kEffect.requirements_sec
            music = kEffect.music
            bindIds = kEffect.bindIds
            challenge = kEffect.challenge
            panel = kEffect.panel
            recId = kEffect.recId
            iconUrl = kEffect.iconUrl
            fileUrl = kEffect.fileUrl
            hintIcon = kEffect.hintIcon
        }
    }

    override fun equals(other: Any?): Boolean = other is KNEffect && other.id == id && other.effectId == effectId

    override fun hashCode(): Int = 31 * id.hashCode() + effectId.hashCode()
}

internal fun List<KNEffect>.wrapped(): List<Effect> = map { it as? Effect ?: Effect(it) }

open class EffectCategoryModel() : KNEffectCategoryModel() {
    constructor(kModel: KNEffectCategoryModel?) : this() {
        if (kModel != null) {
            id = kModel.id
            name = kModel.name
            key = kModel.key
            icon = kModel.icon
            effects = kModel.effects
            tags = kModel.tags
        }
    }
}

open class EffectCategoryResponse() : KNEffectCategoryResponse() {
    constructor(kResponse: KNEffectCategoryResponse?) : this() {
        if (kResponse != null) {
            id = kResponse.id
            name = kResponse.name
            key = kResponse.key
            icon = kResponse.icon
            total_effects = kResponse.total_effects.wrapped()
            collection_effects = kResponse.collection_effects.wrapped()
            tags = kResponse.tags
        }
    }

    open val totalEffects: List<Effect>
        get() = total_effects.wrapped()
}

open class EffectPanelModel() : KNEffectPanelModel() {
    constructor(kModel: KNEffectPanelModel?) : this() {
        if (kModel != null) {
            id = kModel.id
            text = kModel.text
            icon = kModel.icon
            tags = kModel.tags
            extra = kModel.extra
        }
    }
}

open class EffectChannelResponse(kChannelResponse: KNEffectChannelResponse? = null) :
    EffectChannelResponseTemplate(kChannelResponse)

open class CategoryEffectModel() {
    var categoryKey: String = ""
    var effects: List<Effect> = ArrayList()
    var collection: List<Effect> = ArrayList()
    var bindEffects: List<Effect> = ArrayList()

    constructor(kModel: KNCategoryEffectModel?) : this() {
        if (kModel != null) {
            categoryKey = kModel.category_key
            effects = kModel.effects.wrapped()
            collection = kModel.collection.wrapped()
            bindEffects = kModel.bind_effects.wrapped()
        }
    }
}

open class CategoryPageModel() {
    var categoryEffects: CategoryEffectModel? = null
    var urlPrefix: List<String> = ArrayList()

    constructor(kModel: KNCategoryPageModel?) : this() {
        if (kModel != null) {
            categoryEffects = kModel.category_effects?.let { CategoryEffectModel(it) }
            urlPrefix = kModel.url_prefix
        }
    }
}

open class PanelInfoModel() {
    var categoryList: List<EffectCategoryModel> = ArrayList()
    var categoryEffectModel: CategoryEffectModel? = null
    var panel: EffectPanelModel = EffectPanelModel()
    var urlPrefix: List<String> = ArrayList()

    constructor(kModel: KNPanelInfoModel?) : this() {
        if (kModel != null) {
            categoryList = kModel.category_list.map { EffectCategoryModel(it) }
            categoryEffectModel = kModel.category_effects?.let { CategoryEffectModel(it) }
            panel = EffectPanelModel(kModel.panel)
            urlPrefix = kModel.url_prefix
        }
    }
}

open class SearchEffectResponse() {
    var effects: List<Effect> = ArrayList()
    var collection: List<Effect> = ArrayList()
    var bindEffects: List<Effect> = ArrayList()
    var cursor: Int = 0
    var hasMore: Boolean = false

    constructor(kResponse: com.ss.ugc.effectplatform.model.net.SearchEffectResponse?) : this() {
        if (kResponse != null) {
            effects = kResponse.effects.wrapped()
            collection = kResponse.collection.wrapped()
            bindEffects = kResponse.bind_effects.wrapped()
            cursor = kResponse.cursor
            hasMore = kResponse.has_more
        }
    }
}

open class FetchHotEffectResponse {
    var effects: List<Effect> = ArrayList()
    var collection: List<Effect> = ArrayList()
    var bindEffects: List<Effect> = ArrayList()
}

/** What a list download carries beside its effects; nothing reads a member of it. */
open class DownloadEffectExtra
