// Stand-in for the effect platform SDK's data models (com.ss.ugc.effectplatform.model): plain holders of what the
// platform answers for an effect, a category, a panel and a channel. The older effectmanager models extend them and
// wrap a platform model handed to their constructor. Only the members the callers use.
package com.ss.ugc.effectplatform.model

import com.ss.android.ugc.effectmanager.common.model.UrlModel

open class Effect {
    open var id: String = ""
    open var effectId: String = ""
    open var name: String = ""
    open var hint: String = ""
    open var resourceId: String = ""
    open var parentId: String? = null
    open var children: List<String> = ArrayList()
    open var effectType: Int = 0
    open var extra: String? = null
    open var sdkExtra: String? = null
    open var unzipPath: String = ""
    open var zipPath: String = ""
    open var types: List<String> = ArrayList()
    open var tags: List<String> = ArrayList()
    open var requirements: List<String> = ArrayList()
    open var requirements_sec: List<String> = ArrayList()
    open var music: List<String> = ArrayList()
    open var bindIds: List<String>? = null
    open var challenge: List<String>? = null
    open var panel: String? = null
    open var recId: String? = null
    open var iconUrl: UrlModel = UrlModel()
    open var fileUrl: UrlModel = UrlModel()
    open var hintIcon: UrlModel? = null
}

open class EffectCategoryModel {
    open var id: String = ""
    open var name: String = ""
    open var key: String = ""
    open var icon: UrlModel? = null
    open var effects: List<String> = ArrayList()
    open var tags: List<String> = ArrayList()
}

open class EffectCategoryResponse {
    open var id: String = ""
    open var name: String = ""
    open var key: String = ""
    open var icon: UrlModel? = null
    open var total_effects: List<Effect> = ArrayList()
    open var collection_effects: List<Effect> = ArrayList()
    open var tags: List<String> = ArrayList()
}

open class EffectPanelModel {
    open var id: String = ""
    open var text: String = ""
    open var icon: UrlModel? = null
    open var tags: List<String> = ArrayList()
    open var extra: String? = null
}

open class EffectChannelModel {
    open var effect_list: List<Effect> = ArrayList()
    open var category_list: List<EffectCategoryModel> = ArrayList()
    open var panel_model: EffectPanelModel = EffectPanelModel()
    open var collection_list: List<Effect> = ArrayList()
    open var url_prefix: List<String> = ArrayList()
}

open class EffectChannelResponse {
    open var all_category_effects: List<Effect> = ArrayList()
    open var category_responses: List<EffectCategoryResponse> = ArrayList()
    open var collection_list: List<Effect> = ArrayList()
    open var panel_model: EffectPanelModel = EffectPanelModel()
    open var url_prefix: List<String> = ArrayList()
    open var front_effect: Effect? = null
    open var rear_effect: Effect? = null
}

open class CategoryEffectModel {
    open var category_key: String = ""
    open var effects: List<Effect> = ArrayList()
    open var collection: List<Effect> = ArrayList()
    open var bind_effects: List<Effect> = ArrayList()
}

open class CategoryPageModel {
    open var category_effects: CategoryEffectModel? = null
    open var url_prefix: List<String> = ArrayList()
}

open class PanelInfoModel {
    open var category_list: List<EffectCategoryModel> = ArrayList()
    open var category_effects: CategoryEffectModel? = null
    open var panel: EffectPanelModel = EffectPanelModel()
    open var url_prefix: List<String> = ArrayList()
}

/** A failed platform request: its code, the cause, and the message the platform reports. */
class EffectException(val errorCode: Int, val throwable: Throwable?, var reportMessage: String? = null) {
    constructor(errorCode: Int) : this(errorCode, null)
    constructor(throwable: Throwable) : this(-1, throwable, throwable.message)
}

/** What a download carries beside its effects; nothing reads a member of it. */
open class EffectExtra
