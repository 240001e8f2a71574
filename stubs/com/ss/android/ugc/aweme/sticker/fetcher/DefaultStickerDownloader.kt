// Stand-in for the recorder tools SDK's default sticker music downloader (com.ss.android.ugc.aweme.sticker.fetcher),
// outside code that can't be had: the music service it asks is not here, so every download fails.
package com.ss.android.ugc.aweme.sticker.fetcher

import com.ss.android.ugc.aweme.sticker.AvMusic
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader

object DefaultStickerDownloader : StickerDownloader {
    override fun downloadSticker(
        stickerId: String,
        isDesalinate: Boolean,
        onProgress: (progress: Int) -> Unit,
        onSuccess: (music: AvMusic, msg: String) -> Unit,
        onFail: () -> Unit
    ) {
        onFail()
    }
}
