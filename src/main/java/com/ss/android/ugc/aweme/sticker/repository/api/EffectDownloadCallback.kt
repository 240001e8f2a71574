/*
 * Single hook that starts the download for a StickerDownloadRequest. fetchOptions may be null.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions

interface EffectDownloadCallback {
    fun downloadEffect(request: StickerDownloadRequest, fetchOptions: FetchOptions?)
}
