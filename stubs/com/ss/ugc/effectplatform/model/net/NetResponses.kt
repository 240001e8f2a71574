// Stand-in for the effect platform SDK's network answers (com.ss.ugc.effectplatform.model.net): plain holders that
// the effectmanager responses wrap. Only the members the callers use.
package com.ss.ugc.effectplatform.model.net

import com.ss.ugc.effectplatform.model.Effect

open class EffectListResponse {
    open var effect_list: List<Effect> = ArrayList()
    open var collection: List<Effect> = ArrayList()
    open var bind_effects: List<Effect> = ArrayList()
}

open class SearchEffectResponse {
    open var effects: List<Effect> = ArrayList()
    open var collection: List<Effect> = ArrayList()
    open var bind_effects: List<Effect> = ArrayList()
    open var cursor: Int = 0
    open var has_more: Boolean = false
    open var search_tips: String? = null
}

open class FetchFavoriteListResponse {
    open var effects: List<Effect> = ArrayList()
    open var collection_effects: List<Effect> = ArrayList()
    open var bind_effects: List<Effect> = ArrayList()
    open var type: String? = null
}

/** A cached category answer: its effects and collection; it is usable when it holds data. */
class QueryInfoStickerResponse {
    class Data {
        var effects: List<Effect>? = null
        var collection: List<Effect>? = null
    }

    var data: Data? = null

    fun checkValue() = data != null
}
