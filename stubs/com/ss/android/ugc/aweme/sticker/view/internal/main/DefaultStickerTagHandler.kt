// Stand-in for the recorder tools SDK's default sticker tag handler (com.ss.android.ugc.aweme.sticker.view.internal
// .main), outside code that can't be had: a picked effect loses its "new" tag, then the listener is told.
package com.ss.android.ugc.aweme.sticker.view.internal.main

import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.effectmanager.effect.listener.EffectMarkerB
import com.ss.android.ugc.effectmanager.effect.model.Effect

object DefaultStickerTagHandler : StickerTagHandler {
    override fun updateTag(effect: Effect, listener: EffectMarkerB) {
        effect.tags = effect.tags.filterNot { it == "new" }
        listener.onFinally()
    }
}
