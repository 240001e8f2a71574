// Stand-in for the recorder tools SDK's sticker API (com.bytedance.creativex.recorder.sticker.a, obfuscated `a`; the
// tree's StickerLogicHost is the same API in readable names, which it extends: the sticker presenter with its data
// manager and dispatcher, the panel's visibility, the applied sticker's session), outside code that can't be had:
// the interface its sticker core component hands out. Called members only.
package com.bytedance.creativex.recorder.sticker.a

import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.bytedance.livedata.LifecycleLiveData

interface a_2 : StickerLogicHost {
    /** whether the sticker panel is shown (getStickerVisible) */
    fun i(): LifecycleLiveData<Boolean>

    /** shows the sticker panel (isClick: the user asked for it) */
    fun showStickerPanel(isClick: Boolean)

    /** the session of the sticker applied now: a StickerSession, or a plain session when none is */
    fun stickerSessionEvent(): LifecycleLiveData<HandlerSession>
}
