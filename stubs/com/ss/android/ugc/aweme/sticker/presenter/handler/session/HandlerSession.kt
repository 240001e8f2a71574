// Stand-in for the sticker SDK's handler sessions (com.ss.android.ugc.aweme.sticker.presenter.handler.session),
// outside code that can't be had: what the sticker handlers hold now: a sticker session holds the applied sticker,
// any other session none.
package com.ss.android.ugc.aweme.sticker.presenter.handler.session

import com.ss.android.ugc.effectmanager.effect.model.Effect

open class HandlerSession

class StickerSession(private val effect: Effect) : HandlerSession() {
    fun getEffect(): Effect = effect
}
