// Stand-in for the recorder tools SDK's sticker coroutine dispatchers (com.ss.android.ugc.aweme.sticker.utils
// .StickerDispatchers), outside code that can't be had, written from StickerPanelRepository's calls: main() is the
// dispatcher of the main thread, where the panel repository publishes its live data.
package com.ss.android.ugc.aweme.sticker.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object StickerDispatchers {
    fun main(): CoroutineDispatcher = Dispatchers.Main
}
