// Stand-in for the effect SDK's DownloadableModelSupport (com.ss.android.ugc.effectmanager): the optional module
// that downloads the algorithm models an effect needs. It is never initialized here (no model server), so callers
// take the EffectManager's own readiness check; when asked anyway it answers with that check.
package com.ss.android.ugc.effectmanager

import com.ss.android.ugc.effectmanager.effect.model.Effect

class DownloadableModelSupport private constructor() {
    fun isEffectReady(manager: EffectManager, effect: Effect): Boolean = manager.isEffectReady(effect)

    companion object {
        private val instance = DownloadableModelSupport()

        @JvmStatic
        fun getInstance(): DownloadableModelSupport = instance

        @JvmStatic
        fun isInitialized(): Boolean = false
    }
}
