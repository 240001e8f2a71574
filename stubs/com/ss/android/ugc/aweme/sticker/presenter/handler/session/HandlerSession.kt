// Stand-in for the sticker SDK's handler sessions (com.ss.android.ugc.aweme.sticker.presenter.handler.session),
// outside code that can't be had: what the sticker handlers hold now: a sticker session holds the applied sticker
// (with the position and source of the request that applied it). A dismiss session tells the handlers that a sticker
// was cleared (the sticker, its position, where the clear came from); a handler's result is a code. These two are the
// only sessions.
package com.ss.android.ugc.aweme.sticker.presenter.handler.session

import android.os.Bundle
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.effectmanager.effect.model.Effect

sealed class HandlerSession

class StickerSession(
    val effect: Effect,
    val position: Int = -1,
    val requestSource: RequestSource? = null,
    val extraData: Bundle? = null
) : HandlerSession()

class DismissSession(
    val effect: Effect?,
    val position: Int,
    val requestSource: RequestSource,
    val extraData: Bundle? = null
) : HandlerSession()

class HandlerResult(val code: Int)
