/*
 * Callbacks for pixaloop effect and parameter changes, and for a media path chosen for an
 * algorithm key at an index. It also has getters for the current id and path.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.pixelloop

import com.ss.android.ugc.aweme.sticker.types.ar.pixelloop.algorithm.AlgorithmParams
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface PixaloopListener {
    fun onEffectChanged(effect: Effect?)
    fun onInfoChanged(sdkInfo: AlgorithmParams?, canChange: Boolean)
    fun onMediaSelected(algorithmKey: String?, mediaPath: String, index: Int)
    fun getCurrentId(): String?
    fun getCurrentPath(): String?
}
