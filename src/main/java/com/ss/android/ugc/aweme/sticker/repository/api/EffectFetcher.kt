/*
 * Fetches effects by id, either one effect with an EffectListener or several with an
 * EffectListPageListener. The ids map and the listener may both be null.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener

interface EffectFetcher {

    fun fetchEffect(effectId: String, ids: Map<String, String>?, listener: EffectListener?)

    fun fetchEffects(effectIds: List<String>, ids: Map<String, String>?, listener: EffectListPageListener?)
}
