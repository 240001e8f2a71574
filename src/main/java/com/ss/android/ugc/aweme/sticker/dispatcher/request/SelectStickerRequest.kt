/*
 * Request to select a sticker. Callback follows the download, prepareCallback fires once any
 * ongoing download ends, and relatedEffect is downloaded after the sticker is applied. Position
 * and extraData go into the applied session.
 */
package com.ss.android.ugc.aweme.sticker.dispatcher.request

import android.os.Bundle
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.effectmanager.effect.model.Effect

class SelectStickerRequest(
    val sticker: Effect,
    val position: Int,
    val requestSource: RequestSource,
    val relatedEffect: Effect?,
    val extraData: Bundle?,
    val callback: FetchOptions?,
    val prepareCallback: EffectUpdateCallback?,
    private val mode: Int,
) : StickerRequest<Effect> {
    private val handled: Boolean = true
}
