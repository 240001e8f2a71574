/*
 * Downloads a sticker by id. It reports integer progress, success with an AvMusic and a message,
 * or failure, each through its own lambda.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.AvMusic

interface StickerDownloader {

    fun downloadSticker(
        stickerId: String,
        isDesalinate: Boolean,
        onProgress: (progress: Int) -> Unit,
        onSuccess: (music: AvMusic, msg: String) -> Unit,
        onFail: () -> Unit
    )
}
