// Stand-in for the recorder tools SDK's locked-sticker hook (com.ss.android.ugc.aweme.sticker.types.lock), outside code
// that can't be had: an optional hook the sticker panel is given; nothing here calls into it.
package com.ss.android.ugc.aweme.sticker.types.lock

interface LockStickerProcessor
