// Stand-in for the effect SDK's effectmanager network answers (com.ss.android.ugc.effectmanager.effect.model.net):
// each wraps the platform's answer (com.ss.ugc.effectplatform.model.net), turning its effects into effectmanager
// Effects. Only the members the callers use.
package com.ss.android.ugc.effectmanager.effect.model.net

import com.ss.android.ugc.effectmanager.effect.model.Effect

private fun List<com.ss.ugc.effectplatform.model.Effect>.wrapped(): List<Effect> = map { it as? Effect ?: Effect(it) }

open class EffectListResponse() {
    var data: List<Effect> = ArrayList()
    var collection: List<Effect> = ArrayList()
    var bindEffects: List<Effect> = ArrayList()

    constructor(kResponse: com.ss.ugc.effectplatform.model.net.EffectListResponse?) : this() {
        if (kResponse != null) {
            data = kResponse.effect_list.wrapped()
            collection = kResponse.collection.wrapped()
            bindEffects = kResponse.bind_effects.wrapped()
        }
    }
}

open class FetchFavoriteListResponse() {
    var effects: List<Effect> = ArrayList()
    var collectionEffects: List<Effect> = ArrayList()
    var bindEffects: List<Effect> = ArrayList()
    var type: String? = null

    constructor(kResponse: com.ss.ugc.effectplatform.model.net.FetchFavoriteListResponse?) : this() {
        if (kResponse != null) {
            effects = kResponse.effects.wrapped()
            collectionEffects = kResponse.collection_effects.wrapped()
            bindEffects = kResponse.bind_effects.wrapped()
            type = kResponse.type
        }
    }
}
