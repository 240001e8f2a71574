/*
 * Request to clear the current selection; the sticker may be null and is passed on to listeners.
 */
package com.ss.android.ugc.aweme.sticker.dispatcher.request

import android.os.Bundle
import com.ss.android.ugc.effectmanager.effect.model.Effect

class ClearStickerRequest(
    val sticker: Effect?,
    val position: Int,
    val requestSource: RequestSource,
    val extraData: Bundle? = null,
) : StickerRequest<Effect>
