// Stand-in for the recorder tools SDK's panel event reporter (com.ss.android.ugc.aweme.sticker.view.api), outside code
// that can't be had: an optional hook the sticker panel is given (this app's panel is given none): the category pages
// report the stickers shown (one at an adapter position, or a visible range, each effect looked up by position), how
// long a page took to show its list (its status: 0 empty, 1 error, 3 shown) and clear a page's reported stickers.
package com.ss.android.ugc.aweme.sticker.view.api

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface ViewMob {
    fun mobPropShowAt(position: Int, pageName: String, effectAt: (Int) -> Effect?)

    fun mobPropShowRange(first: Int, last: Int, pageName: String, effectAt: (Int) -> Effect?)

    fun mobStickerShowElapsedTime(status: Int)

    fun clearMobContainer(pageName: String?)
}
