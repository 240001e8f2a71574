// Stand-in for the recorder tools SDK's sticker tag handler (com.ss.android.ugc.aweme.sticker.view.internal), outside
// code that can't be had: clears an effect's "new" tag once the user picked it, and tells the listener when done.
package com.ss.android.ugc.aweme.sticker.view.internal

import com.ss.android.ugc.effectmanager.effect.listener.EffectMarkerB
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface StickerTagHandler {
    fun updateTag(effect: Effect, listener: EffectMarkerB)
}
