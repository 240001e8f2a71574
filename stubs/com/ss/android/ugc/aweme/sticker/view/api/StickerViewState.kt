// Stand-in for the recorder tools SDK's sticker panel state (com.ss.android.ugc.aweme.sticker.view.api), outside code
// that can't be had: where the panel's show and hide animations stand.
package com.ss.android.ugc.aweme.sticker.view.api

enum class StickerViewState {
    PRE_SHOW, SHOWN, PRE_HIDE, HIDDEN
}
