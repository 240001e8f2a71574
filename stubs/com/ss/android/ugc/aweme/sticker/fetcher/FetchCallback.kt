// Stand-in for the recorder tools SDK's sticker fetch callback (com.ss.android.ugc.aweme.sticker.fetcher), outside code
// that can't be had: a download listener that is also told when the sticker is complete (downloaded and ready).
package com.ss.android.ugc.aweme.sticker.fetcher

import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface FetchCallback : FetchOptions {
    fun onComplete(effect: Effect?)
}
