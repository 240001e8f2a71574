// Stand-in for the recorder tools SDK's sticker update callback (com.ss.android.ugc.aweme.sticker.fetcher), outside
// code that can't be had: told once a sticker's resources are ready to use.
package com.ss.android.ugc.aweme.sticker.fetcher.callback

interface EffectUpdateCallback {
    fun onUpdate()
}
