// Stand-in for the recorder tools SDK's sticker music hook (com.ss.android.ugc.aweme.sticker.fetcher), outside code
// that can't be had: answers true for a music sticker whose music the host fetches itself, so the downloader skips it.
package com.ss.android.ugc.aweme.sticker.fetcher

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface MusicDownloadInterceptor {
    fun intercept(effect: Effect): Boolean
}
