// Stand-in for the recorder tools SDK's sticker music download callback (com.ss.android.ugc.aweme.sticker.fetcher),
// outside code that can't be had: hears a sticker's music download progress, its music when done, or its failure.
package com.ss.android.ugc.aweme.sticker.fetcher

import com.ss.android.ugc.aweme.sticker.AvMusic

interface DownloadCallback {
    fun onProgress(progress: Int)

    fun onSuccess(music: AvMusic, msg: String?)

    fun onFailed()
}
