package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.listener.h
import com.ss.android.ugc.effectmanager.effect.listener.k

interface EffectFetcher {

    /**
     * The ids map and listener may both be null.
     */
    fun fetchEffect(effectId: String, ids: Map<String, String>?, listener: k?)

    fun fetchEffects(effectIds: List<String>, ids: Map<String, String>?, listener: h?)
}
