/*
 * Extends the sticker presenter with a logic scope. It exposes lifecycle-bound live data for
 * sticker visibility, the handler session and guide visibility. It also provides input enabling
 * and a way to show and dismiss the text editor.
 */
package com.bytedance.creativex.recorder.sticker.logic

import android.widget.FrameLayout
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.types.ar.text.callback.EffectTvShowCallback

interface StickerLogicHost : LogicScope, StickerPresenter {
    fun setInputEnabled(enabled: Boolean)

    /**
     * StickerState
     */


    fun getStickerVisible(): LifecycleLiveData<Boolean>


    fun getHandlerLiveData(): LifecycleLiveData<HandlerSession>

    /**
     * GuideVisible
     */

    fun getGuideVisible(): LifecycleLiveData<Boolean>

    /**
     * Text Editor
     */

    fun showTextEditor(
        it: EffectTvShowCallback,
        panelLayout: FrameLayout
    )

    /**
     * Counterpart of showTextEditor, which receives the callback and the layout for the editor
     * panel.
     */
    fun dismissTextEditor()
}
