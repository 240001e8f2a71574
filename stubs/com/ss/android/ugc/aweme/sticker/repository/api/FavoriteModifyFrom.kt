// Stand-in for the sticker SDK's favourite-change origin (com.ss.android.ugc.aweme.sticker.repository.api
// .FavoriteModifyFrom), outside code that can't be had: where a favourite was changed; the panel is the one the callers name.
package com.ss.android.ugc.aweme.sticker.repository.api

enum class FavoriteModifyFrom {
    PANEL
}
