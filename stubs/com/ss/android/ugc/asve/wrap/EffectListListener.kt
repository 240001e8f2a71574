// Stand-ins for the recorder SDK's effect list callback (com.ss.android.ugc.asve.wrap), outside code that can't be had:
// the effect controller tells its listener the effects applied to the camera whenever that list changes (EffectItem:
// one applied effect; nothing reads its fields). Called members only.
package com.ss.android.ugc.asve.wrap

class EffectItem

interface EffectListListener {
    fun onEffectsChanged(effects: Array<out EffectItem>?)
}
