// Stand-in for the effect SDK's tag-update listener (com.ss.android.ugc.effectmanager.effect.listener), outside code
// that can't be had: told once an effect's "new" tag was updated.
package com.ss.android.ugc.effectmanager.effect.listener

interface EffectMarkerB {
    fun onFinally() {
    }
}
