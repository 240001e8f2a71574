// Stand-in for the effect SDK's channel model (com.ss.android.ugc.effectmanager.effect.model), outside code that can't
// be had: the effects one channel (panel) of the effect platform holds. Called members only.
package com.ss.android.ugc.effectmanager.effect.model

open class EffectChannelModel {
    open var effects: List<Effect> = ArrayList()
}
