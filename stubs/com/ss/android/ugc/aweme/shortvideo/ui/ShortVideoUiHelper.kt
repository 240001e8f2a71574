// Stand-in for the short-video host app's UI helper (com.ss.android.ugc.aweme.shortvideo.ui.ShortVideoUiHelper), the
// host program's side, which can't be had: the effect its own UI holds under an id. This app's record screen keeps no
// effects in a host UI of that kind, so none is found and a downloaded dynamic sticker counts as ready. Called members
// only.
package com.ss.android.ugc.aweme.shortvideo.ui

import com.ss.android.ugc.effectmanager.effect.model.Effect

object ShortVideoUiHelper {
    @JvmStatic
    fun findEffect(effectId: String?): Effect? = null
}
