// Stand-in for the recorder tools SDK's sticker request source (com.ss.android.ugc.aweme.sticker.dispatcher.request),
// outside code that can't be had: why a sticker was selected.
package com.ss.android.ugc.aweme.sticker.dispatcher.request

enum class RequestSource {
    UI_CLICK, MANUAL_SET, RECOVER
}
