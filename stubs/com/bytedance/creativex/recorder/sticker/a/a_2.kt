// Stand-in for the recorder tools SDK's sticker API (com.bytedance.creativex.recorder.sticker.a, obfuscated `a`; the
// tree's StickerLogicHost is the same API in readable names, over the sticker presenter, whose data manager nothing in
// the build implements yet), outside code that can't be had: the interface its sticker core component hands out.
// Called members only.
package com.bytedance.creativex.recorder.sticker.a

import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope

interface a_2 : LogicScope {
    /** whether the sticker panel is shown (getStickerVisible) */
    fun i(): LifecycleLiveData<Boolean>

    /** shows the sticker panel (isClick: the user asked for it) */
    fun showStickerPanel(isClick: Boolean)

    /** the session of the sticker applied now: a StickerSession, or a plain session when none is */
    fun stickerSessionEvent(): LifecycleLiveData<HandlerSession>

    /** closes the sticker's text editor */
    fun dismissTextEditor()
}
